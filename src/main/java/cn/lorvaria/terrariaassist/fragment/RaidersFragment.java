/*
 * Shows a pull-to-refresh list of articles for one typeid, fetched as JSON pages of 20. The first
 * load and each drop-down start a GetDataTask that asks for page 1 and replaces the list; the
 * bottom button starts one that appends the next page. Each task queues a Volley request on the
 * shared queue, and both its success and error listeners hand their view changes to messageHandler
 * as HandlerMission messages. pageNo and next are shared across tasks: next holds the server's
 * more-pages flag, and pageNo advances only after a page that sets it.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class RaidersFragment extends Fragment{

	private DropDownListView listView;
	private RelativeLayout layoutNoresult;
	private ProgressBar proLoading;
	private List<NewsRaiders> newsList;
	private NewsRaidersAdapter raidersAdapter;
	private RequestQueue mQueue;
	private int typeid;
	/**
	 * Page the next request asks for; 1 after a refresh, and raised by one each time a loaded page
	 * reports more.
	 */
	private int pageNo = 1;
	private Handler messageHandler;

	private View view;
	/**
	 * More-pages flag from the latest answer; it decides whether the bottom button stays active.
	 */
	private boolean next = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_list_fragment, container, false);
		// UI work from the request listeners is posted as messages to this handler, built on the
		// main looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// 0 is used when the arguments carry no typeid.
		typeid = getArguments().getInt("typeid",0);
		intView();
		// intView must run first, because intData and the tasks use the views it looks up.
		intData();
		// The first load counts as a drop-down, so its answer replaces the list and builds the
		// adapter that later bottom loads append to.
		new GetDataTask(true).execute();// 初始化加载数据
		return view;
	}

	private void intView() {
		listView = (DropDownListView) view.findViewById(R.id.listview);
		proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) view
				.findViewById(R.id.news_none_result_layout);
	}

	private void intData() {
		// 下拉刷新监听
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Reset before the task is built, because getUrl reads pageNo when the request is
				// made.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});

	}

	/**
	 * Loads one page: isDropDown true replaces the list and closes the header, false appends and
	 * closes the bottom button.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			// Only queues the request and returns the current newsList at once; the page arrives
			// later through the listeners below, and onPostExecute is not overridden.
			String raidersURL = getUrl(typeid);
			// Volley框架
			JsonObjectRequest jrequest = new JsonObjectRequest(
					Request.Method.GET, raidersURL, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// Slot 0 holds the more-pages flag and slot 1 the page's list of
							// NewsRaiders, which may be null.
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@Override
								public void exec() {

									if (object[1] != null
											&& ((List<NewsRaiders>) object[1]).size() > 0) {
										layoutNoresult.setVisibility(View.GONE);
										if (next) {
											//加载更多
											// 列表数据
											pageNo++;
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// Each refresh installs a new bottom listener, and
												// each click starts an appending task for the
												// current pageNo.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														new GetDataTask(false)
																.execute();
													}
												});
												// A refresh swaps in the page's own list as
												// newsList, so later appends go into that list.
												newsList = (List<NewsRaiders>) object[1];
												raidersAdapter = new NewsRaidersAdapter(
														getActivity(), newsList,
														listView, 0);
												listView.setAdapter(raidersAdapter);

												SimpleDateFormat s = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ s.format(new Date()));
											} else {
												// This relies on an earlier refresh having created
												// raidersAdapter. A bottom load before any refresh
												// would find it null.
												newsList.addAll((List<NewsRaiders>) object[1]);
												raidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											//没有更多
											// A refresh replaces the old entries and closes the
											// header; a bottom load appends.
											if (isDropDown) {
												newsList.clear();
												listView.onDropDownComplete("更新于"
														+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
											}
											// Without more pages the adapter is rebuilt over the
											// whole list and the bottom button is turned off, e.g.
											// a refresh that returns 7 items with next false shows
											// those 7 and no button.
											newsList.addAll((List<NewsRaiders>) object[1]);
											raidersAdapter = new NewsRaidersAdapter(
													getActivity(), newsList,
													listView, 0);
											listView.setAdapter(raidersAdapter);
											listView.setHasMore(false);
											listView.onBottomComplete();
										}

									} else {
										listView.setHasMore(false);
										listView.onBottomComplete();
										layoutNoresult.setVisibility(View.VISIBLE);
									}
									// Runs on both the filled and the empty path, so the spinner
									// hides once any page answer is handled.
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
									// items already shown stay in view
									if (newsList.isEmpty()) {
										layoutNoresult.setVisibility(View.VISIBLE);
									}
									// the header or the bottom button stops loading, so either can be
									// tried again
									if (isDropDown) {
										listView.onDropDownComplete("");
									} else {
										listView.onBottomComplete();
									}
									ToastUtils.show(
											getActivity(),
											"请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {

				// Volley adds the timeout times this multiplier on each retry, so with 1 the
				// timeout doubles: 2000, 4000, 8000 ms and so on, for up to 10 retries.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(
						2000, // 超时时间
						10, // 最大重试次数
						1f);
				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return newsList;

		}
	}

	/**
	 * Built from the current pageNo, e.g. pageNo 3 and typeid 5 give page=3&typeid=5, with 20
	 * items per page.
	 */
	private String getUrl(int typeid) {

		return "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20&page="
				+ pageNo + "&typeid=" + typeid;
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Both analytics libraries are paused here and resumed in onResume, with the page reported
		// under the name VideoFragment.
		StatService.onPause(this);
		MobclickAgent.onPageEnd("VideoFragment");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("VideoFragment");
		MobclickAgent.onResume(getActivity());
	}

}
