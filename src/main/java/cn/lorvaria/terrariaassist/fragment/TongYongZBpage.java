/*
 * Shows a grid of articles for one type id (sid) and opens NewsDetailActivity with the tapped
 * item's aid and title. initData loads page 1 and builds the adapter; a scroll listener then
 * fetches further pages when the last cell is visible and appends them to the same list. isStatus
 * gates that listener so one page request is pending at a time, and next, read from each answer,
 * stops it once the server reports no more. Both loads queue Volley requests on the shared queue
 * and pass view changes to messageHandler; failures go through errorLogView.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.adapter.ChuangGuanListAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的网格列表页面
 *
 */
public class TongYongZBpage extends Fragment {

	private View view;
	private RequestQueue mQueue;
	private List<NewsRaiders> tongyongList;
	private GridView gridView;
	private ChuangGuanListAdapter tongyongAdapter;
	private Handler messageHandler;
	private RelativeLayout loadMoreView;// 加载更多视图
	private View loadingTishi;
	/**
	 * Gate for paged loads: false from sending a page request until its answer or error is
	 * handled.
	 */
	private boolean isStatus = true;
	/**
	 * Starts true, so a first answer without a readable next flag still allows scroll loads.
	 */
	private boolean next = true;
	/**
	 * Last page requested; page 1 comes from initData.
	 */
	private int pageNo = 1;
	/**
	 * Keyword sent with scroll loads; initData uses its own parameter instead of this field.
	 */
	private String keyword = "";
	private int sid;
	private int item;
	private RelativeLayout noResult;
	/**
	 * Used as both the horizontal and the vertical gap between cells.
	 */
	private int hspace;
	/** Used by the system when it recreates the page; the values come back in the arguments. */
	public TongYongZBpage() {
	}

	/**
	 * Grid page for articles of one sid, shown in item columns with hspace spacing. The values are
	 * kept in the arguments, so the system can recreate the page after process death.
	 */
	public TongYongZBpage(int sid, int item,int hspace){
		Bundle bundle = new Bundle();
		bundle.putInt("sid", sid);
		bundle.putInt("item", item);
		bundle.putInt("hspace", hspace);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.role_fragment, null);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		// getInt falls back to 0 when a key is absent.
		sid = getArguments().getInt("sid");
		item = getArguments().getInt("item");
		hspace = getArguments().getInt("hspace");
		// initView must come first, because every later step uses the views it finds.
		initView();
		initData("");
		initClick();
		setHorizionItem(item);
		setHspace(hspace);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when the last adapter position is on screen, e.g. with 20 items loaded,
				// once position 19 is visible; it is checked on scroll-state changes, not on every
				// scroll frame.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (isStatus) {
						if (next) {
							// pageNo is advanced before the request is sent; a failed request
							// steps it back, so the next try asks for the same page.
							isStatus = false;
							pageNo++;
							String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article"
									+ "&a=lists&pageSize=20&typeid="+sid+"&page=" + pageNo
									+ "&keyword=" + keyword;
							JsonObjectRequest jor = new JsonObjectRequest(
									url, null,
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(
												final JSONObject response) {
											try {
												// If the flag cannot be read, next keeps its
												// previous value.
												next = response
														.getBoolean("next");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											Message message = Message.obtain();
											message.obj = new MessageHandler.HandlerMission() {

												@Override
												public void exec() {
													// Appends to the list the adapter already holds, so
													// notifyDataSetChanged shows the new cells without
													// building a new adapter.
													tongyongList
															.addAll(NetAddress
																	.getTujianData(response));
													// Once the server reports no more pages, the loading
													// footer is hidden and no further scroll loads
													// start.
													if (!next) {
														loadMoreView
																.setVisibility(View.GONE);
													}
													tongyongAdapter
															.notifyDataSetChanged();
													// Reopened only after the items are added, so a
													// scroll event cannot request the next page before
													// this one is shown.
													isStatus = true;
												}
											};
											messageHandler
													.sendMessage(message);
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											pageNo--;
											isStatus = true;
											errorLogView();
										}
									}) {

								// Same policy as initData: a 2000 ms first timeout that doubles
								// with each of up to 10 retries.
								RetryPolicy retryPolicy = new DefaultRetryPolicy(
										2000, // 超时时间
										10, // 最大重试次数
										1f);
								@Override
								public RetryPolicy getRetryPolicy() {
									return retryPolicy;
								}
							};
							// The gate is reopened when the answer or the error arrives, so
							// scroll events meanwhile queue no further pages.
							jor.setShouldCache(true);
							mQueue.add(jor);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		return view;
	}
	/**
	 * The column count comes from the item argument.
	 */
	private void setHorizionItem(int num){
		gridView.setNumColumns(num);
	}
	/**
	 * GridView takes these spacings in pixels.
	 */
	private void setHspace(int hspace){
		gridView.setHorizontalSpacing(hspace);
		gridView.setVerticalSpacing(hspace);
	}

	private void initView() {
		loadMoreView = (RelativeLayout) view
				.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) view.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
	}

	/**
	 * Shared failure path: replaces the loading hint with the no-result layout on the main thread,
	 * unless items are already shown.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				// Cells already shown stay after a failed page load; the no-result layout appears
				// only when nothing has loaded.
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}

	private void initClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight to an adapter item, which is a NewsRaiders.
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取页面数据
	 */
	public void initData(String keyword) {
		// Always asks for page 1 and leaves pageNo as it is, so scroll loads carry on from its
		// current value.
		String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20"
				+ "&page=1&typeid="+sid+"&keyword="+keyword;
		JsonObjectRequest jor = new JsonObjectRequest(url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// The adapter is built after the items are added, over the same
								// list that scroll loads later extend.
								tongyongList.addAll(NetAddress
										.getTujianData(response));
								tongyongAdapter = new ChuangGuanListAdapter(
										getActivity(), tongyongList, "");
                                // The footer shows only when more pages exist; a scroll load hides
                                // it once none remain.
                                if (next) {
									loadMoreView.setVisibility(View.VISIBLE);
								}
								// isEmpty checks the adapter's item count, so a first page with no
								// items shows the no-result layout instead of the grid.
								if (!tongyongAdapter.isEmpty()) {
                                    gridView.setAdapter(tongyongAdapter);
                                    gridView.setVisibility(View.VISIBLE);
                                    loadingTishi.setVisibility(View.GONE);
                                    noResult.setVisibility(View.GONE);
                                } else {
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
						// Logged under the tag ssdk, then the shared failure path updates the
						// views.
						Log.e("ssdk", error.toString());
						errorLogView();
					}
				}) {
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					2000, // 超时时间
					10, // 最大重试次数
					1f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics start in onResume and stop here.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
