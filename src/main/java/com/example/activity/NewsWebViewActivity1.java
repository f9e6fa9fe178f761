/*
 * Shows a picture-and-text detail page in a WebView, using the url and title intent extras, with a
 * back button and a share button. initwidget sets up the views and settings and shows a progress
 * dialog, which xWebViewClient dismisses when a page finishes; setListener wires the two buttons.
 * Text size follows the shared BrowserSettings: these settings are registered as an observer and
 * updated at every page start and by fontset.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.demo.pull.view.CustomProgressDialog;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;

/**
 *@Description: 图文详情页面
 */
public class NewsWebViewActivity1 extends Activity{
	private WebSettings bs;
	private WebView web_body;
	private ImageButton  ib_body_back,ib_body_share;
	/**
	 * Static and shared by every instance; resetMode applies it as the WebView background.
	 */
	public static int bgColor = Color.WHITE;
	private DbHandler handler;
	private CustomProgressDialog pd;
	private RelativeLayout rl_share;
	private ImageView imageView2;
	private RelativeLayout b;  //显示网页
	private String url;
	private String title;
	private String urltsString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_webview1);
		// Must come before the lines below, which use web_body.
		initwidget();  //初始化控件 
		
		// Online, pages skip the cache; offline, only cached copies are used.
		if (NetUtil.getNetState(this)) { //设置webview缓存模式
			web_body.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			web_body.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		
		web_body.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //单列排列
		web_body.setWebViewClient(new xWebViewClient());
		
		Intent intent = getIntent();
		// A missing extra leaves url null, and the same value is used both for loading and for
		// sharing.
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		
		web_body.loadUrl(url);
	
		setListener();
		
		handler = DbHandler.getInstance(this);
	}
	
	public  void resetMode() {
		web_body.setBackgroundColor(bgColor);
	}

	

	/*
	 * 监听
	 * */
	private void setListener() {
		// Back blanks the page and then finishes the screen.
		ib_body_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置webview停止
				web_body.loadUrl("about:blank");
				finish();
			}
		});
		
		ib_body_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare();
			}
		});
		
	}
	/**
	 * Shares only the launch URL: it is both the title link and the whole share text. The Wechat
	 * friends platform is passed to addHiddenPlatform, so it is left out.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(url);
		// comment是我对这条分享的评论
	    oks.setComment(("我是测试评论文本"));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.court.gov.cn/index.html");

		// imageUrl是图片的网络路径
        oks.setImageUrl("http://cdn.t03.pic.sogou.com/05e88999b2d3cc43-14a8fd6e4499e7fe-f7c8c75f18fb74525af528fd6356540e.jpg");

		// 启动分享GUI

		oks.setSilent(true);
		
		oks.addHiddenPlatform(Wechat.NAME);

		oks.show(this);
	}
	
	/*
	 * 初始化webview
	 * */
	private void initwidget() {
		ib_body_back = (ImageButton) findViewById(R.id.ib_body_back1);
		ib_body_share = (ImageButton) findViewById(R.id.ib_body_share1);

		web_body = (WebView) findViewById(R.id.web_body1);

		pd = new CustomProgressDialog(this, R.style.dialog);
		// Stays shown until onPageFinished dismisses it.
		pd.show();

		b = (RelativeLayout) findViewById(R.id.b1);
		
		rl_share = (RelativeLayout) findViewById(R.id.rl_share1);
		
		imageView2 = (ImageView) findViewById(R.id.iv_sinaweibo1);
		
		bs = web_body.getSettings();
		bs.setBuiltInZoomControls(false);           //隐藏缩放按钮：
		bs.setDomStorageEnabled(true);             //启用DOM存储
		bs.setSavePassword(true);                 //是否保存密码
		bs.setSaveFormData(true);                //是否保存表单数据
		bs.setJavaScriptEnabled(true);
		bs.setAllowFileAccess(false);            //禁止访问本地文件
		bs.setAllowContentAccess(false);         //禁止访问content
		// 自适应屏幕，有对应的自适应比例
		bs.setUseWideViewPort(true);
		bs.setLoadWithOverviewMode(true);
		
		// Registers these settings with the shared BrowserSettings, whose update() runs in fontset
		// and at every page start.
		BrowserSettings.getInstance().addObserver(bs);

	}
	
	
	/**
	 * Uses the same mapping as NewsWebViewActivity: button1 sets SMALLER on this view only, while
	 * button2 and any other view set NORMAL or LARGER and also write it to the static
	 * BrowserSettings.textSize. Each branch ends with update().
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
	
	public class xWebViewClient extends WebViewClient {
		// 跳转的时候执行该函数
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Links open in this same view, and the base class result is returned.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.i("onPageStarted", "错误");
			// Hides the page container on a load error; onPageFinished shows it again.
			b.setVisibility(View.GONE);
		}
		
		// 开始载入页面调用的
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", "onPage               Started" + url);
			super.onPageStarted(view, url, favicon);
			BrowserSettings.getInstance().update();
			
		}

		// 如果页面载入完成的话就会调用这个方法
		// 如果在网页载入完成的话需要执行一段js代码的话，就可以在这个方法里写路。
		@Override
		public void onPageFinished(WebView view, String url) {
			
			Log.i("onPageFinished", "onPageFinished>>>>>>" + url);
			// Runs for every finished page, reshowing the container and dismissing the progress
			// dialog shown in initwidget.
			b.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
			pd.dismiss();
		}
	}
}
