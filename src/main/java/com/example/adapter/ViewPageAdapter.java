/*
 * Serves the caller's fragment list to a ViewPager, one page per fragment in list order; the list
 * is kept by reference, not copied.
 */
package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 新闻页面的适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
