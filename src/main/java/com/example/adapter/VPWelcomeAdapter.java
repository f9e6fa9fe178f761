/*
 * Shows a fixed list of ImageViews as ViewPager pages. Each ImageView is both the view added to
 * the container and the key returned from instantiateItem, so isViewFromObject is an identity
 * check and destroyItem can remove the key directly as a view.
 */
package com.example.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * ViewPagerd的适配器
 * 
 * 
 */
public class VPWelcomeAdapter extends PagerAdapter {

	private List<ImageView> imageaList;

	public VPWelcomeAdapter(List<ImageView> imageaList) {
		this.imageaList = imageaList;
	}

	@Override                                                      
	public int getCount() {
		return imageaList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageaList.get(position));
		return imageaList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
