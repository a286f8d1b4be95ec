/*
 * Searches the item database by name and shows the matches page by page in a ListView. search()
 * checks and URL-encodes the keyword, resets paging and itemList, then calls getData. Scrolling to
 * the last row calls getData for the next page while next is true and no request is running.
 * NetAddress.getHCBSearchData parses each reply into rows and a has-more flag. A HandlerMission on
 * the main-looper handler then appends the rows and clears isLoading. Tapping a row opens
 * HCBDetailActivity with that row's title, image and id.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.adapter.HCBDataAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.webinterface.GetDataBackcall;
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

import org.json.JSONObject;

/**
 * 物品搜索：按名称搜索物品，滑到底部加载下一页
 */
public class HCBSearchPage extends Activity {

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	private EditText et_search;
	private Button btn_search;
	private ListView datalist;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private HCBDataAdapter adapter;
	private List<NewsRaiders> itemList = new ArrayList<NewsRaiders>();

	/**
	 * UTF-8 percent-encoded form of the last searched keyword, reused by every page request of
	 * that search.
	 */
	private String keywordEncode = "";
	/**
	 * Page that the next getData call requests: 1 for a new search, raised by one before each
	 * further page.
	 */
	private int pageNo = 1;
	private boolean next = false;
	/**
	 * True while a request is running, so repeated scroll events do not queue the same page twice.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcb_search);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		intView();
	}

	private void intView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		et_search = (EditText) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
		datalist = (ListView) findViewById(R.id.data_list);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.hcb_none_result_layout);
		adapter = new HCBDataAdapter(this, itemList);
		datalist.setAdapter(adapter);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard tied to the search field before the screen closes.
				hideInputMethod();
				finish();
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});

		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row object is read from the list view, and its aid is passed under the "id"
				// extra that HCBDetailActivity reads.
				NewsRaiders data = (NewsRaiders) datalist.getItemAtPosition(position);
				Intent intent = new Intent(HCBSearchPage.this, HCBDetailActivity.class);
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				intent.putExtra("id", data.getAid());
				startActivity(intent);
			}
		});

		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到最后一行且还有下一页时加载下一页
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& next && !isLoading) {
					// Example: with 20 rows the check passes when row 19 is the last visible one,
					// and pageNo goes from 1 to 2 before getData builds the URL. The check runs on
					// scroll-state changes, not on every scroll frame.
					pageNo++;
					getData(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void search() {
		// Leading and trailing spaces are trimmed, so input made only of spaces is rejected as
		// empty.
		String s = et_search.getText().toString().trim();
		if (s.equals("")) {
			ToastUtils.show(this, "请输入搜索关键字");
			return;
		}
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run; keywordEncode would keep its previous value if it did.
			keywordEncode = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		// Paging and results are reset before the first request, so rows from the previous keyword
		// are not mixed in.
		pageNo = 1;
		next = false;
		itemList.clear();
		adapter.notifyDataSetChanged();
		layoutNoresult.setVisibility(View.GONE);
		proLoading.setVisibility(View.VISIBLE);
		hideInputMethod();
		getData(true);
	}

	private void getData(final boolean isFirst) {
		// isLoading is cleared again in both the success mission and the error mission.
		isLoading = true;
		String url = "http://db.itemdata.example/index.php?g=terraria&m=api&a=equip&keyword="
				+ keywordEncode + "&page=" + pageNo + "&pageSize=20";
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						NetAddress.getHCBSearchData(new GetDataBackcall() {

							@Override
							public void backcall(Object option) {
								// Element 0 of the parser's array is the row list and element 1
								// the has-more flag.
								final List<NewsRaiders> list = (List<NewsRaiders>) ((Object[]) option)[0];
								final boolean hasNext = (Boolean) ((Object[]) option)[1];
								Message message = Message.obtain();
								message.obj = new MessageHandler.HandlerMission() {

									@Override
									public void exec() {
										next = hasNext;
										isLoading = false;
										proLoading.setVisibility(View.GONE);
										itemList.addAll(list);
										adapter.notifyDataSetChanged();
										// After a new search the list scrolls back to its first
										// row.
										if (isFirst) {
											datalist.setSelection(0);
										}
										// With no rows the list is hidden and the no-result layout
										// is shown; otherwise the reverse.
										if (itemList.isEmpty()) {
											datalist.setVisibility(View.GONE);
											layoutNoresult.setVisibility(View.VISIBLE);
										} else {
											layoutNoresult.setVisibility(View.GONE);
											datalist.setVisibility(View.VISIBLE);
										}
									}
								};
								messageHandler.sendMessage(message);
							}

							@Override
							public void errorBackcall(Object option) {
							}
						}, response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								isLoading = false;
								proLoading.setVisibility(View.GONE);
								ToastUtils.show(HCBSearchPage.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// A 2000 ms initial timeout, up to 10 retries and a multiplier of 1.0; the error
			// listener runs only after the retries run out.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	// 隐藏键盘
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that holds the search field.
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Paired start and end reports for this screen go to both analytics SDKs.
		MobclickAgent.onPageStart("HCBSearchPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("HCBSearchPage");
		MobclickAgent.onPause(this);
	}
}
