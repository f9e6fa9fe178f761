/*
 * Checks ImageCacheManager, the shared image cache. It covers carousel and video pictures that
 * reach their views through it, and its two levels: an in-memory LRU cache that evicts into a soft
 * cache and takes bitmaps back on a hit.
 */
package com.example.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.AppTest;
import com.example.myviewpage.MyViewPage;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;

import org.junit.Test;

public class ImageCacheTest extends AppTest {

	@Test
	public void carouselImagesComeFromTheServerThroughTheCache() throws Exception {
		MainActivity activity = startMain();
		ListView list = waitForRows(activity, 0, 10);
		// findViewById searches the list's children, header included, so it finds the carousel on
		// page 0.
		MyViewPage carousel = (MyViewPage) list.findViewById(R.id.vp_my);
		ImageView image = (ImageView) carousel.getChildAt(0);
		// the served carousel images are 160 pixels wide, the placeholder lunbotu 320
		waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 160);
		assertTrue(ImageCacheManager.getInstance().lruCache.size() > 0);
	}

	@Test
	public void aVideoRowKeepsItsLoadedPictureWhenBoundAgain() throws Exception {
		ListView list = waitForRows(startMain(), 2, 10);
		View row = list.getAdapter().getView(1, null, list);
		// The row gets a 480 by 200 size and layout, as a list would give it before drawing.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 480, 200);
		ImageView image = (ImageView) row.findViewById(R.id.imageView1);
		// the served pictures are 160 pixels wide, the placeholder lunbotu 320
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 160);
		// Binding again with the same row as convertView must not bring the placeholder back.
		list.getAdapter().getView(1, row, list);
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void bitmapsPushedOutOfMemoryComeBackFromTheSoftCache() {
		ImageCacheManager cache = ImageCacheManager.getInstance();
		// Each 1000 × 1000 ARGB_8888 bitmap takes 1000 × 1000 × 4 = 4,000,000 bytes; the test
		// relies on three of them pushing test-first, the least recent, out to the soft cache.
		Bitmap first = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		cache.putBitmap("test-first", first);
		cache.putBitmap("test-second", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
		cache.putBitmap("test-third", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
		assertNull(cache.lruCache.get("test-first"));
		assertSame(first, cache.softCacheManager.getBitmap("test-first"));

		// A soft-cache hit moves the bitmap back into lruCache and out of the soft cache; a key in
		// neither gives null.
		assertSame(first, cache.getBitmap("test-first"));
		assertSame(first, cache.lruCache.get("test-first"));
		assertNull(cache.softCacheManager.getBitmap("test-first"));
		assertEquals(null, cache.getBitmap("test-never"));
	}
}
