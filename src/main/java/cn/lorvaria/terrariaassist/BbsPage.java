/*
 * Shows the topic list of one forum board, whose fid comes from the launching intent, in a
 * DropDownListView that refreshes on pull-down and loads the next page from its footer. Both
 * gestures go through getData, which queues a request on the shared Volley queue.
 * NetAddress.getTopicData turns the reply into a has-more flag and a page of BbsData rows. A
 * HandlerMission sent to the main-looper handler then updates bbsList, pageNo, next and the list's
 * header or footer. onCreate starts the first load.
 */
package cn.lorvaria.terrariaassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.adapter.BbsAdapter;
import cn.lorvaria.terrariaassist.data.BbsData;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏论坛：版块 fid 的话题列表，下拉刷新，底部加载更多
 */
public class BbsPage extends Activity {

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private BbsAdapter bbsAdapter;
	/**
	 * Backing list handed to BbsAdapter; it is changed only inside HandlerMission.exec, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<BbsData> bbsList = new ArrayList<BbsData>();

	private int fid;
	/**
	 * Last page that loaded successfully; a load-more asks for pageNo + 1.
	 */
	private int pageNo = 1;
	/**
	 * Whether the last reply reported another page; it starts false, so the footer does nothing
	 * until a reply says otherwise.
	 */
	private boolean next = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		fid = getIntent().getIntExtra("fid", 0);
		intView();
		getData(true);
	}

	private void intView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		listView = (DropDownListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.bbs_none_result_layout);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setDropDownStyle(true);
		listView.setOnBottomStyle(true);
		bbsAdapter = new BbsAdapter(this, bbsList, listView);
		listView.setAdapter(bbsAdapter);
		// 下拉刷新
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				getData(true);
			}
		});
		// 底部加载更多
		listView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no further page the footer is only reset, so it leaves its loading state
				// without sending a request.
				if (next) {
					getData(false);
				} else {
					listView.onBottomComplete();
				}
			}
		});
	}

	/**
	 * isDropDown 为 true 时从第一页重新加载并替换列表，否则加载下一页追加
	 */
	private void getData(final boolean isDropDown) {
		// Example: after pages 1 to 3 have loaded, a footer tap requests page 4, while a pull-down
		// always requests page 1. pageNo moves to page only on success, so a failed load-more asks
		// for the same page next time.
		final int page = isDropDown ? 1 : pageNo + 1;
		String url = NetAddress.getTopic(new String[][] {
				{ "fid", "" + fid },
				{ "page", "" + page },
				{ "pageSize", "20" } });
		JsonObjectRequest jrequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Element 0 is the has-more flag and element 1 the page of rows; the casts
						// below depend on that shape.
						final Object[] object = NetAddress.getTopicData(response);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@SuppressLint("SimpleDateFormat")
							@Override
							public void exec() {
								next = (Boolean) object[0];
								pageNo = page;
								// The list is cleared here, after a good reply, so a failed
								// refresh keeps the old rows on screen.
								if (isDropDown) {
									bbsList.clear();
								}
								bbsList.addAll((List<BbsData>) object[1]);
								bbsAdapter.notifyDataSetChanged();
								listView.setHasMore(next);
								// Each gesture must be closed with its own complete call, or the
								// header or footer stays in its loading state.
								if (isDropDown) {
									SimpleDateFormat s = new SimpleDateFormat("MM-dd HH:mm:ss");
									listView.onDropDownComplete("更新于" + s.format(new Date()));
								} else {
									listView.onBottomComplete();
								}
								// The empty-result layout follows the whole list, not just the
								// page that just arrived.
								layoutNoresult.setVisibility(bbsList.isEmpty() ? View.VISIBLE : View.GONE);
								proLoading.setVisibility(View.GONE);
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								// 收起下拉头或底部的加载状态，可再次刷新
								if (isDropDown) {
									listView.onDropDownComplete("");
								} else {
									listView.onBottomComplete();
								}
								// The empty-result layout is shown only when nothing has loaded
								// yet; rows already loaded stay in view.
								if (bbsList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(BbsPage.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// Volley uses this policy for each attempt: a 2000 ms initial timeout, up to 10
			// retries and a backoff multiplier of 1.0. The error listener runs only after the
			// retries are used up.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each screen reports its start on resume and its end on pause to both analytics SDKs
		// under its own name; the calls must stay paired.
		StatService.onResume(this);
		MobclickAgent.onPageStart("BbsPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("BbsPage");
		MobclickAgent.onPause(this);
	}
}
