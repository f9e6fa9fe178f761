/*
 * Shows a pull-to-refresh list of CourtBean1 items loaded as JSON through Volley, saves each
 * parsed item in DbHandler under TAG, and reads that saved set back when there is no network.
 * onCreateView builds the view, opens the database and a request queue, then either requests the
 * first page from the "url" argument or loads the cache. A first-page load replaces courtBeans1
 * and rebinds the adapter, a pull-up appends page i through JiaZaiMore, and a tap opens
 * NewsWebViewActivity with the item's fields. courtBeans1 is the single list the adapter reads,
 * and i is the paging cursor shared by both loaders.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.demo.pull.view.PullListView;
import com.example.activity.NewsWebViewActivity;
import com.example.adapter.ListgonggaoAdapter;
import com.example.bean.CourtBean1;
import com.example.cache.ImageCacheManager;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.example.utils.NewsListJson;

import java.util.ArrayList;
import java.util.List;

public class TianChongListViewPageFragment2 extends Fragment {
	/**
	 * Passed to DbHandler as the key both when saving items and when reading them back offline.
	 */
	public static String TAG="TianChongListViewPageFragment2";
	/**
	 * The same instance is handed to the adapter, so loads change it in place rather than
	 * replacing it.
	 */
	private List<CourtBean1> courtBeans1 = new ArrayList<CourtBean1>();
	private PullListView lv_pulllistview;
	private ArrayList<CourtBean1> newslist;
	private RequestQueue requestQueue = null;
	private ImageLoader imageLoader = null;
	private ListgonggaoAdapter adapter = null;
	/**
	 * i is the last page number requested for paging; j counts pull-down refreshes;
	 * getDataFromHttpByVolley resets both to 1.
	 */
	private int i,j;
	//数据库
	private DbHandler handler;
	private String url;
	private String url2;
	
	
	
	
	
	/**
	 * Stores the list URL in the fragment arguments, which Android keeps when it recreates the
	 * fragment, so getDataFromHttpByVolley can read it later.
	 */
	public static TianChongListViewPageFragment2 getInstance(String url){
		TianChongListViewPageFragment2 tianChongListViewPageFragment = new TianChongListViewPageFragment2();
		Bundle args = new Bundle();
		args.putString("url", url);
		tianChongListViewPageFragment.setArguments(args);
		return tianChongListViewPageFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpage, null);
		initView(view);
		// Must run before any request or cache read, since the offline branch and the response
		// callbacks both use handler.
		initDB();
		requestQueue = Volley.newRequestQueue(getActivity().getApplication());
		
		
		if(NetUtil.getNetState(getActivity())){
			getDataFromHttpByVolley();
			setListener();
			
		}else{
			// Offline, only items saved under TAG are shown; if the result is null, no adapter or
			// listeners are set and the list does not react to taps or pulls.
			List<CourtBean1> bean1s = handler.getCourtBean1s(TAG);
			if(bean1s !=null){
				courtBeans1.addAll(bean1s);
				setAdapter();
				adapter.notifyDataSetChanged();
				setListener();
			}
		}
		
		
		return view;
	}

	public void initDB() {
		if(getActivity() != null){
			handler = DbHandler.getInstance(getActivity());
		}
	}
	
	
	
	
	private void setListener() {
		lv_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked row position is taken as one past its index in courtBeans1.
				CourtBean1 courtBean1 = courtBeans1.get( position-1);
				url2 = courtBean1.getUrl();
				
				Intent intent = new Intent(getActivity(),NewsWebViewActivity.class);
				intent.putExtra("url", url2);
				intent.putExtra("title",courtBean1.getTitle() );
				
				intent.putExtra("datetime",courtBean1.getDatetime());
				intent.putExtra("id", courtBean1.getId());
				intent.putExtra("pics",courtBean1.getPics());
				intent.putExtra("type", courtBean1.getType());
				startActivity(intent);
				
			}
		});
		lv_pulllistview.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh(boolean isTop) {
				if(isTop){//下拉刷新
					if(NetUtil.getNetState(getActivity())){
						// getDataFromHttpByVolley sets j back to 1 right after this, so the
						// refreshed first page is still saved when it arrives.
						j++;
						getDataFromHttpByVolley();
						lv_pulllistview.onRefreshComplete();				
					}else{
						Toast.makeText(getActivity(),"亲 ,你的网络不给力啊!" , Toast.LENGTH_SHORT).show();
						lv_pulllistview.onRefreshComplete();				
	
					}
				}else{
					if(NetUtil.getNetState(getActivity())){
						// Pages hold 10 items, so a count that is a multiple of 10 means the last
						// page came back full and another may exist: with 20 items, i goes from 2
						// to 3 and page 3 is requested; with 15 items the last-page toast is
						// shown.
						if(courtBeans1.size()%10==0){
							i++;
						JiaZaiMore(i);
						Toast.makeText(getActivity(),"上拉加载" ,500).show();
						lv_pulllistview.onRefreshComplete();
						}else{
							Toast.makeText(getActivity(),"已经是最后一页" ,500).show();
							lv_pulllistview.onRefreshComplete();
				}
				}else{
					Toast.makeText(getActivity(),"亲 ,你的网络不给力啊!" , Toast.LENGTH_SHORT).show();
					lv_pulllistview.onRefreshComplete();				

				}
			}
		}});
		
	}


	private void setAdapter() {
		// A new loader and adapter are built over courtBeans1 on every call, so each first-page
		// load rebinds the list.
		imageLoader = new ImageLoader(requestQueue,
				ImageCacheManager.getInstance()); 
		adapter = new ListgonggaoAdapter(getActivity(),
				imageLoader,courtBeans1);

		lv_pulllistview.setAdapter(adapter);		
		
	}
	
	private void JiaZaiMore(int i) {
		// The page number i and the page size of 10 are placed in the URL; the 10 must stay in
		// step with the size % 10 check in the pull-up handler.
		String url = "http://app.newsportal.example/jiekou/app-gonggao-"+i+"-10.html";
		
		System.out.println(url+"----------------------------------");
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response+"$$$$$$$----------########");
						List<CourtBean1> jiaZaiNewsList = NewsListJson.getNewsListView(response);
							if(jiaZaiNewsList!=null&&jiaZaiNewsList.size()>0){
								for (CourtBean1 courtBean1 : jiaZaiNewsList) {
									// Each appended item is saved under TAG so it also shows up in
									// the offline list.
									handler.save(courtBean1,TAG);
								}
								
							courtBeans1.addAll(jiaZaiNewsList);
						}
							
						lv_pulllistview.onRefreshComplete();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载到，下次上拉还请求这一页
						TianChongListViewPageFragment2.this.i--;
						Toast.makeText(lv_pulllistview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
						

					}
				});
		requestQueue.add(stringRequest);

	}
	/**
	 * 从网络获取数据
	 */
	private void getDataFromHttpByVolley() {
		 // Read again on each call, so every pull-down hits the same URL the fragment was created
		 // with.
		 url = getArguments().getString("url");
		// Restarting the cursor at 1 makes the next pull-up ask for page 2 after a fresh first
		// page.
		i = 1;
		j = 1;

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response+"--------aa$$$$$$$$$aaa--------");
						//刷新时将集合内部数据全部清空
						courtBeans1.clear();
						// If parsing gives null or an empty list, courtBeans1 stays empty after
						// the clear and the adapter is still rebuilt, so the list shows nothing.
						newslist = NewsListJson.getNewsListView(response);

						if (newslist != null && newslist.size() > 0) {
							// j is set to 1 when this request is sent, so the page is saved unless
							// j changes before the response arrives.
							if(j==1){
								for (CourtBean1 courtBean1 : newslist) {
								handler.save(courtBean1,TAG);
								}
							}
							System.out.println(newslist+"%$#@&%$#@___________-------");
							courtBeans1.addAll(newslist);
							
						}
						
						setAdapter();
						adapter.notifyDataSetChanged();
						System.out.println("--------aa$$$$$$$$$aaa--------");
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(lv_pulllistview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();


					}
				});
		requestQueue.add(stringRequest);

	}



	private void initView(View view) {
		lv_pulllistview = (PullListView) view.findViewById(R.id.lv_pulllistview);
	}

	// 视图销毁时停止请求队列的线程，下次创建视图时再新建队列
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}
}
