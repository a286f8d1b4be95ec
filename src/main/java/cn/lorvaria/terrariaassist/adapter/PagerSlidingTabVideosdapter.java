/*
 * Supplies four ViewPager pages, each a VideoFragment, titled from a fixed array. On a position's
 * first request getItem builds the fragment with a "typeid" argument and stores it, then returns
 * that stored fragment on every later request for the position.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.terrariaassist.fragment.VideoFragment;

public class PagerSlidingTabVideosdapter extends FragmentPagerAdapter {
    /**
     * Titles drive getCount, so the array length and the cases in getItem must agree; a title
     * without a case would give a null page.
     */
    private final String[] titles = { "实用教程","资源收集","怪物击杀","每日一笑"};
    private VideoFragment videoFragment0;
    private VideoFragment videoFragment1;
    private VideoFragment videoFragment2;
    private VideoFragment videoFragment3;
    public PagerSlidingTabVideosdapter(FragmentManager fm) {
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
        // The typeid rises by 2 with each position: 30614 at position 0, then 30616, 30618 and
        // 30620 at position 3.
        switch (position) {
            case 0:
                if (videoFragment0 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30614);
                    videoFragment0 = new VideoFragment();
                    // setArguments runs before the fragment is returned, while it is not yet
                    // added, which is when the framework accepts arguments.
                    videoFragment0.setArguments(bundle);
                }
                fragment = videoFragment0;
                break;
            case 1:
                if (videoFragment1 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30616);
                    videoFragment1 = new VideoFragment();
                    videoFragment1.setArguments(bundle);
                }
                fragment = videoFragment1;
                break;
            case 2:
                if (videoFragment2 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30618);
                    videoFragment2 = new VideoFragment();
                    videoFragment2.setArguments(bundle);
                }
                fragment = videoFragment2;
                break;
            case 3:
                if (videoFragment3 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 30620);
                    videoFragment3 = new VideoFragment();
                    videoFragment3.setArguments(bundle);
                }
                fragment = videoFragment3;
                break;
        }
        return fragment;
    }
}
