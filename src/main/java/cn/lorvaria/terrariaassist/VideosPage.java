/*
 * Shows the video section as swipeable tab pages from PagerSlidingTabVideosdapter, with the same
 * layout, search and back controls as TujianPage. onCreate creates the adapter, then initView
 * binds the pager and strip and loads the display metrics. After that, initClick wires the
 * listeners and setTabsValue styles the strip using those metrics, so the calls must stay in this
 * order. Searching starts SearchPage with a typeid picked from the current page index. The
 * lifecycle overrides pair analytics start and end calls under the same page name that TujianPage
 * reports.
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
import android.widget.TextView;

import cn.lorvaria.terrariaassist.adapter.PagerSlidingTabVideosdapter;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import cn.lorvaria.terrariaassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class VideosPage extends BaseActivity {
	private DisplayMetrics dm;
	
	private PagerSlidingTabVideosdapter adapter;
	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;
	private Button btn_search;
	private EditText et_search;
	private ImageView ivBack;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the video_page layout, so every id looked up in initView must exist in that
		// layout.
		setContentView(R.layout.video_page);
		adapter=new PagerSlidingTabVideosdapter(getSupportFragmentManager());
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
		// Up to 9 pages on either side of the shown one stay alive, so tab switches do not
		// recreate them.
		viewPaper.setOffscreenPageLimit(9);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.searched);
	}
	private void initClick(){
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Clearing focusability drops the focus at once, so the field acts as a
					// launcher. Turning touch focus back on lets a later tap trigger the search
					// page again.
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
		Intent intent = new Intent(VideosPage.this,SearchPage.class);
		int index = viewPaper.getCurrentItem();
		// Only indexes 0 to 3 get a typeid. A page at index 4 or higher starts SearchPage with
		// just the type extra.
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
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));//设置tabs的底部线
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));//设置选中tab底部下面的线，如果线高是0就看不出
		// 14 sp becomes pixels through the scaled density. For example, a density of 1.5 gives 21
		// px, and the int cast truncates any fraction.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));//字体大小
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
		 // Must match the name passed to onPageStart in onResume, or the page's time is not
		 // closed.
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
