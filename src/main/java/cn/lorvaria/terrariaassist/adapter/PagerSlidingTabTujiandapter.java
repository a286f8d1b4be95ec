/*
 * Supplies six ViewPager pages, each a TujianFragment, titled from a fixed array. getItem creates
 * a page's fragment the first time its position is requested, attaches a "typeid" argument chosen
 * by position, and stores it in that position's field, so repeated requests hand back the same
 * object. getCount and getPageTitle both read the titles array, which keeps the tab labels and the
 * page set the same length.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.terrariaassist.fragment.TujianFragment;

public class PagerSlidingTabTujiandapter extends FragmentPagerAdapter {
    /**
     * Position i here must line up with case i in getItem; for instance position 3 is titled from
     * index 3 and gets typeid 30052.
     */
    private final String[] titles = { "武器","套装","坐骑", "BOSS" , "NPC", "宠物"};
    /**
     * Lazily filled page cache, one field per position; each stays null until getItem first
     * reaches its case.
     */
    private TujianFragment tujianFragment0;
    private TujianFragment tujianFragment1;
    private TujianFragment tujianFragment2;
    private TujianFragment tujianFragment3;
    private TujianFragment tujianFragment4;
    private TujianFragment tujianFragment5;
    public PagerSlidingTabTujiandapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0..5 are valid; others throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The typeid values are not in position order (31540, 31542, 31538, then 30052 to 30056),
        // so the switch, not arithmetic, is the mapping; any position over 5 leaves fragment null.
        switch (position) {
            case 0:
                if (tujianFragment0 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 31540);
                    tujianFragment0 = new TujianFragment();
                    tujianFragment0.setArguments(bundle);
                }
                fragment = tujianFragment0;
                break;
            case 1:
                if (tujianFragment1 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 31542);
                    tujianFragment1 = new TujianFragment();
                    tujianFragment1.setArguments(bundle);
                }
                fragment = tujianFragment1;
                break;
            case 2:
                if (tujianFragment2 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 31538);
                    tujianFragment2 = new TujianFragment();
                    tujianFragment2.setArguments(bundle);
                }
                fragment = tujianFragment2;
                break;
            case 3:
                if (tujianFragment3 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30052);
                    tujianFragment3 = new TujianFragment();
                    tujianFragment3.setArguments(bundle);
                }
                fragment = tujianFragment3;
                break;
            case 4:
                if (tujianFragment4 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30054);
                    tujianFragment4 = new TujianFragment();
                    tujianFragment4.setArguments(bundle);
                }
                fragment = tujianFragment4;
                break;
            case 5:
                if (tujianFragment5 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30056);
                    tujianFragment5 = new TujianFragment();
                    tujianFragment5.setArguments(bundle);
                }
                fragment = tujianFragment5;
                break;
        }
        return fragment;
    }
}
