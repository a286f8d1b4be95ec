/*
 * Hosts a set of swipeable tab pages filled by PagerSlidingTabTujiandapter, with a tab strip bound
 * to the pager, a search field and button, and a back button. onCreate builds the adapter first.
 * Then initView hands it to the pager, binds the strip to the pager and loads the display metrics,
 * initClick attaches the listeners, and setTabsValue styles the strip using those metrics. Both
 * search triggers open SearchPage with a typeid chosen from the page showing at that moment.
 * onResume and onPause report the screen to two analytics services in matching start and end
 * pairs.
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

import cn.lorvaria.terrariaassist.adapter.PagerSlidingTabTujiandapter;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import cn.lorvaria.terrariaassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class TujianPage extends BaseActivity {
	private DisplayMetrics dm;
	private PagerSlidingTabTujiandapter adapter;
	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;
	private Button btn_search;
	private EditText et_search;
	private ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);
		// Created before initView, which passes it to setAdapter; moving this line later would
		// give the pager a null adapter.
		adapter=new PagerSlidingTabTujiandapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
	}
	private void initView(){
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		 ivBack=(ImageView) findViewById(R.id.btn_back);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);
		// Keeps up to 9 pages on each side of the current one alive, so swiping between tabs does
		// not rebuild their pages.
		viewPaper.setOffscreenPageLimit(9);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.searched);
	}
	private void initClick(){
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Turning focusability off clears the field's focus, so it never stays active
					// for typing here. Turning touch focus back on lets the next tap fire this
					// listener again and reopen the search page.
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
	private void jumpSearchPage(){
		Intent intent = new Intent(TujianPage.this,SearchPage.class);
		int index = viewPaper.getCurrentItem();
		// Maps pages 0 to 3 to fixed typeid values. Any other index sends the intent without a
		// typeid extra, though type is still set.
		switch ( index ) {
		case 0:
			intent.putExtra("typeid", 30614);
			break;
		case 1:
			intent.putExtra("typeid", 30616);
			break;
		case 2:
			intent.putExtra("typeid", 30618);
			break;
		case 3:
			intent.putExtra("typeid", 30620);
			break;
		}
		intent.putExtra("type", "typeid");
		startActivity(intent);
	}
	private void setTabsValue() {
		tabs.setShouldExpand(true);// 设置tab平分一块可知区域
		tabs.setDividerColor(Color.parseColor("#00000000"));// 设置两个tab直接的分割线
		tabs.setTextColor(Color.BLACK);// 设置tab文字默认颜色
		// A value of 0 dip converts to 0 px at any density, so no underline is drawn.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));//设置tabs的底部线
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));//设置选中tab底部下面的线，如果线高是0就看不出
		// Converts 16 sp to whole pixels. For example, at a scaled density of 2.0 this is 32 px,
		// and the int cast drops any fraction.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));//字体大小
		tabs.setIndicatorColor(Color.parseColor("#ffffaf00"));//下面指针的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ffffaf00"));//选中tab的字体颜色
		tabs.setIndicatorHeight(5);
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
		 // Uses the same page name as onResume so each start is matched by an end.
		 MobclickAgent.onPageEnd("TerraariaComPage");
		    //结束Activity统计数据
		    MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		 MobclickAgent.onPageStart("TerraariaComPage");
		    //Activity统计数据
		    MobclickAgent.onResume(this);
	}

}
