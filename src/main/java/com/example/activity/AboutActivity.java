/*
 * Shows one centered text view in a window with no title bar: the app name from resources and the
 * installed version name from the package manager.
 */
package com.example.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.example.peoplecourt.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because the window rejects feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(20);
		// If the lookup fails, the version stays empty and the text ends right after the label.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		textView.setText(getString(R.string.app_name) + "\n版本 " + version);
		setContentView(textView);
	}
}
