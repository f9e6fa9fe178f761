/*
 * Singleton map from URL to softly referenced bitmaps, used as the second level behind the LRU
 * cache.
 */
package com.example.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 软引用缓存管理
 * 
 */
public class SoftCacheManager {
	private static SoftCacheManager softCacheManager;
	private HashMap<String, SoftReference<Bitmap>> hashMap;

	private SoftCacheManager() {
		hashMap = new HashMap<String, SoftReference<Bitmap>>();
	}

	public static SoftCacheManager getInstance() {
		if (softCacheManager == null) {
			softCacheManager = new SoftCacheManager();
		}
		return softCacheManager;
	}

	public Bitmap getBitmap(String url) {
		// Returns null both for an unknown URL and for an entry whose bitmap the garbage collector
		// has already cleared. Cleared entries stay in the map until remove is called.
		return (hashMap.get(url) != null ? hashMap.get(url).get() : null);// 获取软引用中存的图片信息
	}

	public void putBitmap(String url, Bitmap bitmap) {
		hashMap.put(url, new SoftReference<Bitmap>(bitmap));// 将图片信息封装成软引用存进去
	}

	public void remove(String url) {
		hashMap.remove(url);
	}
}
