/*
 * Shows one news article in a WebView and lets the user go back, save the article to the local
 * database or share it. The page comes from intent extras that are packed into a CourtBean. A push
 * notification click seen in onStart can replace the page with a detail page built from the pushed
 * id. Fullscreen video is handled by xWebChromeClient, which swaps the page container b for the
 * videoview frame and back; the back key and a double tap on the frame both leave fullscreen
 * through the same hide method. xWebViewClient keeps link navigation inside the view and dismisses
 * the progress dialog shown in initwidget when a page finishes.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.demo.pull.view.CustomProgressDialog;
import com.example.bean.CourtBean;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebViewActivity extends Activity {
	private WebSettings bs;
	private WebView web_body;
	private ImageButton ib_body_back, ib_body_share;
	private ImageButton ib_body_collect;
	/**
	 * Static, so a value set here is shared by every instance; resetMode applies it as the page
	 * background.
	 */
	public static int bgColor = Color.WHITE;
	private CustomProgressDialog pd;
	private RelativeLayout rl_share;
	private ImageView imageView2;
	private CourtBean courtBean;
	private RelativeLayout b; // 显示网页
	private FrameLayout videoview; // framelayout播放器
	private View xCustomView; // 自定义视图
	private WebChromeClient.CustomViewCallback xCustomViewCallback; // 全屏视图回调
	private xWebChromeClient xwebchromeclient; // 继承
	private onDoubleClick listClick = new onDoubleClick(); // 双击事件

	/**
	 * Number of ACTION_DOWN events seen in the current tap pair, reset to 0 after the second one;
	 * firClick and secClick hold their times in milliseconds.
	 */
	private int count = 0;
	private long firClick;
	private long secClick;
	private DbHandler handler;
	/**
	 * Collection key passed to DbHandler.save when the user saves an article.
	 */
	public static String TAG = "collection";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		// Must run first, because it assigns web_body, the buttons, the progress dialog and the
		// settings that the following lines use.
		initwidget(); // 初始化控件
		xwebchromeclient = new xWebChromeClient(); // 播放视频
		web_body.setWebChromeClient(xwebchromeclient); // 使用视频
		// With a network connection pages are fetched without the cache; offline, only cached
		// copies are used.
		if (NetUtil.getNetState(this)) { // 设置webview缓存模式
			web_body.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			web_body.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}

		web_body.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列排列
		web_body.setWebViewClient(new xWebViewClient());

		Intent intent = getIntent();

		String id = intent.getStringExtra("id");
		String url = intent.getStringExtra("url");
		String pics = intent.getStringExtra("pics");
		String datetime = intent.getStringExtra("datetime");
		String type = intent.getStringExtra("type");
		String title = intent.getStringExtra("title");

		// The bean keeps all six extras so that the collect button can store the whole record; a
		// missing extra stays null in it.
		courtBean = new CourtBean(id, title, type, pics, datetime, url);
		url = courtBean.getUrl();
		web_body.loadUrl(url);

		setListener();
		handler = DbHandler.getInstance(this);
		
	}
	/**
	 * 腾讯推送
	 */
	private String urltsString;
	@Override
	protected void onStart() {
		super.onStart();   
		// A null result means the start did not come with a notification click to handle, and the
		// page from onCreate stays.
		XGPushClickedResult click = XGPushManager.onActivityStarted(NewsWebViewActivity.this);
		if (click != null) {
			String customContent = click.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					// 获取自定义key-value
					String idstring = obj.getString("id");
					// The pushed id replaces the page loaded in onCreate, but courtBean still
					// holds the intent extras, so collect and share act on those and not on this
					// page.
					urltsString = "http://api.example/jiekou/app-xiangxi-"+idstring+".html";
					web_body.loadUrl(urltsString);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}	
	}
	
	

	/**
	 * Only applies the static bgColor to the view; the page is not reloaded.
	 */
	public void resetMode() {
		web_body.setBackgroundColor(bgColor);
	}

	

	/*
	 * 监听
	 * */
	private void setListener() {
		ib_body_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the current page with an empty one before the screen closes.
				web_body.loadUrl("about:blank"); //设置webview停止
				finish();
			}
		});

		ib_body_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the bean built from the extras under the TAG key; the toast is shown once
				// save returns.
				handler.save(courtBean, TAG);
				Toast.makeText(NewsWebViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		});

		ib_body_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare();
			}
		});

	}

	private void showShare() {
		// Initialises the sharing library before the OnekeyShare dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));

		
		// Rebuilds courtBean from the launch intent and replaces the field, so the shared title
		// and URL always come from the extras, even when a push changed the page on screen.
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String url = intent.getStringExtra("url");
		String pics = intent.getStringExtra("pics");
		String datetime = intent.getStringExtra("datetime");
		String type = intent.getStringExtra("type");
		String title = intent.getStringExtra("title");
		courtBean = new CourtBean(id, title, type, pics, datetime, url);

		title = courtBean.getTitle();
		url = courtBean.getUrl();
		// The share text is the title and the URL on two lines; for example, title "Ruling" and
		// url "u" give Ruling, a newline, then u.
		String txt = title + "\n" + url;
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(txt);
		oks.setUrl(url);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.court.gov.cn/index.html");

		 oks.setImageUrl("http://cdn.t03.pic.sogou.com/05e88999b2d3cc43-14a8fd6e4499e7fe-f7c8c75f18fb74525af528fd6356540e.jpg");

		// 启动分享GUI

		oks.setDialogMode();
		oks.setSilent(false);

		// The Wechat friends platform is passed to addHiddenPlatform, so it is kept out of the
		// share dialog.
		oks.addHiddenPlatform(Wechat.NAME);
	

		oks.show(this);
	}


	private void initwidget() {
		ib_body_back = (ImageButton) findViewById(R.id.ib_body_back);
		ib_body_collect = (ImageButton) findViewById(R.id.ib_body_collect);
		ib_body_share = (ImageButton) findViewById(R.id.ib_body_share);

		web_body = (WebView) findViewById(R.id.web_body);

		// Shown here and dismissed only in onPageFinished, so it stays up while the first page
		// loads.
		pd = new CustomProgressDialog(this, R.style.dialog);
		pd.show();
		videoview = (FrameLayout) findViewById(R.id.video_view);
		// The double-tap listener sits on the video frame, which holds content only while a video
		// is fullscreen.
		videoview.setOnTouchListener(listClick);
		b = (RelativeLayout) findViewById(R.id.b);

		rl_share = (RelativeLayout) findViewById(R.id.rl_share);

		imageView2 = (ImageView) findViewById(R.id.iv_sinaweibo);

		// The settings object is kept in bs so that fontset can change the text size later.
		bs = web_body.getSettings();
		bs.setBuiltInZoomControls(false); // 隐藏缩放按钮：
		bs.setDomStorageEnabled(true); // 启用DOM存储
		bs.setSavePassword(true); // 是否保存密码
		bs.setSaveFormData(true); // 是否保存表单数据
		bs.setJavaScriptEnabled(true); // 启用js功能
		bs.setAllowFileAccess(false); // 禁止访问本地文件
		bs.setAllowContentAccess(false); // 禁止访问content
		// 自适应屏幕，有对应的自适应比例
		bs.setUseWideViewPort(true);
		bs.setLoadWithOverviewMode(true);

		// Registers these settings with the shared BrowserSettings instance, whose update() is
		// called by fontset and at every page start.
		BrowserSettings.getInstance().addObserver(bs);

	}

	/**
	 * Picks a text size by comparing the clicked view with FontChangeActivity's buttons. button1
	 * sets SMALLER on this view only, while button2 and any other view also write NORMAL or LARGER
	 * to the static BrowserSettings.textSize. Any view that is not button1 or button2 falls into
	 * the last branch, and every branch ends with update().
	 */
	public void fontset(View view) {
		if (view.equals(FontChangeActivity.getInstance().button1)) {
			bs.setTextSize(WebSettings.TextSize.SMALLER);
			BrowserSettings.getInstance().update();
		} else if (view.equals(FontChangeActivity.getInstance().button2)) {
			BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
			bs.setTextSize(WebSettings.TextSize.NORMAL);
			BrowserSettings.getInstance().update();
		} else {
			BrowserSettings.textSize = WebSettings.TextSize.LARGER;
			bs.setTextSize(WebSettings.TextSize.LARGER);
			BrowserSettings.getInstance().update();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key: the back key is always consumed, and other keys return
		// the base class result.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first leaves fullscreen video, so a second back press is needed to close the
			// screen.
			if (inCustomView()) {
				hideCustomView();
			} else {
				web_body.loadUrl("about:blank");
				finish();
				Log.i("testwebview", "===>>>2");
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);

			break;
		}
		return ret;
	}

	/**
	 * Fullscreen is detected by whether a custom view is stored, the same test that
	 * xWebChromeClient uses.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	/**
	 * 双击取消全屏
	 */
	class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is counted; other actions are ignored but still consumed by the
			// return true below.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					// Two downs less than 500 ms apart count as a double tap. Downs at 1000 and
					// 1300 ms differ by 300 and hide fullscreen, while 1000 and 1700 differ by 700
					// and do nothing. Either way the state is reset, so the next tap starts a new
					// pair.
					if (secClick - firClick < 500) {
						// 双击事件
						Toast.makeText(NewsWebViewActivity.this, "双击了屏幕",
								Toast.LENGTH_LONG).show();
						xwebchromeclient.onHideCustomView();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			return true;
		}

	}

	// 播放视频页面的客户端
	public class xWebChromeClient extends WebChromeClient {
		private View xprogressvideo;
		private Bitmap xdefaltvideo;

		// 播放网络视频时全屏会被调用的方法
		// 当视频全屏时
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			NewsWebViewActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制屏幕方向为竖屏
			b.setVisibility(View.GONE);
			videoview.setVisibility(View.VISIBLE);
			// While a custom view is already shown, the new one is refused by telling its callback
			// it is hidden. Otherwise the view and its callback are stored for onHideCustomView.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoview.setVisibility(View.VISIBLE);
			}

		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {
			// Has no effect when no custom view is stored, so calls from the back key, a double
			// tap or the WebView itself are all handled the same way.
			if (xCustomView != null) {
				NewsWebViewActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制屏幕方向为竖屏
				xCustomView.setVisibility(View.GONE); // 隐藏控件
				videoview.removeView(xCustomView); // 删除控件
				// From here on inCustomView returns false, and the back key closes the screen
				// again.
				xCustomView = null;
				xCustomViewCallback.onCustomViewHidden(); // 隐藏
				videoview.setVisibility(View.GONE);
				b.setVisibility(View.VISIBLE);
			}
		}

		// 视频加载时进程loading
		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on the first request and then reused.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewsWebViewActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress,
						null);
			}
			return xprogressvideo;
		}

		/**
		 * 重写此方法可以在webview上阔videoview通用占位图
		 */
		// 视频加载时的图片
		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded from resources once and cached for later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = (BitmapFactory.decodeResource(
						NewsWebViewActivity.this.getResources(),
						R.drawable.videoicon));
			}

			return xdefaltvideo;
		}
	}

	public class xWebViewClient extends WebViewClient {
		// 跳转的时候执行该函数
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Every link is loaded in this same view, and the base class result is returned.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.i("onPageStarted", "错误");
			// On an error the page container is hidden; onPageFinished makes it visible again.
			b.setVisibility(View.GONE);
		}

		// 开始载入页面调用的
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", "onPage               Started" + url);
			super.onPageStarted(view, url, favicon);
			// Calls update() on the shared BrowserSettings at every page start, so the registered
			// settings are refreshed for each new page.
			BrowserSettings.getInstance().update();
		}

		// 如果页面载入完成的话就会调用这个方法
		// 如果在网页载入完成的话需要执行一段js代码的话，就可以在这个方法里写路。
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("onPageFinished", "onPageFinished>>>>>>" + url);
			// Runs for every finished page: it reshows the container hidden by onReceivedError and
			// dismisses the progress dialog shown in initwidget.
			b.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
			pd.dismiss();
		}
	}
}
