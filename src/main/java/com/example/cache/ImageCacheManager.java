/*
 * Two-level bitmap cache handed to Volley's ImageLoader. A size-bounded LruCache is backed by the
 * SoftCacheManager singleton, which receives the bitmaps the LRU evicts and hands them back on a
 * later miss.
 */
package com.example.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 *使用Util包下的LruCache,在第一次使用的时候是将之放入LruCache缓存中，
 *当LruCache缓存满了，将LruCache中刚剔除的资源放入SoftCacheManager
 *当用户再次获取图片的时候，LruCache查不到，就去SoftCacheManager中查找，找到了就将该资源重新加入LruCache中
 *若LruCache和SoftCacheManager都找不到，说明这张图片没有缓存过，则重新网络请求。
 *
 * 使用LruCache 缓存代码
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

	private static ImageCacheManager imageCacheManager;
	public SoftCacheManager softCacheManager=SoftCacheManager.getInstance();// 获得软引用缓存对象
	LruCache<String, Bitmap> lruCache;

	private ImageCacheManager() {
		int maxSize = 1024 * 1024 * 10;// 最大内存为10M
		lruCache = new LruCache<String, Bitmap>(maxSize) {

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// Only evictions for size reach the soft cache, while entries replaced by put or
				// dropped by remove are not kept.
				if (evicted==true) {
					softCacheManager.putBitmap(key, oldValue);
				}
			}

			/**
			 * 按图片占用的字节数计算缓存大小
			 */
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cap counts bytes, so a bitmap with 4000 row bytes and height 500 uses
				// 2,000,000 of the 10,485,760 allowed.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static ImageCacheManager getInstance() {
		if (imageCacheManager == null) {
			imageCacheManager = new ImageCacheManager();
		}
		return imageCacheManager;
	}

	@Override
	public Bitmap getBitmap(String url) {
		if (lruCache.get(url)==null) {
			Bitmap softBitmap = softCacheManager.getBitmap(url);
			if (softBitmap!=null) {
				lruCache.put(url, softBitmap);//将软引用的图片放入强引用缓存中
				softCacheManager.remove(url);//在软引用缓存中删除此条缓存
			}
		}
		// Re-reading the LRU returns the promoted bitmap, or null when neither level has it.
		// Promoting can itself push older entries into the soft cache.
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);

	}

}
