/*
 * Pages the history fragments with one tab per title in HistoryActivity.tabTitles; fragments are
 * held in the order addFragment is called.
 */
package com.belrotor;

import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final HistoryActivity activity;
	private List fragments = null;
	
	public HistoryPagerAdapter(HistoryActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
		fragments = new ArrayList();
	}

	@Override
	public int getCount() {
		// The count comes from the titles, so at least that many fragments must be added before
		// the pager asks getItem for them.
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With three titles, position 4 gives title 1; in-range positions map to themselves.
		return activity.tabTitles[position % activity.tabTitles.length].toUpperCase();
	}

	public void addFragment(Fragment f) {
		fragments.add(f);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
