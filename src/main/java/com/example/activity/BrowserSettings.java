/*
 * Keeps a process-wide text size and one shared set of WebSettings. Callers register settings with
 * addObserver, change the static textSize, then call update to apply it to every registered
 * setting that is still alive.
 */
package com.example.activity;

import android.webkit.WebSettings;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 字体设置：FontChangeActivity 选择 textSize，update() 把它用到每个登记的网页设置上
 */
public class BrowserSettings {

	/**
	 * Static, so it outlives activities; the tests reset it to NORMAL before each run.
	 */
	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
	private static BrowserSettings browserSettings;
	// 网页关闭后它的设置随之释放
	private Set<WebSettings> observers = Collections
			.newSetFromMap(new WeakHashMap<WebSettings, Boolean>());

	public static BrowserSettings getInstance() {
		if (browserSettings == null) {
			browserSettings = new BrowserSettings();
		}
		return browserSettings;
	}

	public void addObserver(WebSettings settings) {
		observers.add(settings);
	}

	public void update() {
		for (WebSettings settings : observers) {
			settings.setTextSize(textSize);
		}
	}
}
