/*
 * Builds the app's main screen: a search box and button that open SearchPage, a left side menu, a
 * two-page guide pager, an auto-scrolling banner pager with a RadioGroup indicator, a bottom
 * banner ad and an interstitial ad. Banner data is fetched with a GET request on the shared Volley
 * queue, and its callbacks hand their UI work to a main-looper MessageHandler. When at least one
 * banner arrives, a native ad request follows, and either of its outcomes calls initData to fill
 * the banner pager. onCreate must run initView first, because the menu, guide and banner steps all
 * use views it looks up.
 */
package cn.lorvaria.terrariaassist.gametools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.terrariaassist.FXservice;
import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.SearchPage;
import cn.lorvaria.terrariaassist.StartPage;
import cn.lorvaria.terrariaassist.adapter.ImagePagerAdapter;
import cn.lorvaria.terrariaassist.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.terrariaassist.data.BannerData;
import cn.lorvaria.terrariaassist.fragment.GudegFragmentone;
import cn.lorvaria.terrariaassist.fragment.GudgeFragmentwo;
import cn.lorvaria.terrariaassist.util.LogUtil;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.view.AutoScrollViewPager;
import cn.lorvaria.terrariaassist.view.BadgeView;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.ListUtils;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobstat.StatService;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameMainPage extends FragmentActivity implements View.OnClickListener {

	private EditText et_search;
	private Button btn_search;
	/**
	 * Replaced by onNativeLoad only when a load returns at least one response, so an empty result
	 * keeps whatever the list already held.
	 */
	public static List<NativeResponse> list = new ArrayList<NativeResponse>();
	public static int position = 0;

	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static GameMainPage gamemainpage;
	public static final String cutflag = "CUT_FLAG";
	private AutoScrollViewPager pager;
	private RadioGroup mGroup;
	private List<BannerData> bannerList = new ArrayList<BannerData>();
	private JazzyViewPager guidepager;
	private ResideMenuItem itemHome;
	public static boolean iscard = true;
	// pop menu
	private ResideMenu resideMenu;
	private BadgeView badge;
	private Handler messageHandler;// handler
	public Boolean beroken = false;
	public int offset = 0;

	boolean corrupt = false;
	public boolean interceptFlag = false;
	private RequestQueue mQueue;// 请求队列
	private RelativeLayout view_bdlm;
	InterstitialAd interAd;
	// 桌面快捷方式是否已存在
	private Boolean flag = false;
	/**
	 * The same value goes into the banner request's query and into the "typeid" extra sent to
	 * SearchPage, so the search and the banners cover one category.
	 */
	private int typeid = 30061;
	String abs;
	byte[] buf;
	Bitmap wotimg;

	public static int popflag = 82;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamemain);
		PushAgent.getInstance(this).onAppStart();
		// Network callbacks do not touch views directly; each wraps its work in a HandlerMission
		// carried as Message.obj for this handler.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		gamemainpage = this;
		// Must be assigned before getAddShortCut reads the shortcut flag from it.
		preferences = getSharedPreferences("terrariaassist", Context.MODE_PRIVATE);
		// 检查更新
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
		// initView runs before setUpMenu and intGuide because they register and configure pager
		// and guidepager, which stay null until it looks them up.
		initView();
		setUpMenu();
		intGuide();
		initAllItems();
		AdSettings.setKey(new String[] { "baidu", "中国" });
		initBDHF();
		initBDCP();

	}

	private void initBDCP() {
		// The interstitial is shown at the first moment it is ready: at once if already loaded,
		// otherwise onAdReady shows it when loadAd finishes.
		interAd = new InterstitialAd(this, "2396942");
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdPresent() {
			}

			@Override
			public void onAdFailed(String reason) {

			}

			@Override
			public void onAdDismissed() {

			}

			@Override
			public void onAdClick(InterstitialAd ad) {

			}

			@Override
			public void onAdReady() {
				interAd.showAd(GameMainPage.this);
			}
		});
		if (interAd.isAdReady()) {
			interAd.showAd(this);
		} else {
			interAd.loadAd();
		}

	}

	private void initBDHF() {
		view_bdlm = (RelativeLayout) findViewById(R.id.layout_adbtlm);
		adView = new AdView(this, "2396941");
		adView.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onAdShow(JSONObject info) {
			}

			@Override
			public void onAdReady(AdView view) {
			}

			@Override
			public void onAdFailed(String reason) {
				// Hides the bottom container when the banner ad fails, so no empty strip is left
				// on screen.
				view_bdlm.setVisibility(View.GONE);
			}

			@Override
			public void onAdClose(JSONObject info) {
			}

			@Override
			public void onAdClick(JSONObject info) {
			}
		});

		// The ad fills the container's width and takes only the height it needs.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view_bdlm.addView(adView, rllp);
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
		}
	}

	private void initView() {
		// 初始化ui
		et_search = (EditText) findViewById(R.id.searched);
		pager = (AutoScrollViewPager) findViewById(R.id.tuijian_pager);
		mGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btn_search = (Button) findViewById(R.id.btn_search);
		guidepager = (JazzyViewPager) findViewById(R.id.guide_pager);
		DisplayMetrics _dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_dm);
		int screenW = _dm.widthPixels;
		// The banner is half the screen width, rounded to a whole pixel by the "0" pattern;
		// DecimalFormat rounds half to even, so a width of 1080 gives 540, 721 gives 360 (from
		// 360.5) and 723 gives 362 (from 361.5).
		int heights = Integer.parseInt(new DecimalFormat("0").format((screenW * 0.5)));
		pager.getLayoutParams().height = heights;
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// 跳转到搜索页面
					et_search.setFocusable(false);
					et_search.setFocusableInTouchMode(true);
					Intent intent = new Intent(GameMainPage.this, SearchPage.class);
					intent.putExtra("typeid", typeid);
					intent.putExtra("type", "typeid");
					startActivity(intent);
				}
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the same two extras as the focus listener, so both entry points open an
				// identical search.
				Intent intent = new Intent(GameMainPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
	}

	// /引导页
	private void intGuide() {
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		GudegFragmentone fragmentone = new GudegFragmentone();
		fragmentList.add(fragmentone);
		fragmentList.add(new GudgeFragmentwo());
		// 设置ViewPager切换效果，即实现画廊效果
		guidepager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
		guidepager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
	}

	private void setUpMenu() {
		// 设置ResideMenu中控件绑定
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.menu_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);

		// 禁止该方向的滑动
		resideMenu.setSwipeDirectionDisable(1);
		// 总体缩小比例
		resideMenu.setScaleValue(0.6f);
		// 添加忽视控件
		resideMenu.addIgnoredView(pager);
		// Swipes that start on either pager scroll that pager instead of dragging the side menu
		// open.
		resideMenu.addIgnoredView(guidepager);

		// create menu items;
		itemHome = new ResideMenuItem(this, R.drawable.icon_home, "主页");
		// Clicking the item reaches this activity's onClick, which closes the menu.
		itemHome.setOnClickListener(this);
		resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);

		menuBtn = (ImageView) findViewById(R.id.btn_mode);
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// itemHome is the only view registered with this listener, so every click here comes from
		// that menu item.
		resideMenu.closeMenu();
	}

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
			// Opening the menu clears the count badge added by setBade, if one is showing.
			if (badge != null)
				if (badge.isShown())
					badge.hide();
		}

		@Override
		public void closeMenu() {

		}
	};

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * 请求数据
	 */
	private void initAllItems() {
		// Asks for page 1 with pageSize 5, which matches the five radio buttons that
		// onPageSelected can check.
		String bannerUrl = "http://assistant-api.example/index.php?m=Article&a=lists&page=1&typeid=" + typeid
				+ "&flag=f,p,l&pageSize=" + 5;
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, bannerUrl, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// 解析json，返回banner
						bannerList = NetAddress.getBannerData(response);
						Message messagea = Message.obtain();
						messagea.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// With no banners, the native ad request is never made and
								// initData never runs, so the pager gets no adapter.
								if (bannerList != null && bannerList.size() > 0) {
									getBaiduXXData();
								}
							}
						};
						messageHandler.sendMessage(messagea);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message messagea = Message.obtain();
						messagea.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								ToastUtils.show(GameMainPage.this, "网络连接失败，请检查网络是否正常");
							}
						};
						messageHandler.sendMessage(messagea);
					}
				}) {
			// Timeout 2000 ms, up to 10 retries, backoff multiplier 1.0; Volley adds the timeout
			// times the multiplier to itself on each retry, so attempts wait 2000, 4000, 8000 ms
			// and so on.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Lets Volley keep the response in its cache, within the limits the response headers
		// allow.
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	/**
	 * 获取百度信息流数据
	 */
	private void getBaiduXXData() {
		BaiduNative baidu = new BaiduNative(this, "2696856", new BaiduNative.BaiduNativeNetworkListener() {

			// 请求失败
			@Override
			public void onNativeFail(NativeErrorCode errorCode) {
				// A failed ad request still fills the banner pager, only without new ad data.
				initData();
			}

			// 请求返回
			@Override
			public void onNativeLoad(List<NativeResponse> responses) {
				// Responses are stored only when non-empty, but initData runs either way.
				if (responses.size() > 0)
					list = responses;
				initData();
			}

		});

		RequestParameters requestParameters = new RequestParameters.Builder()
				.downloadAppConfirmPolicy(1).build();
		baidu.makeRequest(requestParameters);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 数据填充
		pager.startAutoScroll();
		// 配置Adapter
		pager.setAdapter(new ImagePagerAdapter(this, bannerList).setInfiniteLoop(true));
		pager.setInterval(5000L);
		pager.setStopScrollWhenTouch(true);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int index) {
				// Maps the infinite-loop page index to a 1-based banner number; with 3 banners,
				// index 7 gives 7 % 3 + 1 = 2 and checks radio1. The list is never empty here,
				// since initData runs only after a non-empty banner result.
				int i = index % ListUtils.getSize(bannerList) + 1;
				switch (i) {
				case 1:
					mGroup.check(R.id.radio0);
					break;
				case 2:
					mGroup.check(R.id.radio1);
					break;
				case 3:
					mGroup.check(R.id.radio2);
					break;
				case 4:
					mGroup.check(R.id.radio3);
					break;
				case 5:
					mGroup.check(R.id.radio4);
					break;
				}
			}
		});
	}

	private SharedPreferences preferences;
	private ImageView menuBtn;
	private AdView adView;

	/**
	 * 获取是否已经创建了快捷方式
	 */
	private void getAddShortCut() {
		// An empty stored value marks a first run; the flag is written before the check so this
		// whole block runs once per install.
		String flagString = preferences.getString(cutflag, "");
		if ("".equals(flagString)) {
			// 保存桌面图标为存在
			preferences.edit().putString(cutflag, "terrariaassist").commit();
			new Thread() {
				@Override
				public void run() {
					try {
						// The background thread waits 3 s before querying, and the launcher lookup
						// stays off the main thread.
						sleep(3000);
					} catch (InterruptedException e) {
						LogUtil.error(e);
					}
					// The result lands in a field, and the mission reads it later on the main
					// looper, where the broadcast is sent.
					flag = IfaddShortCut();
					Message message = Message.obtain();
					message.obj = new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							if (!flag) {
								addShortCut();
							}
						}
					};
					messageHandler.sendMessage(message);
				}
			}.start();
		}

	}

	/*
	 * 查询桌面快捷方式是否已存在
	 */

	public boolean IfaddShortCut() {
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();
		String AUTHORITY;
		// Picks the launcher provider authority by SDK level, below FROYO or from FROYO on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher.settings";
		} else {
			AUTHORITY = "com.android.launcher2.settings";
		}
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		// Looks for favorites whose title equals the app name; any matching row counts as an
		// installed shortcut, and a null cursor counts as none.
		Cursor c = cr.query(CONTENT_URI,
				new String[] { "title", "iconResource" },
				"title=?", new String[] { getString(R.string.app_name) }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	public void addShortCut() {
		// The launcher's install-shortcut broadcast; "duplicate" set to false asks it not to add a
		// second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		Intent.ShortcutIconResource iconRes;
		// An "anzhi" value in the UMENG_CHANNEL metadata selects icon_anzhi; any other value, or
		// none, uses the default icon.
		if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null
				&& StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("anzhi")) {
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_anzhi);
		} else {
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
		}
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortcut.putExtra("duplicate", false);
		// The shortcut starts StartPage, not this activity, with the flags a launcher icon would
		// use.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClass(this, StartPage.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		sendBroadcast(shortcut);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause so the statistics service sees each visit to this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters ResideMenu's static mLoginreceive from the menu's localBroadcastManager when
		// the screen is destroyed.
		resideMenu.localBroadcastManager.unregisterReceiver(ResideMenu.mLoginreceive);
	}

	boolean is2CallBack = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭服务
			stopService(new Intent(GameMainPage.this, FXservice.class));
			// The first back press only arms a 2.5 s window and shows a tip. A second press inside
			// that window kills the process. Returning true eats the back key, so the default back
			// behavior never runs; other keys go on to the default handling.
			if (!is2CallBack) {
				is2CallBack = true;
				Toast.makeText(GameMainPage.this, getString(R.string.back_exit_tips), Toast.LENGTH_SHORT).show();
				// onKeyDown runs on the main thread, so this Handler uses the main looper and the
				// reset happens there.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setBade(int num) {
		// Each call creates a new BadgeView on menuBtn, so setUpMenu must have run; the menu
		// listener hides only the badge created most recently.
		badge = new BadgeView(this, menuBtn);
		badge.setText(num + "");
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge.setBadgeBackgroundColor(Color.RED);
		badge.show();
	}

}
