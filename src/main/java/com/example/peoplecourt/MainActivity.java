/*
 * Builds the main screen, with a news fragment in the center and left and right sliding menus, and
 * at startup checks a remote endpoint for a newer app version. The version request runs on a
 * Volley queue created in onCreate and stopped in onDestroy. When the server's version string
 * differs from the installed versionName, control passes to UpdateManager with the server's
 * download address. showLeftList, showRightList, setLeftListSelection and resetMode let other code
 * open the menus, change the news selection or recolor the center. Back must be pressed twice
 * within two seconds to finish.
 */
package com.example.peoplecourt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.fragment.LeftFragment;
import com.example.fragment.NewsFragment;
import com.example.fragment.RightFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity {
	private NewsFragment newsFragment;
	private long lastTime;
	private FrameLayout frameLayout;
	private RequestQueue requestQueue = null; // 请求队列
	private String version1; // 定义最新版本号
	private String version;

	/**
	 * Static and shared by every instance; resetMode paints the center container with whatever
	 * value is set here at call time.
	 */
	public static int bgColor = Color.WHITE;

	private UpdateManager mUpdateManager;
	private String updateurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		requestQueue = Volley.newRequestQueue(this.getApplication());

		// 推送服务注册
		Context context = getApplicationContext();
		XGPushManager.registerPush(context);

		StringRequest request = new StringRequest("https://updates.example/jiekou/app-gengxin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// The response must be a JSON object with "version" and "updateurl";
							// if either key is missing, the JSONException is printed and no update
							// is offered.
							JSONObject jsonObject = new JSONObject(response);
							version1 = jsonObject.getString("version");
							updateurl = jsonObject.getString("updateurl");
							version = getVersion();
							System.out.println(version + "+++++" + version1 + "------");
							// The comparison is exact string equality, so "1.2" and "1.2.0" count
							// as different and start an update. Because getVersion returns "" on
							// failure, any non-empty server version also counts as new.
							if (version.equals(version1)) {
							} else {
								System.out.println(version1 + "------ffffffds dfsdfffgh------");
								mUpdateManager = new UpdateManager(MainActivity.this, updateurl);
								mUpdateManager.checkUpdateInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(request);
		// Must run before resetMode is ever called, since it sets frameLayout.
		initView();
		// 设置主界面
		newsFragment = new NewsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity, newsFragment).commit();

		// 设置左侧滑界面
		setBehindContentView(R.layout.activity_left);
		getSupportFragmentManager().beginTransaction().replace(R.id.leftactivity, new LeftFragment()).commit();
		// 设置右侧滑界面
		getSlidingMenu().setSecondaryMenu(R.layout.activity_right);
		getSupportFragmentManager().beginTransaction().replace(R.id.rightactivity, new RightFragment()).commit();

		// 设置左侧滑的偏移量
		int widthPixel = getResources().getDisplayMetrics().widthPixels;
		// Integer division happens first: on a 1080-pixel-wide screen, 1080 / 7 = 154, times 3
		// gives 462 px of the center left visible when a menu is open.
		getSlidingMenu().setBehindOffset(widthPixel / 7 * 3);
		// 设置滑动模式,包括左右两个侧滑界面，如果想只有一个，则设置成LEFT
		// LEFT ：表示只有左侧滑
		// RIGHT :表示只有右侧滑
		// LEFT_RIGHT
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		// 主界面不响应滑动手势
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		getSlidingMenu().setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Maps openness 0..1 to a scale of 0.75..1.0 about the canvas center. A closed
				// menu is drawn at 75%, half open at 0.875, and fully open at full size.
				float factor = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(factor, factor, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
	}

	// 销毁时停止请求队列的线程
	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.mainactivity);
	}

	// 点击两次退出
	@Override
	public void onBackPressed() {
		// lastTime starts at 0, so the first press always shows the toast; a second press within
		// 2000 ms finishes the activity.
		if (System.currentTimeMillis() - lastTime < 2000) {
			finish();
		} else {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		}
	}

	// 显示左侧滑
	public void showLeftList() {
		getSlidingMenu().showMenu();
	}

	// 显示右侧滑
	public void showRightList() {
		getSlidingMenu().showSecondaryMenu();
	}

	// 选择为自己类别
	public void setLeftListSelection(int position) {
		newsFragment.setSelection(position);
		// Closes whichever menu is open so the newly selected content is visible.
		getSlidingMenu().showContent();
	}

	// 恢复模式
	public void resetMode() {
		frameLayout.setBackgroundColor(bgColor);
	}

	/**
	 * Reads this package's versionName, stores it in the version field as a side effect, and
	 * returns "" if the lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			System.out.println(version+"fsdf dsffds");
			return this.version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
