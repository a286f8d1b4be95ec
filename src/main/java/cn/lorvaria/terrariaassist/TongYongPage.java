/*
 * Shows three tabs in a JazzyViewPager, each a TongYongZBpage fragment built with its own type id,
 * and styles the tab strip. The adapter's callback object supplies both the fragment for each
 * position and the tab titles, so the three switch cases and the three titles must stay in step.
 * The search button opens SearchPage with type id 30050 and the back button finishes the activity.
 */
package cn.lorvaria.terrariaassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cn.lorvaria.terrariaassist.fragment.TongYongZBpage;
import cn.lorvaria.terrariaassist.interfac.AdapterInteface;
import cn.lorvaria.terrariaassist.view.JazzyViewPager;
import cn.lorvaria.terrariaassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TongYongPage extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private TongYongPagerSlidingTabAdapter adapter;
    private ImageView ivBack, btn_search;
    private JazzyViewPager viewPaper;
    private DisplayMetrics dm;
    /**
     * Holds the fragment most recently made by setShuju; each call replaces it.
     */
    private TongYongZBpage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamepic);
        intview();
        setTabsValue();
        initClick();
    }

    private void intview() {
        dm = getResources().getDisplayMetrics();
        viewPaper = (JazzyViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        // setShuju maps positions 0 to 2 to a new fragment and returns null for any other
        // position; settitle returns the three tab titles in the same order.
        adapter = new TongYongPagerSlidingTabAdapter(getSupportFragmentManager(), new AdapterInteface() {
            @Override
            public Fragment setShuju(int position) {
                switch (position) {
                    case 0:
                        // The three tabs differ only in the first constructor argument; 2 and 8
                        // are the same for all of them.
                        page = new TongYongZBpage(30052, 2, 8);
                        return page;

                    case 1:
                        page = new TongYongZBpage(30054, 2, 8);
                        return page;

                    case 2:
                        page = new TongYongZBpage(30056, 2, 8);
                        return page;
                }
                return null;
            }

            @Override
            public String[] settitle() {
                return new String[]{"BOSS", "NPC", "宠物"};
            }
        });
        viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        viewPaper.setAdapter(adapter);
        tabs.setViewPager(viewPaper);
        // With only three pages, a limit of 3 keeps every page alive once it is created, so
        // switching tabs does not rebuild fragments.
        viewPaper.setOffscreenPageLimit(3);
    }

    private void initClick() {
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TongYongPage.this, SearchPage.class);
                intent.putExtra("typeid", 30050);
                intent.putExtra("type", "typeid");
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongYongPage.this.finish();
            }
        });
    }

    /**
     * Returns the keyword URL-encoded as UTF-8, or "" if encoding throws; for example "a b"
     * becomes "a+b".
     */
    private String initEncode(String keyword) {
        String keywordEncode = "";
        try {
            keywordEncode = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("", "");
        }
        return keywordEncode;
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);

        tabs.setDividerColor(Color.parseColor("#ececec"));
        // Unselected tab text is gray, and selected text uses the indicator's color, set below.
        tabs.setTextColor(0xff666666);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // This height is overwritten by setIndicatorHeight(5) further down, so the indicator ends
        // up 5 raw pixels tall, not scaled by density.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(Color.parseColor("#ff008AFF"));
        tabs.setIndicatorHeight(5);
        tabs.setSelectedTextColor(Color.parseColor("#ff008AFF"));
        // 设置点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Reports this screen to both analytics agents under "GamePicPage", paired with
        // onPageStart in onResume.
        MobclickAgent.onPageEnd("GamePicPage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("GamePicPage");
        MobclickAgent.onResume(this);
    }

}
