/*
 * Lists the articles of one type id in a grid, loaded as JSON pages of 20 through the shared
 * Volley queue, with a search box that reloads the list for the typed keyword. initData loads page
 * 1 and builds a fresh adapter, and the scroll listener appends the next page once the grid's last
 * item is visible. Every response callback wraps its list and view changes in a MessageHandler
 * mission and sends it to a handler on the main looper. The first-page load, paging and the text
 * watcher share the pageNo, keyword, isStatus and next fields.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.adapter.SynthesisAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.AppManager;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SynthesisListPage extends Activity {

    private TextView tvTitle, tv_cancel;
    private ImageView ivBack, btn_search;
    private RelativeLayout loadMoreView, noResult;
    private View loadingTishi;
    private GridView gridView;
    /**
     * Backing list shared with the adapter: initData clears it, each response appends to it, and
     * the adapter is notified only after those changes.
     */
    private List<NewsRaiders> tongyongList;
    private SynthesisAdapter tongyongAdapter;
    private RequestQueue mQueue;
    private EditText et_search;
    /**
     * isStatus is false while a page request is in flight, so further scrolls cannot start a
     * second one; next keeps the server's "next" flag from the last response, and paging stops
     * once it is false.
     */
    private boolean isStatus = true, next = true;
    /**
     * Type id from the "sid" extra; it stays 0 when the intent carries no extras.
     */
    private int sid;
    private String title;
    /**
     * Page most recently requested: initData sets it back to 1 and each scroll load raises it by
     * one.
     */
    private int pageNo = 1;
    /**
     * URL-encoded search text set by the text watcher, or empty for the unfiltered list; scroll
     * loads append it, so later pages follow the same search.
     */
    private String keyword = "";
    /**
     * Built on the main looper; every response and error callback sends its HandlerMission here
     * instead of touching views directly.
     */
    private Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synthesis_list);
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // The queue is shared app-wide, so every request is tagged with this activity so that
        // cancelAll(this) in initData drops only this page's requests.
        mQueue = MainApplication.queue;
        tongyongList = new ArrayList<NewsRaiders>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sid = bundle.getInt("sid");
            title = bundle.getString("title");
        }
        // Views are looked up first, because initClick and the missions started by initData's
        // response use them.
        initView();
        initData("");
        initClick();

        // The check runs only when the scroll state changes, and only when the last item is
        // visible; with 20 items loaded, getCount() is 20 and position 19 must be on screen.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Both must hold: no page request in flight, and the last response said more
                    // pages exist.
                    if (isStatus && next) {
                        isStatus = false;
                        // Raised before the request is built, so after the first page the URL asks
                        // for page=2.
                        pageNo++;
                        String url = "http://api.example/index.php"
                                + "?m=Article&a=lists&pageSize=20&typeid=" + sid
                                + "&page=" + pageNo + "&keyword=" + keyword;
                        JsonObjectRequest jor = new JsonObjectRequest(url, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(final JSONObject response) {
                                        try {
                                            // If "next" is missing or not a boolean, the trace is
                                            // printed and next keeps its earlier value.
                                            next = response.getBoolean("next");
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                        Message message = Message.obtain();
                                        message.obj = new MessageHandler.HandlerMission() {
                                            @Override
                                            public void exec() {
                                                // Appends instead of replacing, so the items already
                                                // shown stay in front of the new page.
                                                tongyongList.addAll(NetAddress.getTujianData(response));
                                                if (!next)
                                                    loadMoreView.setVisibility(View.GONE);
                                                tongyongAdapter
                                                        .notifyDataSetChanged();
                                                // Cleared only after the page is in the list, so
                                                // another scroll cannot ask for more before these
                                                // items land.
                                                isStatus = true;
                                            }
                                        };
                                        messageHandler.sendMessage(message);
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // the page is asked for again by the next scroll
                                pageNo--;
                                // Unlocks paging again and leaves any items already shown in
                                // place.
                                isStatus = true;
                                errorLogView();
                            }
                        }) {

                            // The first attempt times out after 2000 ms with up to 10 retries; a
                            // backoff multiplier of 1.0 keeps every retry's timeout at 2000 ms.
                            RetryPolicy retryPolicy = new DefaultRetryPolicy(
                                    2000, 10, 1.0F);
                            @Override
                            public RetryPolicy getRetryPolicy() {
                                return retryPolicy;
                            }

                        };
                        // Lets a later initData cancel this page request when the search text
                        // changes.
                        jor.setTag(SynthesisListPage.this);
                        jor.setShouldCache(true);
                        mQueue.add(jor);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Registered with AppManager here; onDestroy removes the same instance through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
        gridView = (GridView) findViewById(R.id.grid_tongyong);
        noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
        loadingTishi = findViewById(R.id.loading_tishi);
        ivBack = (ImageView) findViewById(R.id.btn_back_tongyong);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        // Opens SearchPage limited to this list's type, with sid as the "typeid" extra and
        // "typeid" as the search type.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SynthesisListPage.this,
                        SearchPage.class);
                intent.putExtra("typeid", sid);
                intent.putExtra("type", "typeid");
                startActivity(intent);
            }
        });

        tvTitle.setText(title);
    }


    /**
     * Hides the loading hint and shows the no-result panel when nothing is listed. Any request
     * error lands here, during paging as well, where the items already shown stay in view.
     */
    public void errorLogView() {
        // Sent through the handler like the response missions, so the visibility changes run on
        // the main looper.
        Message message = Message.obtain();
        message.obj = new MessageHandler.HandlerMission() {

            @Override
            public void exec() {
                loadingTishi.setVisibility(View.GONE);
                if (tongyongList.isEmpty()) {
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        };
        messageHandler.sendMessage(message);
    }

    private void initClick() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard left open by the search field before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                SynthesisListPage.this.finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item at the clicked position is cast to NewsRaiders, and its aid and title
                // are passed on to NewsDetailActivity.
                NewsRaiders data = (NewsRaiders) gridView
                        .getItemAtPosition(position);
                Intent intent = new Intent(SynthesisListPage.this,
                        NewsDetailActivity.class);
                intent.putExtra("aid", data.getAid());
                intent.putExtra("title", data.getTitle());
                startActivity(intent);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            String str_search;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so typing "ab" calls initData twice, and the second call's
                // cancelAll drops the first request if it is still pending.
                str_search = et_search.getText().toString().trim();
                keyword = str_search;
                try {
                    // UTF-8 URL encoding lets spaces and non-ASCII text go into the query; for
                    // example "a b" becomes "a+b".
                    keyword = URLEncoder.encode(keyword, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // reached in practice.
                    Log.e("", "");
                }
                // Blank or whitespace-only text reloads the unfiltered list.
                if (str_search.equals("")) {
                    initData("");
                } else {
                    initData(keyword);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged, which reloads the unfiltered list.
                et_search.setText("");
            }
        });

    }

    /**
     * The keyword parameter hides the field of the same name: the URL uses the parameter, while
     * scroll loads use the field. The watcher sets both to the same encoded text, and onCreate
     * passes "", which matches the field's starting value.
     */
    public void initData(final String keyword) {
        // The list is cleared and the adapter notified at once, so old items disappear before the
        // response arrives; requests still out for the text before are cancelled, so their
        // answers never join this list.
        tongyongList.clear();
        mQueue.cancelAll(this);
        // A page request cancelled above delivers no callback, so without this reset isStatus
        // would stay false and paging would stay locked.
        isStatus = true;
        // a fresh first page is loaded, so paging restarts from it
        pageNo = 1;
        if (tongyongAdapter != null) {
            tongyongAdapter.notifyDataSetChanged();
        }
        // Always page 1; scroll loads then continue from pageNo.
        String url = "http://api.example/index.php"
                + "?m=Article&a=lists&pageSize=20&page=1&typeid=" + sid
                + "&keyword=" + keyword;
        JsonObjectRequest jor = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            next = response.getBoolean("next");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Message message = Message.obtain();
                        message.obj = new MessageHandler.HandlerMission() {
                            @Override
                            public void exec() {
                                // The list was cleared when this request was made, so after this
                                // call it holds only this response's items.
                                tongyongList.addAll(NetAddress
                                        .getTujianData(response));
                                // A new adapter over the same list is built for each first-page
                                // load, and it is put on the grid only when it has items.
                                tongyongAdapter = new SynthesisAdapter(
                                        SynthesisListPage.this, tongyongList);
                                // The loading footer stays visible only while the server reports
                                // further pages.
                                loadMoreView.setVisibility(next ? View.VISIBLE : View.GONE);
                                if (!tongyongAdapter.isEmpty()) {
                                    gridView.setAdapter(tongyongAdapter);
                                    gridView.setVisibility(View.VISIBLE);
                                    loadingTishi.setVisibility(View.GONE);
                                    noResult.setVisibility(View.GONE);
                                } else {
                                    // With no items, the no-result panel replaces the loading
                                    // hint, and the grid, already cleared and notified, shows
                                    // nothing.
                                    noResult.setVisibility(View.VISIBLE);
                                    loadingTishi.setVisibility(View.GONE);
                                }
                            }
                        };
                        messageHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // pageNo is left unchanged because it is still 1; the next text change or scroll
                // can retry.
                errorLogView();
            }
        }) {
            RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10,
                    1.0F);
            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy;
            }

        };
        // The tag lets the next initData cancel this request with cancelAll.
        jor.setTag(this);
        jor.setShouldCache(true);
        mQueue.add(jor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page "ModPage" is ended here and started again in onResume, so each
        // visible stretch counts as one page view.
        StatService.onPause(this);
        MobclickAgent.onPageEnd("ModPage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("ModPage");
        MobclickAgent.onResume(this);
    }

}
