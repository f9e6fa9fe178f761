/*
 * A ViewPager that adds nothing; the second constructor is the one used when inflating from XML.
 */
package com.example.myviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮播图的ViewPager
 */
public class MyViewPage extends ViewPager {

	public MyViewPage(Context context) {
		super(context);
	}

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
