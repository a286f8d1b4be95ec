/*
 * Hosts tabbed guide categories in a JazzyViewPager driven by a PagerSlidingTabStrip, and opens
 * SearchPage for the category of the current tab. onCreate creates the adapter before initView
 * because initView attaches it to the pager; setTabsValue runs last because it needs the display
 * metrics read in initView. Focusing the search field and pressing the search button both lead to
 * jumpSearchPage.
 */
package cn.lorvaria.terrariaassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lorvaria.terrariaassist.adapter.PagerSlidingTabRaidersAdapter;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import cn.lorvaria.terrariaassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class RaidersPage extends BaseActivity {
	private DisplayMetrics dm;

	private PagerSlidingTabStrip tabs;
	private JazzyViewPager viewPaper;
	private PagerSlidingTabRaidersAdapter adapter;
	private Button btn_search;
	private EditText et_search;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);
		adapter = new PagerSlidingTabRaidersAdapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
	}

	private void initView() {
		// Kept for the dip and sp conversions in setTabsValue.
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		// setAdapter comes first so the pager already has its pages when the strip is bound to it.
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);
		// Up to 9 pages on each side of the current one are kept alive, so switching tabs does not
		// rebuild them.
		viewPaper.setOffscreenPageLimit(9);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.searched);
	}

	private void initClick() {

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus is dropped at once so the field acts as a button that opens SearchPage
				// instead of taking text here.
				if (hasFocus) {
					et_search.setFocusable(false);
					et_search.setFocusableInTouchMode(true);
					jumpSearchPage();
				}
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpSearchPage();
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
/*
 * 跳转搜索界面
 * */
	private void jumpSearchPage() {
		Intent intent = new Intent(RaidersPage.this,SearchPage.class);
		// Only tabs 0 to 3 get a typeid; on any other tab no "typeid" extra is put.
		switch (viewPaper.getCurrentItem()) {
		case 0:
			intent.putExtra("typeid", 30067);
			break;
		case 1:
			intent.putExtra("typeid", 30234);
			break;
		case 2:
			intent.putExtra("typeid", 30236);
			break;
		case 3:
			intent.putExtra("typeid", 30238);
			break;
		}
		// Gives SearchPage the parameter name to pair with the typeid value.
		intent.putExtra("type", "typeid");
		startActivity(intent);
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.parseColor("#00000000"));
		// 设置Tab标题文字的颜色
		tabs.setTextColor(Color.BLACK);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ffffaf00"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ffffaf00"));
		
		// This 5 is raw pixels and replaces the 0 dip set above, so the indicator is drawn 5 px
		// tall.
		tabs.setIndicatorHeight(5);
		//去除滑动的一层灰色背景
		tabs.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name matches the one started in onResume.
		MobclickAgent.onPageEnd("TerraariaComPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("TerraariaComPage");
		MobclickAgent.onResume(this);
	}
}
