/*
 * Shows a set of fragment pages in a JazzyViewPager with a sliding tab strip above them and a back
 * button that finishes the activity. onCreate builds the PagerSlidingTabHCBadapter on the support
 * fragment manager before initView attaches it to the pager and binds the tabs, and tab styling is
 * applied last.
 */
package cn.lorvaria.terrariaassist;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cn.lorvaria.terrariaassist.adapter.PagerSlidingTabHCBadapter;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import cn.lorvaria.terrariaassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class TerraariaComPage extends BaseActivity {

    private JazzyViewPager viewPaper;
    private PagerSlidingTabStrip tabs;
    private PagerSlidingTabHCBadapter adapter;
    private DisplayMetrics dm;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_hcb);
        // Created before initView, because initView passes it to setAdapter.
        adapter = new PagerSlidingTabHCBadapter(getSupportFragmentManager());
        initView();
        initClick();
        setTabsValue();
    }

    private void initView() {
        dm = getResources().getDisplayMetrics();
        viewPaper = (JazzyViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ivBack = (ImageView) findViewById(R.id.btn_back);

        viewPaper
                .setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        viewPaper.setAdapter(adapter);
        tabs.setViewPager(viewPaper);
        viewPaper.setCurrentItem(0);
        // ViewPager keeps up to 9 pages on each side of the current one alive, so swiping back
        // does not recreate those fragments.
        viewPaper.setOffscreenPageLimit(9);

    }

    private void initClick() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerraariaComPage.this.finish();
            }
        });
    }

    private void setTabsValue() {
        // 设置Tab是自动fill space 还是wrap content

        tabs.setShouldExpand(true);

        tabs.setDividerColor(Color.parseColor("#008AFF"));
        tabs.setTextColor(Color.WHITE);

        // A 0 dp indicator height is 0 px at any density, which hides the indicator line.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 16 sp is converted to pixels using the screen's scaled density; at a scaled density of
        // 2.0 that is 32 px.
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab标题文字的颜色
        tabs.setTextColor(Color.parseColor("#ffffffff")); // 未选中的颜色
        // Selected and unselected tabs get the same opaque white text.
        tabs.setSelectedTextColor(Color.parseColor("#ffffffff")); // 选中的颜色
        // 设置点击Tab时的背景色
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
        // Reports this screen to both analytics agents under "TerraariaComPage", matched by
        // onPageStart in onResume.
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
