/*
 * Shows a news list with an image carousel in its header. Online, it fetches the list from the URL
 * in its arguments through a Volley queue, saves the first load to the local database, and builds
 * the carousel pages and indicator dots from the first entry's CourtGG items. Offline, it fills
 * the list from the database and shows three placeholder pages. Pulling at the top reloads the
 * first page, and pulling at the bottom requests the next page of ten and appends it. Taps on rows
 * or carousel pages open NewsWebViewActivity with the item's fields.
 */
package com.example.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.demo.pull.view.CustomProgressDialog;
import com.demo.pull.view.PullListView;
import com.example.activity.NewsWebViewActivity;
import com.example.adapter.ImageViewPageAdapter;
import com.example.adapter.ListzixunAdapter;
import com.example.bean.CourtBean;
import com.example.bean.CourtGG;
import com.example.cache.ImageCacheManager;
import com.example.courtinterface.ImageviewClickHelp;
import com.example.myviewpage.MyViewPage;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.example.utils.NewsJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * tianchong viewpage
 * 
 */
public class TianChongViewPageFragment extends Fragment implements ImageviewClickHelp {
	/**
	 * Page number for load-more requests: reset to 1 on each full reload, incremented before each
	 * load-more, and decremented again when that request fails.
	 */
	private int i = 1;// 首页---加载
	/**
	 * Counts full loads: it starts at 1 and each top refresh increments it, so the response
	 * handler saves results to the database only on the first online load.
	 */
	private int j = 1;//整个页面数据加载
	/**
	 * Index of the dot that is currently highlighted, so onPageSelected can reset it when the page
	 * changes.
	 */
	private int mArg;
	private String url = null;// 初始地址
	private PullListView pullListView = null;// 下拉listview

	private MyViewPage vp_my = null;// 自定义viewpage
	private CustomProgressDialog pd;
	/**
	 * Backs the list adapter; its element 0 also carries the CourtGG items used for the carousel
	 * and its titles.
	 */
	private ArrayList<CourtBean> newsList = new ArrayList<CourtBean>();
	/**
	 * Carousel pages: initView creates the list, the offline path replaces it, and each online
	 * response clears it before initData refills it.
	 */
	private List<ImageView> imageViews = null;// viewpage图片集合
	private ImageLoader imageLoader = null;
	private ImageViewPageAdapter imageViewPageAdapter = null;// 适配器
	private ListzixunAdapter adapter = null;
	private ArrayList<CourtGG> courtGGs;
	private RequestQueue requestQueue = null;
	private ImageLoader imageLoader2 = null;
	private CourtBean courtBean;
	private String imgUrl;
	private LinearLayout ll_cc = null;
	private LinearLayout ll_dd = null;
	private TextView textView;
	private List<CourtBean> jiaZaiNewsList;
	private DbHandler handler;

	/**
	 * The URL is stored under the "url" argument, which getDataFromHttpByVolley reads on every
	 * full load, so the fragment must be created with an arguments bundle like this one.
	 */
	public static TianChongViewPageFragment getInstance(String url) {
		TianChongViewPageFragment fragment = new TianChongViewPageFragment();
		
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpage,null);
		// initView must run first: it creates the request queue and the header views that the
		// adapters, listeners and requests all use.
		initView(view);
		initDB();
		if(!NetUtil.getNetState(getActivity())){//离线
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			//1.得到数据
			List<CourtBean> courtBeans = handler.getCourtBeans();
			if(courtBeans != null){
				newsList.addAll(courtBeans);
			}
			//2.viewpage
			imageViews = new ArrayList<ImageView>();
			// Offline pages are three fixed placeholders and no dots are added, so ll_dd stays
			// empty and the page-change listener's checks skip its body.
			for (int i = 0; i < 3; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setBackgroundResource(R.drawable.lunbotu);
				imageViews.add(iv);
			}
			//3.填充数据
			setAdapter2();
			setAdapter();
		}else{//在线
			// The dialog is dismissed by whichever Volley callback runs.
			pd = new CustomProgressDialog(getActivity(), R.style.dialog);
			pd.show();
			getDataFromHttpByVolley();
			
		}
		setListener();
		return view;
	}
	//得到数据库对象
	public void initDB(){
		// handler stays null when the fragment has no activity.
		if(getActivity() != null)
			handler = DbHandler.getInstance(getActivity());
	}
	
	private void setListener() {
		// viewpage滑动
		vp_my.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Runs only when dots exist for both the new and the old position. Example: moving
				// from page 0 to page 2 sets dot 2 to dot, dot 0 to dot_1, and mArg to 2.
				if(ll_dd != null && ll_dd.getChildAt(position) != null && ll_dd.getChildAt(mArg) != null){
					ll_dd.getChildAt(position).setBackgroundResource(R.drawable.dot);
					ll_dd.getChildAt(mArg).setBackgroundResource(R.drawable.dot_1);
					CourtBean courtBean = newsList.get(0);
					ArrayList<CourtGG> courtGGs = courtBean.getCourtGGs();
					// The page position indexes the first entry's courtGGs directly to pick the
					// caption.
					textView.setText(courtGGs.get(position).getTitle());
					mArg = position;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 刷新
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {//isTop 顶部为true  底部为false
				if (isTop) {

					if (NetUtil.getNetState(getActivity())) {
						pd = new CustomProgressDialog(getActivity(),R.style.dialog);
						pd.show();
						// Raising j above 1 means the refreshed results are shown but not saved to
						// the database.
						j++;
						getDataFromHttpByVolley();
						// The refresh header is closed at once, without waiting for the response;
						// the response callbacks close it again.
						pullListView.onRefreshComplete();
					} else {
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						pullListView.onRefreshComplete();
					}

				} else {//isTop 顶部为true  底部为false

					if (NetUtil.getNetState(getActivity())) {
						System.out.println(newsList.size()+"几个数据???????????");
						// A size that is a multiple of 10 is taken to mean more pages may follow.
						// Example: 20 entries request the next page, while 23 entries show the
						// last-page toast. An empty list also passes, since 0 % 10 is 0.
						if (newsList.size() % 10 == 0) {
							System.out.println(newsList.size()+"拿到几个数据???????????");
							i++;
							JiaZaiMore(i);
							Toast.makeText(getActivity(), "上拉加载", 500).show();
							pullListView.onRefreshComplete();
						} else {
							Toast.makeText(getActivity(), "已经是最后一页", 500).show();
							pullListView.onRefreshComplete();
						}

					} else {
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						pullListView.onRefreshComplete();
					}

				}
			}

		});
		// 条目监听
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表前有两个头部视图
				CourtBean courtBean = newsList.get(position -2);
				
				String url2 = courtBean.getUrl();// 新闻详情连接
				Intent intent = new Intent(getActivity(),
						NewsWebViewActivity.class);
				intent.putExtra("url", url2);// Url
				intent.putExtra("title", courtBean.getTitle());
				intent.putExtra("datetime", courtBean.getDatetime());
				intent.putExtra("id", courtBean.getId());
				intent.putExtra("pics", courtBean.getPics());
				intent.putExtra("type", courtBean.getType());
				startActivity(intent);
			}

		});
	}
	private void JiaZaiMore(int id) {
		// Builds the page URL from the page number and a fixed page size of 10; for example, id 2
		// yields the path ending in "-2-10.html".
		String jiazaiUrl = "http://courtapp.example/jiekou/app-zixun-"
				+ id + "-" + 10 + ".html";
		System.out.println(jiazaiUrl + "----------------------------------");
		StringRequest stringRequest = new StringRequest(jiazaiUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response
								+ "$$$$$$$---11111---########");
						// Each entry of a loaded page is saved to the database whatever j is, and
						// is then appended after the entries already shown.
						jiaZaiNewsList = NewsJson.getJiaZaiNewsList(response);
						if (jiaZaiNewsList != null && jiaZaiNewsList.size() > 0) {
							for (CourtBean bean : jiaZaiNewsList) {
								//添加数据到数据库
								handler.save(bean);
							}
							newsList.addAll(jiaZaiNewsList);
						}

						pullListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// 这一页没有加载到，下次上拉还请求这一页
						i--;
						Toast.makeText(pullListView.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(stringRequest);
	}
	/**
	 * 设置直接填充listview数据适配器
	 */
	private void setAdapter2() {
		// Each call creates a new ImageLoader and list adapter over the same newsList, sharing the
		// ImageCacheManager cache.
		imageLoader = new ImageLoader(requestQueue,ImageCacheManager.getInstance());
		adapter = new ListzixunAdapter(getActivity(), imageLoader,newsList);
		// 填充目标
		pullListView.setAdapter(adapter);
	}

	/**
	 * 设置viewpage adapter
	 */
	private void setAdapter() {
		// Passes this fragment as the click callback, so taps on a carousel page reach onClick
		// with that page's position.
		imageViewPageAdapter = new ImageViewPageAdapter(imageViews, this);
		vp_my.setAdapter(imageViewPageAdapter);
	}

	private void initData() {
		// Called only when newsList is non-empty; the carousel items come from its first entry.
		courtBean = newsList.get(0);
		courtGGs = courtBean.getCourtGGs();
		imageLoader2 = new ImageLoader(requestQueue,ImageCacheManager.getInstance());

		for (int i = 0; i < courtGGs.size(); i++) {
					try {
						// Each item pauses 100 ms before its first image URL is read from the JSON
						// array in pics. A parse error sets imgUrl to null so the item is skipped.
						Thread.sleep(100);
						imgUrl = new JSONArray(courtGGs.get(i).getPics())
								.getString(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						imgUrl = null;
					}
					// An item with no image URL, or one reached after the fragment detaches, gets
					// neither a page nor a dot.
					if (imgUrl == null || imgUrl.equals("") || getActivity() == null) {
						// 图片路径
						continue;
					}
					synchronized (TianChongViewPageFragment.class) {
						// Pages and dots are added only while the host is MainActivity; under any
						// other host the carousel stays empty.
						if (getActivity() instanceof MainActivity) {
							
							NetworkImageView imageView = new NetworkImageView(
									getActivity());
							if (imageView != null && getActivity() != null) {
								//给imageView设置图片地址
								imageView.setImageUrl(imgUrl, imageLoader2);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setDefaultImageResId(R.drawable.lunbotu);
								imageView.setErrorImageResId(R.drawable.lunbotu);
								imageViews.add(imageView);
								//创建view
								View view = new View(getActivity());
								//设置视图背景的dot_1
								view.setBackgroundResource(R.drawable.dot_1);
								//设置view整体大小
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
								params.leftMargin = 0;

								view.setLayoutParams(params);
								//给指示器添加小点
								ll_dd.addView(view);
							}

						}
					}
					
					// The pager adapter, if one exists yet, is notified after each item.
					if (imageViewPageAdapter != null) {
						imageViewPageAdapter.notifyDataSetChanged();
					}
		}
		//将第一个指示器改变颜色
		if(ll_dd.getChildAt(0) != null){
			ll_dd.getChildAt(0).setBackgroundResource(R.drawable.dot);
		}
		
	}
	private void getDataFromHttpByVolley() {
		// 拿到数据
		Bundle args = getArguments();
		// Resetting the page number means the next load-more after a reload requests page 2.
		i = 1;
		url = args.getString("url");
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// Both lists are cleared before parsing, so an empty or unparsable
						// response leaves the list and the carousel empty.
						newsList.clear();
						imageViews.clear();
						ArrayList<CourtBean> newslist = NewsJson.getNewsList(response);
						if (newslist != null
								&& newslist.size() > 0) {
							//添加数据库
							if(j == 1){
								for (CourtBean court: newslist) {
									handler.save(court);
								}
							}
							System.out.println(newslist+"%%%%%%%%%%%%%%%%");
							newsList.addAll(newslist);
						}

						setAdapter2();
						adapter.notifyDataSetChanged();
						// Old dots are removed before initData adds new ones, so the number of
						// dots matches the number of pages just built.
						ll_dd.removeAllViews();
						textView.setText("");
						if (newsList.size() > 0) {
							initData();
							// courtGGs here is the field that initData has just filled from the
							// first entry.
							if (courtGGs.size() > 0) {
								textView.setText(courtGGs.get(0).getTitle());
							}
						}
						if (imageViews != null) {
							setAdapter();
							imageViewPageAdapter.notifyDataSetChanged();
						}

						// pd has been set by whichever online path started this request.
						pd.dismiss();
						pullListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pd.dismiss();
						pullListView.onRefreshComplete();
						Toast.makeText(pullListView.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(stringRequest);
	}

	private void initView(View view) {
		//请求对列
		requestQueue = Volley.newRequestQueue(getActivity().getApplication());
		pullListView = (PullListView) view.findViewById(R.id.lv_pulllistview);
		View v = View.inflate(getActivity(), R.layout.viewpage_my, null);

		vp_my = (MyViewPage) v.findViewById(R.id.vp_my);
		// The carousel layout becomes a list header, which is why item positions are offset in the
		// click listener.
		pullListView.addHeaderView(v);

		imageViews = new ArrayList<ImageView>();
		ll_cc = (LinearLayout) v.findViewById(R.id.ll_cc);
		// The caption is built in code as a single white line, cut with an ellipsis, and added to
		// ll_cc under the pager.
		textView = new TextView(getActivity());
		textView.setTextSize(17);
		textView.setTextColor(Color.WHITE);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLines(1);
		ll_cc.addView(textView);
		ll_dd = (LinearLayout) v.findViewById(R.id.ll_dd);
	}

	@Override
	public void onClick(View item, int position, int i) {
		// An empty list yields null, and the tap is ignored.
		CourtBean courtBean = newsList.isEmpty() ? null : newsList.get(0);
		System.out.println(courtBean + "nimeineimeineimei");
		if (courtBean != null) {
			ArrayList<CourtGG> courtGGs = courtBean.getCourtGGs();
			if (courtGGs != null) {
				System.out.println(courtGGs.size()+"1234567890+++++");
				// position is the tapped carousel page and indexes the first entry's courtGGs.
				CourtGG courtGG = courtGGs.get(position);
				System.out.println(courtGG + "0987654321+++++");
				String url2 = courtGG.getUrl();// 新闻详情连接
				Intent intent = new Intent(getActivity(),
						NewsWebViewActivity.class);
				intent.putExtra("url", url2);// Url
				intent.putExtra("title", courtGG.getTitle());
				intent.putExtra("datetime", courtGG.getDatetime());
				intent.putExtra("id", courtGG.getId());
				intent.putExtra("pics", courtGG.getPics());
				intent.putExtra("type", courtGG.getType());
				startActivity(intent);
			} else {
				// courtGGs = null
				Intent intent = new Intent(getActivity(),
						NewsWebViewActivity.class);
				// When the first entry has no carousel items, a blank page is opened instead.
				intent.putExtra("url", "about:blank");
				startActivity(intent);
			}

		}

	}

	// 视图销毁时停止请求队列的线程，下次创建视图时再新建队列
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}
}
