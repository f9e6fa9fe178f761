/*
 * Keeps VPWelcomeAdapter's page creation and adds a click listener to each page view it returns.
 * The listener passes the tapped view, its position and the current page count to help.
 */
package com.example.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.courtinterface.ImageviewClickHelp;

import java.util.List;

/**
 * 轮播图适配器：翻页同VPWelcomeAdapter，点击图片交给help
 */
public class ImageViewPageAdapter extends VPWelcomeAdapter {

	private ImageviewClickHelp help;

	public ImageViewPageAdapter(List<ImageView> imageaList, ImageviewClickHelp help) {
		super(imageaList);
		this.help = help;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The cast needs the superclass to return the page View itself as the item.
		Object item = super.instantiateItem(container, position);
		((View) item).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				help.onClick(v, position, getCount());
			}
		});
		return item;
	}
}
