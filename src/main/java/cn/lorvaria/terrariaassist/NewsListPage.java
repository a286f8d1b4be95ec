/*
 * Shows one category of articles as a paged, searchable list, fetched as JSON with Volley and
 * shown in a pull-to-refresh XListView. onCreate reads the category from the intent extras and
 * loads page 1. The search button and a pull-down both go through onRefresh, which resets paging,
 * empties newsList and cancels requests tagged with this activity before fetching again; a pull-up
 * fetches the next page. Network callbacks put their view updates in a
 * MessageHandler.HandlerMission and send it to messageHandler. Those updates append rows, advance
 * pageNo and set load-more from the server's next flag.
 */
package cn.lorvaria.terrariaassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.AppManager;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.view.XListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:攻略资讯搜索界面
 */
public class NewsListPage extends Activity implements XListView.IXListViewListener {

	/**
	 * Built on the main looper; both Volley callbacks send their view work here as a
	 * HandlerMission in Message.obj.
	 */
	private Handler messageHandler;
	private RequestQueue mQueue;
	private XListView listView;
	private NewsRaidersAdapter newsRaidersAdapter;
	private ImageView btn_back;
	private EditText et_search;
	private ImageView iv_cancel;
	private Button btn_search;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private RelativeLayout rl_content;

	/**
	 * Next page to request. It starts at 1, rises only after a page that returned rows, and is
	 * reset to 1 by search and onRefresh.
	 */
	private int pageNo = 1;//页数
	/**
	 * Server's more-pages flag, taken from element 0 of the parsed response; it alone decides
	 * whether pull-up loading is enabled.
	 */
	private boolean next = false;
	/**
	 * type is the query parameter name and typeid its value; with type "typeid" and typeid 30067
	 * the URL gets "&typeid=30067".
	 */
	private int typeid=0;//攻略Id
	private String type;//攻略类别Id类型

	/**
	 * The same list object is handed to the adapter, so clearing or appending here followed by
	 * notifyDataSetChanged is what the list shows.
	 */
	private List<NewsRaiders> newsList;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// The intent must carry extras, or getExtras returns null and the next line throws; a
		// missing "typeid" reads as 0.
		Bundle bundle = getIntent().getExtras();
		typeid = bundle.getInt("typeid");
		type = bundle.getString("idtype");
		title = bundle.getString("title");
		intView();
		// The first load passes true so the list scrolls to the top once rows arrive.
		getDataTask(true);
		AppManager.getAppManager().addActivity(this);
	}

	private void intView() {
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		et_search = (EditText) findViewById(R.id.searched);
		
		iv_cancel = (ImageView) findViewById(R.id.cancle);
		listView = (XListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_search = (Button) findViewById(R.id.btn_search);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		// Load-more stays off until a response reports that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		//返回按钮点击事件
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputMethod();//先隐藏键盘
				finish();
			}
		});
		//	搜索框文本变化的监听
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_search.getText().toString().isEmpty()) {
					iv_cancel.setVisibility(View.GONE);
					et_search.setHint("请输入搜索关键字");
				} else {
					iv_cancel.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//搜索框里的叉叉的点击监听
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
				et_search.setFocusable(true);
				et_search.requestFocus();
			}
		});
		
		//搜索按钮点击事件
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				pageNo = 1;
				newsList.clear();//清空数据
				// onRefresh repeats this reset and also cancels pending requests, so pages from
				// the previous keyword cannot be appended to the new results.
				onRefresh();
				//搜索之后return焦点和隐藏键盘
				hideInputMethod();
				// setFocusable(false) takes focus off the field; setFocusableInTouchMode(true)
				// makes it focusable again so a later tap can re-enter text.
				et_search.setFocusable(false);
				et_search.setFocusableInTouchMode(true);
			}
		});
		//列表的点击监听（点击把edittext的焦点取消并隐藏软键盘）
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					et_search.setFocusable(false);
					et_search.setFocusableInTouchMode(true);
					hideInputMethod();
				}
				// Returning false leaves the event to the list, so scrolling and item taps still
				// work after the keyboard is hidden.
				return false;
			}
		});
		//内容区域的点击监听（点击把edittext的焦点取消并隐藏软键盘）
		rl_content.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							et_search.setFocusable(false);
							et_search.setFocusableInTouchMode(true);
							hideInputMethod();
						}
						return false;
					}
				});
	}
	
	/**
	 * The keyword is added only when the trimmed text is non-empty, but the untrimmed text is what
	 * gets encoded; pageNo 2, type "typeid", typeid 30067 and keyword "boss" give
	 * "...&page=2&typeid=30067&keyword=boss".
	 */
	private String getUrl(int typeid) {
		return et_search.getText().toString().trim().isEmpty() ? 
				"http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20"+ "&page=" + pageNo + "&" + type +"=" + typeid 
				:
					"http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20" + "&page=" + pageNo + "&" + type +"=" + typeid+"&keyword="+initEncode(et_search.getText().toString()) ;
	}
	
	/**
	 * UTF-8 percent-encoding, with spaces becoming "+"; if the encoding were unsupported the empty
	 * string would be returned and the keyword sent empty.
	 */
	private String initEncode(String keyword){
		String keywordEncode="";
		try {
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return keywordEncode;
	}
	/**
	 * isDropDown is true for the first load and refreshes, false for load-more; it only decides
	 * whether to scroll back to the top.
	 */
	private void getDataTask(final boolean isDropDown) {
		String raidersURL= getUrl(typeid);
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						// Element 0 is read as the Boolean next flag and element 1 as the page's
						// list of NewsRaiders.
						final Object[] object = NetAddress
								.getNewsRaidersData(response);
						next = (Boolean) object[0];
						
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@SuppressLint("SimpleDateFormat")
							
							public void exec() {
								// A null or empty page goes to the no-result branch, and pageNo is
								// not advanced, so the next load-more asks for the same page
								// again.
								if (((List<NewsRaiders>) object[1]) != null && ((List<NewsRaiders>) object[1]).size() > 0) {
									layoutNoresult.setVisibility(View.GONE);
									listView.setPullRefreshEnable(true);

									pageNo ++;
									
									newsList.addAll((List<NewsRaiders>) object[1]);
									// The adapter is created on the first non-empty page; later
									// pages only notify it, since it already holds newsList.
									if (newsRaidersAdapter == null) {
										newsRaidersAdapter = new NewsRaidersAdapter(
												NewsListPage.this, newsList,
												listView,1);
										listView.setAdapter(newsRaidersAdapter);
									} else {
										newsRaidersAdapter.notifyDataSetChanged();
									}
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"MM-dd HH:mm:ss");
									listView.setRefreshTime("更新于"+ dateFormat.format(new Date()));
								}else{
									// No results turns off both pull-to-refresh and load-more; a
									// later page with results turns refresh back on. The following
									// next check may still re-enable load-more.
									layoutNoresult.setVisibility(View.VISIBLE);
									listView.setPullLoadEnable(false);
									listView.setPullRefreshEnable(false);
								}
								// This runs after either branch, so load-more follows the server
								// flag even when the page was empty.
								if (next) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
								if (isDropDown) {
									listView.smoothScrollToPosition(0);
								}
								// Both stop calls are made whichever gesture started the request,
								// so neither header nor footer is left spinning.
								proLoading.setVisibility(View.GONE);
								listView.stopRefresh();
								listView.stopLoadMore();
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure leaves pageNo and newsList as they were, so a retry asks for
						// the same page.
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								layoutNoresult.setVisibility(View.VISIBLE);
								listView.stopRefresh();
								listView.stopLoadMore();
								ToastUtils.show(NewsListPage.this,"请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}){
			//设置超时重传
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Tagging with the activity lets onRefresh drop every request of this page in flight
		// through cancelAll(this).
		jrequest.setTag(this);
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
//		友盟统计
		MobclickAgent.onPageStart("NewsListPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("NewsListPage");
		MobclickAgent.onPause(this);
	}
	

	//	隐藏键盘
		private void hideInputMethod() {
			// Nothing is hidden when no view holds focus; HIDE_NOT_ALWAYS leaves a keyboard shown
			// with SHOW_FORCED open.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			View focusView = getCurrentFocus();
			if (focusView != null) {
				inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	@Override
	public void onRefresh() {
		// Resets paging so the reload replaces the list rather than appending to it; answers still
		// out for the list before are cancelled.
		pageNo =1;
		newsList.clear();
		mQueue.cancelAll(this);
		// Notifying right after clear empties the visible rows at once instead of leaving stale
		// ones until the response arrives.
		if (newsRaidersAdapter != null) {
			newsRaidersAdapter.notifyDataSetChanged();
		}
		getDataTask(true);
	}

	@Override
	public void onLoadMore() {
		// Uses the pageNo left by the last non-empty page and keeps the scroll position.
		getDataTask(false);
	}
}
