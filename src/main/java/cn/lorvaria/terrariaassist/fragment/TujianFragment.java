/*
 * Shows a grid of articles for the category id passed in the "typeid" argument, loaded twenty per
 * page from a JSON list endpoint and added page by page as the user scrolls to the end.
 * onCreateView looks up the views, starts the first-page request in initData, wires item clicks,
 * then installs a scroll listener that requests each following page. Both request paths read the
 * server's "next" flag on the response callback. They hand the list and view changes to a handler
 * built on the main looper, where rows are appended to the one list the adapter wraps. The
 * isStatus flag lets only one later-page request run at a time, and errorLogView handles failures
 * from either path.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import cn.lorvaria.terrariaassist.adapter.PetsCollectAdapter;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图鉴
 */
@SuppressLint("ValidFragment")
public class TujianFragment extends Fragment{
	private View view;
	private	GridView gridView;
	private RequestQueue mQueue ;
	private List<NewsRaiders> tongyongList;
	private RelativeLayout noResult,loadMoreView;
	/**
	 * isStatus is false while a later page is in flight, so repeated scroll events do not start a
	 * second request; next mirrors the server's "next" flag and stops paging once it is false.
	 */
	private boolean isStatus = true,next=true;
	/**
	 * Number of the last page asked for; page 1 is loaded by initData, so scrolling starts from
	 * page 2.
	 */
	private int pageNo = 1;
	private PetsCollectAdapter tongyongAdapter;
	private Handler messageHandler;
	private View loadingTishi;
	/**
	 * Category id sent as typeid in every request.
	 */
	private int typeid=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tujian_list, container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		
		Bundle b = getArguments();
		// getInt falls back to 0 when the bundle has no "typeid" key.
		typeid = b.getInt("typeid", 0);
		// initView must come before initClick and the scroll listener, which both use the gridView
		// it looks up.
		initView();
		initData();
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 可见的最后一个Item的position等于adapter的item总数减一时，说明已经下拉到最后一条了
				if (view.getLastVisiblePosition() == view.getCount() -  1&&isStatus&&next) {
					isStatus =false;
					// Incremented before the URL is built so the request carries the new page
					// number; the error path takes it back.
					pageNo++;
						String url ="http://api.assistant.example/index.php?m=Article&a=lists&pageSize=20&typeid="+typeid+"&page="+pageNo;
						JsonObjectRequest jor = new JsonObjectRequest(
								url, null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(final JSONObject response) {
										
										try {
											// Read on the response callback; if the key is missing
											// the exception is printed and next keeps its previous
											// value.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message message = Message.obtain(); 
										message.obj = new MessageHandler.HandlerMission(){
											@Override
											public void exec() {
												// Appending to the same list the adapter wraps, then
												// calling notifyDataSetChanged, makes the new rows
												// appear after the existing ones.
												tongyongList.addAll(NetAddress
														.getTujianData(response));
												if(next==false){
													loadMoreView.setVisibility(View.GONE);
												}
												tongyongAdapter.notifyDataSetChanged();
												// Reopened only after the rows are in, so the next
												// scroll to the bottom can request the following
												// page.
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
										isStatus = true;
										errorLogView();
									}
								}) {
							// Each attempt times out after 2000 ms; Volley adds the timeout times
							// the 1.0 multiplier on every retry, so the timeout doubles (2000,
							// 4000, 8000 ms and so on) for up to 10 retries after the first try.
							RetryPolicy retryPolicy = new DefaultRetryPolicy(
									2000, 10, 
									1.0F);
							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}
						};
						// Lets Volley keep the response in its cache.
						jor.setShouldCache(true);
						mQueue.add(jor);
					}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		return view;
	}
	
	private void initView(){
		loadMoreView=(RelativeLayout) view
				.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult=(RelativeLayout) view
				.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi=view.findViewById(R.id.loading_tishi);
	}
	
	private void initClick(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
						// The grid returns the adapter's item, so this is the NewsRaiders row at
						// the clicked position.
						NewsRaiders data = (NewsRaiders) gridView
							.getItemAtPosition(position);
						Intent intent = new Intent(getActivity(),
								NewsDetailActivity.class);
						// The detail screen receives the clicked row's id, title and picture as
						// extras.
						intent.putExtra("aid", data.getAid());// 新闻id
						intent.putExtra("title", data.getTitle());
						intent.putExtra("litpic", data.getLitpic());
						startActivity(intent);
				
			}
		});
	}
	/**
	 * Requests page 1 and, on success, builds the adapter over the shared list; the grid is shown
	 * only when that list has rows, otherwise the no-result view replaces the loading hint.
	 */
	public void initData(){
		String url = "http://api.assistant.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="+typeid;
		JsonObjectRequest jor = new JsonObjectRequest(
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						
						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain(); 
						message.obj = new MessageHandler.HandlerMission(){

							@Override
							public void exec() {
								tongyongList.addAll(NetAddress.getTujianData(response));
								tongyongAdapter = new PetsCollectAdapter(getActivity(),tongyongList);
								// The load-more footer is only made visible here; the scroll path
								// hides it once a page reports no more.
								if(next){
									loadMoreView.setVisibility(View.VISIBLE);
								}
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

						// A failed first page leaves the list empty, so errorLogView shows the
						// no-result view.
						errorLogView();

					}
				}) {
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					2000,
					10,
					1.0F);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}
	
	/**
	 * Runs its view changes through the same main-looper handler as the response paths.
	 */
	public void errorLogView(){
		Message message = Message.obtain(); 
		message.obj = new MessageHandler.HandlerMission(){

			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				// items already shown stay in view when a later page fails
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}
			
		};
		messageHandler.sendMessage(message);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume report this page to two analytics services; each end call here pairs
		// with the start call in onResume.
		StatService.onPause(this);
		MobclickAgent.onPageEnd("KZFragment"); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("KZFragment"); 
	}

}
