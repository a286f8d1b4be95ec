/*
 * Runs a search screen that queries an article list by keyword and shows the results in a paged
 * list. A search starts from the search button, a recommended keyword in the grid, or a hot
 * keyword button: the keyword is URL-encoded into keywordEncode and getUrl builds the request from
 * pageNumber, type/typeid or the fixed subtype, and that keyword. Volley answers go through
 * NetAddress, which hands the callbacks an Object[] of {list, hasNextPage}. The callbacks post
 * HandlerMission objects to a main-looper handler so views are only touched on the UI thread.
 * Scrolling to the footer fetches the next page into the same shared NewsRaidersList. A failure
 * shows a broken-network overlay whose refresh icon requests again.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.terrariaassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.terrariaassist.adapter.SearchTuiJianAdapter;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.data.SearchHotData;
import cn.lorvaria.terrariaassist.util.AnimationUtil;
import cn.lorvaria.terrariaassist.util.AppManager;
import cn.lorvaria.terrariaassist.util.DataTypeMap;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.NetTool;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.lorvaria.terrariaassist.webinterface.DataGeterImpl;
import cn.lorvaria.terrariaassist.webinterface.GetDataBackcall;

import com.baidu.mobstat.StatService;
import com.liangfeizc.flowlayout.CheckableButton;
import com.liangfeizc.flowlayout.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPage extends Activity {
	/**
	 * Set from element 1 of each answer. The scroll listener clears it before asking for a page,
	 * so a second page request cannot start while one is in flight.
	 */
	private boolean isHaveNextPage = true;// 是否有 下一页
	private View loadMoreView;// 上拉加载
	private View gift_loadMoreView;// 上拉加载
	private ListView lv_gift;

	private ProgressBar progressBarLoding;
	private NewsRaidersAdapter NewsRaidersAdapter;
	private RequestQueue queue;
	private LayoutInflater inflater;
	private ImageView btn_back;
	private Handler handler;
	private RelativeLayout rl_content;
	/**
	 * One-based page sent in getUrl. search() resets it to 1, the scroll listener raises it, and a
	 * failed scroll request lowers it back.
	 */
	private int pageNumber = 1;
	private View brokenNetView;
	private ImageView brokeView;// 刷新
	/**
	 * True while brokenNetView is a child of rl_content; showErrorView sets it and the success
	 * path of getDataBackCall clears it.
	 */
	private boolean isAddBrokenNetView1 = false;
	private String type;// 类型参数名
	/**
	 * Read from the launching intent; 0 when the extra is absent. type is used as the query
	 * parameter name that carries this value.
	 */
	private int typeid;// 需要获取类型的数据id
	/**
	 * URL-encoded form of the current keyword, read by getUrl for every page of the current
	 * search, including the later pages loaded by scrolling.
	 */
	private String keywordEncode = "" ;
	private EditText searched ;
	private Button btn_search ;
	private FlowLayout flowLayout ;
	/**
	 * Static, so the hot keyword list filled by getHotGameName's callback is shared by every
	 * instance of this screen.
	 */
	public static List<SearchHotData> keywordsBack = null ;
	private TextView tv_noResult ;
	/**
	 * Holds every page loaded for the current search; the adapters read this same list, so
	 * clearing or appending here changes what the list view shows after a notify.
	 */
	private List<NewsRaiders> NewsRaidersList = new ArrayList<NewsRaiders>();  //列表的
	private ImageView cancle ;
	
	/**
	 * Recommended keywords from getTuijianData, with empty strings left out; backs gv_tuijian, so
	 * a tapped position indexes straight into it.
	 */
	private List<String> listString = new ArrayList<String>() ;
	private LinearLayout ll_tuijian ;
	private GridView gv_tuijian ;
	private boolean isFirstLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		inflater = getLayoutInflater();
		loadMoreView = inflater.inflate(R.layout.load_more, null);
		gift_loadMoreView = inflater.inflate(R.layout.loadmore_gift, null);
		// A main-looper handler lets callbacks arriving on network or worker threads post their
		// view updates to the UI thread.
		handler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;
		typeid = getIntent().getIntExtra("typeid", 0);
		type = getIntent().getStringExtra("type");
		// initView must run before getTuijianData, because that request's response uses
		// mTuijianAdapter and ll_tuijian, which initView creates.
		initView();
		
        getTuijianData();
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Fetches the hot game list, then lets NetAddress turn the JSON into SearchHotData items.
	 * These are stored in keywordsBack and turned into buttons on the main thread. A failed
	 * request leaves the flow layout unchanged.
	 */
	private void getHotGameName() {
		String	url = DataTypeMap.NetHeadURL.NEW_HEAD_URL()+"m=Apizhushou&a=getHotGame";
			queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject arg0) {
				   NetAddress.getSearchKeyWordsData(new GetDataBackcall() {
					@Override
					public void errorBackcall(Object option) {
						
					}
					@Override
					public void backcall(Object option) {
						keywordsBack = (List<SearchHotData>) option;
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							
							@Override
							public void exec() {
								addChildTo(keywordsBack);
							}
						};
						handler.sendMessage(msg);
					}
				}, arg0);
				}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}

				}) {

				     // Volley's DefaultRetryPolicy: 2000 ms timeout, up to 10 retries, backoff
				     // multiplier 1. The timeout stays at 2 s, so up to 11 attempts, about 22 s,
				     // pass before the error listener runs.
				     RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1f);
				     @Override
				     public RetryPolicy getRetryPolicy() {
				      return retryPolicy;
				     }
				});
	}

	private void initView() {
		ll_tuijian = (LinearLayout)findViewById(R.id.ll_tuijian);
		gv_tuijian=(GridView) findViewById(R.id.gv_tuijian);
		 mTuijianAdapter = new SearchTuiJianAdapter(this, listString);
		 gv_tuijian.setAdapter(mTuijianAdapter);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		lv_gift = (ListView) findViewById(R.id.lv_gift);
		progressBarLoding = (ProgressBar) findViewById(R.id.progress_gift);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		searched = (EditText) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
		flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
		tv_noResult = (TextView) findViewById(R.id.tv_noResult);
		// tv_more lives inside gift_loadMoreView, not the activity layout, so it is looked up in
		// that inflated view.
		tv_more = (RelativeLayout) gift_loadMoreView.findViewById(R.id.gift_load_more);

		searched.setFocusable(true);
		searched.setFocusableInTouchMode(true);//获取焦点
		searched.requestFocus();
		
		// The soft keyboard is shown after 998 ms on the main thread, once the EditText has had
		// time to gain focus and attach to the window.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searched.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(searched, 0);
			}

		}, 998);
		// Requests the current pageNumber again without advancing it; the answer goes through
		// getDataBackCall, which appends to the list.
		tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNewsRaiders();
				
			}
		});
		cancle = (ImageView) findViewById(R.id.cancle);
		
		lv_gift.setFadingEdgeLength(0);
		lv_gift.setVisibility(View.GONE);
		lv_gift.setOnScrollListener(scrollListener);
		
	// Clearing the text triggers afterTextChanged below, which hides this cancel icon again.
	cancle.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			searched.setText("");
			searched.setHint("请输入搜索关键字");
		}
	});
		
		searched.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The cancel icon shows only while the trimmed text is non-empty, so text made
				// only of spaces keeps it hidden.
				if(!s.toString().trim().equals("")){
					cancle.setVisibility(View.VISIBLE);
				}else{
					cancle.setVisibility(View.GONE);
				}
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search button always searches by typeid, so a previous recommended-keyword
				// search no longer forces the fixed subtype.
				isAll = false;
				search();
				
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searched.getWindowToken(), 0);
				finish();
			}
		});

		gv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isAll =true ;
				// setText alone does not search. isAll is set first so that search() and its later
				// pages build their URLs with the fixed subtype.
				searched.setText(listString.get(position));
				search() ;
			}
		});

	}

	/**
	 * An empty or whitespace-only box only shows a toast; otherwise the recommendation grid is
	 * hidden and page 1 of the new keyword is requested.
	 */
	private void search() {
		String s = searched.getText().toString().trim();
		if(s.equals("")){
			ToastUtils.show(this, "请输入搜索关键字");
		}else{
			ll_tuijian.setVisibility(View.GONE);
			// A new search resets to page 1 and empties the accumulated list before the first
			// request; answers still out for the search before are cancelled.
			NewsRaidersList.clear();
			if (NewsRaidersAdapter != null) {
				NewsRaidersAdapter.notifyDataSetChanged();
			}
			// Requests are tagged with this activity in getNewsRaiders and the scroll listener, so
			// this drops every page still pending for the earlier keyword.
			queue.cancelAll(this);
			pageNumber =1;
			keywordEncode = initEncode(s);
			getNewsRaiders() ;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// isActive() with no argument asks whether any view is active in the input method;
			// toggleSoftInput then hides the keyboard that was opened for typing.
			boolean isOpen=imm.isActive();
			if(isOpen){
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
  /**
   * Seven text colours; addChildTo picks one at random for each hot keyword button.
   */
  private int[] colorIds = {
			R.color.search_color_fen, 
			R.color.search_color_orage, 
			R.color.search_color_yellow,
			R.color.search_color_green,
			R.color.search_color_blue,
			R.color.search_color_gray,
			R.color.search_color_coff
			};
	/**
	 * Adds one CheckableButton per hot entry to the flow layout. Tapping a button copies its text
	 * into the box and requests results for that text directly, leaving isAll as it is.
	 */
	private void addChildTo(List<SearchHotData> keywordsBack2) {
		for (SearchHotData searchHotData : keywordsBack2) {
			final Button btn = new CheckableButton(this);
			btn.setHeight(dp2px(10));
			btn.setTextSize(16) ;
			// Math.random() * colorIds.length yields an index from 0 to 6 into colorIds.
			int colorIndex = (int)(Math.random() * colorIds.length );  //随机选择文字颜色
			btn.setTextColor(getResources().getColor(colorIds[colorIndex]));
			btn.setBackgroundResource(R.drawable.checkable_background);
			btn.setText(searchHotData.getAppName());
			flowLayout.addView(btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String searchStr = btn.getText().toString().trim();
					searched.setText(searchStr);
					keywordEncode = initEncode(searchStr) ;
					getNewsRaiders() ;
				}
			});
		}
	}

	public int dp2px(int dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Multiplies by screen density and truncates, e.g. 10 dp at density 1.5 gives 15 px and at
		// density 3.0 gives 30 px.
		return (int) (dp * metrics.density);
	}
	

	/**
	 * url编码
	 * 
	 * @param keyword
	 * @return
	 */

	private String initEncode(String keyword) {
		String keywordEncode = "" ;
		try {
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return keywordEncode;
	}
	
	
	
	/**
	 * Shows the progress bar, then either sends a tagged Volley request whose JSON NetAddress
	 * parses into getDataBackCall, or on API 13 and below fetches through initData235.
	 */
	private void getNewsRaiders() {
		progressBarLoding.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {// 高于 API 13 时使用 Volley 请求
			String url = getUrl() ;
				queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						NetAddress.getNewsRaidersSearchData(getDataBackCall, arg0);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						showErrorView();
					}

				}) {

					RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1f);
					@Override
					public RetryPolicy getRetryPolicy() {
						return retryPolicy;
					}
				}.setTag(this));
		} else {
			initData235(rl_content);
		}

	}

	/**
	 * Runs the fetch on a new thread; callbacks from it still post their view work through the
	 * handler. Without connectivity it goes straight to showErrorView.
	 */
	private void initData235(RelativeLayout viewSearchResultGift) {
		new Thread() {

			public void run() {
				if (NetTool.isConnecting(SearchPage.this)) {// 如果已链接上网络

					getDataBackCall(getDataBackCall);

				} else {// 如果没有链接上网络
					showErrorView();
				}

			}
		}.start();
	}

	/**
	 * Handles the first page of a search. It reads option as Object[] {List<NewsRaiders>, Boolean
	 * hasNextPage} and sets isHaveNextPage at once on the calling thread. All view changes are
	 * posted to the handler.
	 */
	private final GetDataBackcall getDataBackCall = new GetDataBackcall() {

		@Override
		public void errorBackcall(Object option) {
			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					// showErrorView posts its own mission, so the overlay appears after this
					// mission has finished.
					progressBarLoding.setVisibility(View.GONE);
					showErrorView();
				}
			};
			handler.sendMessage(message);
		}

		@Override
		public void backcall(Object option) {
			// 获取是否有下一页
			isHaveNextPage = (Boolean) ((Object[]) option)[1];// 是否还有下一页
			final List<NewsRaiders> list = (List<NewsRaiders>) ((Object[]) option)[0];

			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					// Any answer, even an empty one, hides the hot keyword buttons, so they are no
					// longer shown once a result has arrived.
					flowLayout.setVisibility(View.GONE) ;
					
					progressBarLoding.setVisibility(View.GONE);//隐藏进度条
					tv_noResult.setVisibility(View.GONE) ;
					if(list.size() ==0 || list == null){
						lv_gift.setVisibility(View.GONE);
						tv_noResult.setVisibility(View.VISIBLE) ;
					}else {
						NewsRaidersList.addAll(list);
						// an earlier search's footer goes first, so a list never holds two
						lv_gift.removeFooterView(loadMoreView);
						if (isHaveNextPage) {// 有下一页时添加加载更多页面
							lv_gift.addFooterView(loadMoreView);
						}
						// A new adapter is set after the footer change; on older platforms
						// ListView accepts footers only before an adapter is attached. Setting it
						// also returns the list to the top.
						NewsRaidersAdapter = new NewsRaidersAdapter(SearchPage.this, NewsRaidersList, lv_gift, 1);
						lv_gift.setAdapter(NewsRaidersAdapter);
						lv_gift.setVisibility(View.VISIBLE);
						progressBarLoding.setVisibility(View.GONE);
						// brokeView exists only after the overlay was inflated once; on success
						// the spin stops and the overlay is taken down so a later failure can add
						// it again.
						if (brokeView != null) {
							brokeView.clearAnimation();
							rl_content.removeView(brokenNetView);
							isAddBrokenNetView1 = false;
						}
					 }
				}
			};
			handler.sendMessage(msg);
		}
	};

	/**
	 * Only scroll-state changes are watched, so the bottom check runs when the user starts, flings
	 * or stops scrolling, not on every scrolled pixel.
	 */
	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑到底部且有下一页时加载下一页
			if ((view.getLastVisiblePosition() == view.getCount() - 1) && isHaveNextPage) {
				// The page is advanced before getUrl() is called, because getUrl reads pageNumber.
				// For example, after page 1, the next request asks for page=2. isHaveNextPage
				// stays false until the answer sets it, so one page is asked for at a time.
				isHaveNextPage = false;
				pageNumber ++;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {// 高于 API 13 时使用 Volley 请求
					String url = getUrl() ;
						queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject arg0) {
								NetAddress.getNewsRaidersSearchData(scrollDataBackCall, arg0);
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// the failed page is asked for again by the next scroll
								pageNumber--;
								isHaveNextPage = true;
								Toast.makeText(SearchPage.this, "数据访问有异常, 请稍后再试", Toast.LENGTH_LONG).show();
							}

						}) {

							// Same retry policy as the first page: up to 11 two-second attempts
							// before the error listener restores the page state.
							RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1f);
							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}
						}.setTag(SearchPage.this));
				} else {
				    new Thread(){
				    	public void run(){
				    		   getDataBackCall(scrollDataBackCall);
				    	}
				    }.start() ;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Handles later pages. Instead of replacing the adapter it appends to NewsRaidersList and
	 * notifies the existing adapter, so the scroll position is kept.
	 */
	private final GetDataBackcall scrollDataBackCall = new GetDataBackcall() {

		@Override
		public void errorBackcall(Object option) {
		}

		@Override
		public void backcall(final Object option) {

			// 获取是否有下一页
			isHaveNextPage = (Boolean) ((Object[]) option)[1];// 是否还有下一页

			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					NewsRaidersList.addAll((List<NewsRaiders>) ((Object[]) option)[0]);
					// The footer is removed on the last page so the bottom check can no longer
					// match it.
					if (!isHaveNextPage) {// 最后一页移除加载更多
						lv_gift.removeFooterView(loadMoreView);
					}
					NewsRaidersAdapter.notifyDataSetChanged();
				}
			};
			handler.sendMessage(msg);
		}
	};
	
	
	/**
	 * Fetch path for API 13 and below: DataGeterImpl is given an empty parameter array and reports
	 * back through the given callback.
	 */
	private void getDataBackCall(GetDataBackcall getDataBackCall2) {
		DataGeterImpl dgi = new DataGeterImpl();
		dgi.getCardGiftListDataOther(new String[][] {}, getDataBackCall2, this);
	}

	private boolean isAll = false;
	// 获取数据的 url
	private String getUrl() {
		String s = "";
		// isAll is set by a recommended-keyword tap and cleared by the search button, so every page
		// of a recommended search uses the fixed subtype value instead of typeid.
		if (isAll) {
			s = "http://assist-api.example/index.php?m=Article&a=lists&pageSize=20&page=" + pageNumber + "&" + type + "=" + "30061" + "&keyword="+keywordEncode;
		}else {

			StringBuilder sb = new StringBuilder();
			sb.append("http://assist-api.example/index.php?");
			sb.append("");// contentType
			sb.append("m=Article");// module
			sb.append("&a=lists");
			sb.append("&pageSize=20");// pageSize
			sb.append("&page=" + pageNumber);// 页数
			sb.append("&" + type + "=" + typeid); // subtypeid
			sb.append("&keyword=" + keywordEncode);
			s = sb.toString();
		}
		return s;
	}
	private RelativeLayout tv_more;
	private SearchTuiJianAdapter mTuijianAdapter;

	/**
	 * Safe to call from any thread, because the view work is posted to the main-looper handler. It
	 * hides the list and progress bar and shows the overlay once, along with a toast.
	 */
	private void showErrorView() {
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {

			@Override
			public void exec() {
				try {
					lv_gift.setVisibility(View.GONE);
					progressBarLoding.setVisibility(View.GONE);

					initBrokenNetView();
					// isAddBrokenNetView1 stops the overlay from being added twice to rl_content.
					// Removing the overlay on success resets it so the overlay can be added again
					// after a later failure.
					if (!isAddBrokenNetView1) {
						// The overlay is sized to rl_content's current width and height so it
						// covers the content area.
						rl_content.addView(brokenNetView, new ViewGroup.LayoutParams(rl_content.getWidth(), rl_content.getHeight()));
						isAddBrokenNetView1 = true;
					}
					Toast.makeText(SearchPage.this, "网络状态不好哦,请检查网络是否正常", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		handler.sendMessage(msg);
	}

	/**
	 * Inflates the overlay only on the first failure; later failures reuse the same view and its
	 * refresh listener.
	 */
	private void initBrokenNetView() {
		if (brokenNetView == null) {
			brokenNetView = getLayoutInflater().inflate(R.layout.broken_network_view, null);
			brokeView = (ImageView) brokenNetView.findViewById(R.id.broken_net_refresh);
			brokeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Refresh spins the icon and repeats the request for the current keyword and
					// pageNumber; the spin is cleared by the success path in getDataBackCall.
					AnimationUtil.loadanim(brokeView, SearchPage.this, R.anim.xuanzhuan);
					lv_gift.setVisibility(View.VISIBLE);
					getNewsRaiders() ;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so AppManager stops tracking this screen once it is
		// destroyed.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume pair the Baidu and Umeng analytics calls, and onPageStart/onPageEnd
		// time this screen under the name "SearchPage".
		StatService.onPause(this);
		MobclickAgent.onPageEnd("SearchPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("SearchPage");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Loads the recommended keywords into listString. The grid section becomes visible only when
	 * at least one non-empty keyword arrived; a null body, bad JSON or a network error keeps it
	 * hidden.
	 */
	private void getTuijianData(){
        String url = "http://assist-api.example/index.php?m=zhuanqu&a=getZqKeyword&did=222071";
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                        	if(!array.getString(i).isEmpty())
                           listString.add(array.getString(i));
                        }
                        mTuijianAdapter.notifyDataSetChanged();
                        if(listString.size() > 0){
                        	ll_tuijian.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                    	ll_tuijian.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                	ll_tuijian.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            	ll_tuijian.setVisibility(View.GONE);
            }

        });
        // This request carries no tag, so search()'s cancelAll does not cancel it.
        queue.add(request);

    }

}
