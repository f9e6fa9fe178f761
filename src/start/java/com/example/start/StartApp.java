/*
 * Runs as a single JUnit test so Robolectric supplies the Android runtime. The main looper
 * advances only when told, so each wait idles it in 50 ms steps and sleeps in real time while
 * network threads work. Row titles are read from fresh adapter views, and the screen is drawn into
 * an ARGB_8888 bitmap with native graphics.
 */
package com.example.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.stub.CourtStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: the stub court server (stubs/), then MainActivity under Robolectric
 * against it. Waits for the first page, prints the titles it shows and saves a screenshot as
 * target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		CourtStubServer server = CourtStubServer.start(new File("stubs/data"));
		// Set before the activity is built, so its very first requests already reach the local
		// server.
		server.useAsProxy();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_news);
			// The first page's fragment view is itself the ListView.
			ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
			long end = System.currentTimeMillis() + 20000;
			// Loops until the list holds more than the headers plus one, or 20 s pass; with one
			// header it stops once the count reaches 3.
			while (list.getCount() <= list.getHeaderViewsCount() + 1 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			System.out.println("== " + ((TextView) activity.findViewById(R.id.tv_three)).getText() + " ==");
			// Starts after the headers, so only data rows print; a row without tv_titlezixun is
			// read through tv_titlenet.
			for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				TextView title = (TextView) row.findViewById(R.id.tv_titlezixun);
				System.out.println(title != null ? title.getText()
						: ((TextView) row.findViewById(R.id.tv_titlenet)).getText());
			}
			// About one more second of looper time, so posted work runs before the screenshot.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			View screen = activity.getWindow().getDecorView();
			// Uses the decor view's laid-out size; a zero width or height would make createBitmap
			// throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/screenshot.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			// Runs even if a step fails, so the server never outlives the run.
			server.stop();
		}
	}
}
