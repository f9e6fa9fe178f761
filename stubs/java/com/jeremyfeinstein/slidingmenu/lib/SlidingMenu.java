/*
 * Stand-in for the SlidingMenu library, which no package registry serves. It holds the content,
 * the left (behind) menu and the right (secondary) menu in one layout; showMenu,
 * showSecondaryMenu and showContent switch which one shows. Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout behind;
	private final FrameLayout secondary;
	private final FrameLayout content;
	private int behindOffset;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private CanvasTransformer transformer;

	public SlidingMenu(Context context) {
		super(context);
		behind = addFrame(Gravity.LEFT);
		secondary = addFrame(Gravity.RIGHT);
		content = addFrame(Gravity.NO_GRAVITY);
		showContent();
	}

	private FrameLayout addFrame(int gravity) {
		FrameLayout frame = new FrameLayout(getContext());
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		return frame;
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setSecondaryMenu(int res) {
		secondary.removeAllViews();
		secondary.addView(LayoutInflater.from(getContext()).inflate(res, secondary, false));
	}

	/** The menus leave this many pixels of the content in sight. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		((LayoutParams) secondary.getLayoutParams()).leftMargin = offset;
		requestLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		this.transformer = transformer;
	}

	public void showMenu() {
		show(behind, 1);
	}

	public void showSecondaryMenu() {
		show(secondary, -1);
	}

	public void showContent() {
		show(null, 0);
	}

	// The shown menu takes the screen but the offset; the content slides aside to that offset.
	private void show(View menu, int side) {
		behind.setVisibility(menu == behind ? VISIBLE : GONE);
		secondary.setVisibility(menu == secondary ? VISIBLE : GONE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		content.setTranslationX(side * (width - behindOffset));
		content.bringToFront();
		if (menu != null) {
			menu.bringToFront();
		}
	}
}
