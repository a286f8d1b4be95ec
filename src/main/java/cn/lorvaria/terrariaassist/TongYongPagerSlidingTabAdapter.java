/*
 * Adapts an AdapterInteface to a FragmentPagerAdapter. The title array sets both the tab labels
 * and the page count, so setShuju must return a fragment for every index from 0 to length-1.
 */
package cn.lorvaria.terrariaassist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.terrariaassist.interfac.AdapterInteface;

/**
 * Pages and titles come from the AdapterInteface the screen passes in.
 */
public class TongYongPagerSlidingTabAdapter extends FragmentPagerAdapter {

	private AdapterInteface inteface;

	public TongYongPagerSlidingTabAdapter(FragmentManager fm, AdapterInteface inteface) {
		super(fm);
		this.inteface = inteface;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return inteface.settitle()[position];
	}

	@Override
	public int getCount() {
		// settitle() is called again on every count request, so it should return the same array
		// each time it is asked.
		return inteface.settitle().length;
	}

	@Override
	public Fragment getItem(int position) {
		return inteface.setShuju(position);
	}
}
