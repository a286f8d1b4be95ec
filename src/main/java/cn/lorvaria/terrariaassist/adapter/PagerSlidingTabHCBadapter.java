/*
 * Supplies the nine tabbed pages of a ViewPager, each a FrushFragment, with tab titles from a
 * fixed array. Page count and titles both come from that array. getItem creates the fragment for a
 * position once, passing it a "type" argument one higher than the position, then keeps it in a
 * field so later calls for that position return the same instance.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.terrariaassist.fragment.FrushFragment;

public class PagerSlidingTabHCBadapter extends FragmentPagerAdapter {
    /**
     * Order matters: index i is both the tab at position i and the page whose fragment gets type
     * i+1, so reordering titles changes which type each tab shows.
     */
    private final String[] titles = { "织布机","地狱","恶魔祭坛","锯木厂","啤酒桶合","烹饪锅","水","书架","基本物品" };
    /**
     * One cached fragment per page, created lazily in getItem and null until its page is first
     * requested.
     */
    private FrushFragment frushFragment0;
    private FrushFragment frushFragment1;
    private FrushFragment frushFragment2;
    private FrushFragment frushFragment3;
    private FrushFragment frushFragment4;
    private FrushFragment frushFragment5;
    private FrushFragment frushFragment6;
    private FrushFragment frushFragment7;
    private FrushFragment frushFragment8;
    public PagerSlidingTabHCBadapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from the pager within 0..getCount()-1; anything outside would throw
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * FragmentPagerAdapter asks for a page here when its FragmentManager has no fragment for that
     * position yet; the null checks make a repeat request return the stored instance rather than a
     * new one.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // There is no default branch: a position past 8 leaves fragment null, so adding a title
        // needs a matching case here.
        switch (position) {
            case 0:
                if (frushFragment0 == null) {
                    Bundle bundle = new Bundle();
                    // Arguments are set before the fragment is handed back, so FrushFragment can
                    // read type when it starts; for example position 3 below yields type 4.
                    bundle.putInt("type", 1);
                    frushFragment0 = new FrushFragment();
                    frushFragment0.setArguments(bundle);
                }
                fragment = frushFragment0;
                break;
            case 1:
                if (frushFragment1 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    frushFragment1 = new FrushFragment();
                    frushFragment1.setArguments(bundle);
                }
                fragment = frushFragment1;
                break;
            case 2:
                if (frushFragment2 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    frushFragment2 = new FrushFragment();
                    frushFragment2.setArguments(bundle);
                }
                fragment = frushFragment2;
                break;
            case 3:
                if (frushFragment3 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    frushFragment3 = new FrushFragment();
                    frushFragment3.setArguments(bundle);
                }
                fragment = frushFragment3;
                break;
            case 4:
                if (frushFragment4 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    frushFragment4 = new FrushFragment();
                    frushFragment4.setArguments(bundle);
                }
                fragment = frushFragment4;
                break;
            case 5:
                if (frushFragment5 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    frushFragment5 = new FrushFragment();
                    frushFragment5.setArguments(bundle);
                }
                fragment = frushFragment5;
                break;
            case 6:
                if (frushFragment6 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    frushFragment6 = new FrushFragment();
                    frushFragment6.setArguments(bundle);
                }
                fragment = frushFragment6;
                break;
            case 7:
                if (frushFragment7 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 8);
                    frushFragment7 = new FrushFragment();
                    frushFragment7.setArguments(bundle);
                }
                fragment = frushFragment7;
                break;
            case 8:
                if (frushFragment8 == null) {
                    Bundle bundle = new Bundle();
                    // The last page, position 8, gets type 9.
                    bundle.putInt("type", 9);
                    frushFragment8 = new FrushFragment();
                    frushFragment8.setArguments(bundle);
                }
                fragment = frushFragment8;
                break;
        }
        return fragment;
    }
}
