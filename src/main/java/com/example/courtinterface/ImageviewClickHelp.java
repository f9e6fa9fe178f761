package com.example.courtinterface;

import android.view.View;

/**
 * 轮播图点击回调：item 被点击的图片，position 它的页码，i 页数
 */
public interface ImageviewClickHelp {
	void onClick(View item, int position, int i);
}
