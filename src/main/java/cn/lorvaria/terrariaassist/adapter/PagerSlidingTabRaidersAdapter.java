/*
 * Supplies four ViewPager pages, each a RaidersFragment, with titles from a fixed array. getItem
 * builds the fragment for a position on first request, gives it a "typeid" argument fixed per
 * position, and keeps it in a field so the same instance is returned afterwards.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.terrariaassist.fragment.RaidersFragment;

public class PagerSlidingTabRaidersAdapter extends FragmentPagerAdapter {
    /**
     * Array order sets tab order and page count; index i pairs with the case i branch in getItem.
     */
    private final String[] titles = { "综合攻略","BOSS击杀","高手进阶","道具获取" };
    private RaidersFragment raidersFragment0;
    private RaidersFragment raidersFragment1;
    private RaidersFragment raidersFragment2;
    private RaidersFragment raidersFragment3;
    public PagerSlidingTabRaidersAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each case reads the same way: create on first request, attach arguments before
        // returning, reuse on later calls; a position outside 0..3 falls through the switch and
        // returns null.
        switch (position) {
            case 0:
                if (raidersFragment0 == null) {
                    Bundle bundle = new Bundle();
                    // The typeid value is fixed per tab and is the only argument the fragment
                    // receives.
                    bundle.putInt("typeid", 30067);
                    raidersFragment0 = new RaidersFragment();
                    raidersFragment0.setArguments(bundle);
                }
                fragment = raidersFragment0;
                break;
            case 1:
                if (raidersFragment1 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30234);
                    raidersFragment1 = new RaidersFragment();
                    raidersFragment1.setArguments(bundle);
                }
                fragment = raidersFragment1;
                break;
            case 2:
                if (raidersFragment2 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30236);
                    raidersFragment2 = new RaidersFragment();
                    raidersFragment2.setArguments(bundle);
                }
                fragment = raidersFragment2;
                break;
            case 3:
                if (raidersFragment3 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30238);
                    raidersFragment3 = new RaidersFragment();
                    raidersFragment3.setArguments(bundle);
                }
                fragment = raidersFragment3;
                break;
        }
        return fragment;
    }
}
