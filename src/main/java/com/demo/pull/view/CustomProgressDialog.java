/*
 * Builds a loading dialog in code, with no layout file: a semi-transparent black horizontal row
 * that holds a spinning progress bar next to white loading text, using the theme the caller passes
 * in.
 */
package com.demo.pull.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is in raw pixels, not dp, so its size on screen depends on display density.
		layout.setPadding(30, 30, 30, 30);
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText("加载中...");
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);
		setContentView(layout);
	}
}
