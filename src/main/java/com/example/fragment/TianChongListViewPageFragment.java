/*
 * Shows one paged list of court items fetched with Volley from the URL passed to getInstance, and
 * falls back to rows saved under TAG when there is no network. onCreateView inflates the view,
 * opens handler, creates requestQueue and then either requests the first page or reads the cache;
 * listeners are attached only after one of those paths runs. Pull-down reloads the first page from
 * the argument URL and resets the page counter. Pull-up requests the next numbered page and
 * appends it to courtBeans1, the list the adapter holds. onDestroyView stops the queue that
 * onCreateView built.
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
import com.example.adapter.ListanliAdapter;
import com.example.bean.CourtBean1;
import com.example.cache.ImageCacheManager;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.example.utils.NewsListJson;

import java.util.ArrayList;
import java.util.List;

public class TianChongListViewPageFragment extends Fragment{
	
	/**
	 * Key under which rows are saved and read back through handler; changing it leaves rows saved
	 * under the old value unread.
	 */
	public static String TAG = "TianChongListViewPageFragment";
	
	private PullListView lv_pulllistview;
	private ArrayList<CourtBean1> newslist;
	private String url;
	private String url2;
	private DbHandler handler;
	/**
	 * Backing list handed to the adapter; the loaders change it in place, and item clicks index
	 * into it.
	 */
	private List<CourtBean1> courtBeans1 = new ArrayList<CourtBean1>();
	private RequestQueue requestQueue = null;
	private ImageLoader imageLoader = null;
	private ListanliAdapter adapter = null;
	private List<CourtBean1> jiaZaiNewsList;
	/**
	 * i is the last page requested by pull-up and is reset to 1 on every full reload; j counts
	 * full reloads from 1, so only the first one writes to the cache.
	 */
	private int i = 1;
	private int j = 1;
	

	/**
	 * The url goes into the arguments bundle, where getDataFromHttpByVolley reads it back on every
	 * full reload.
	 */
	public static TianChongListViewPageFragment getInstance(String url) {
		TianChongListViewPageFragment fragment = new TianChongListViewPageFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * handler stays null when no activity is attached, and every later read or save goes through
	 * it.
	 */
	public void initDB() {
		if(getActivity() != null){
			handler = DbHandler.getInstance(getActivity());
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpage, null);
		initView(view);
		initDB();
		// Built from the application context and stopped in onDestroyView, so each new view gets a
		// fresh queue.
		requestQueue = Volley.newRequestQueue(getActivity().getApplication());
		if(NetUtil.getNetState(getActivity())){
			    getDataFromHttpByVolley();
			    setListener();
        }else{
        	// Offline with no cached rows, neither an adapter nor the listeners are set.
        	courtBeans1 = handler.getCourtBean1s(TAG);
			if(courtBeans1 != null && courtBeans1.size() > 0){
				setAdapter();
				adapter.notifyDataSetChanged();
				setListener();
			}
        }
		return view;
	}
	
	private void setListener() {
		lv_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one: position 1 maps to courtBeans1 index 0, and
				// position 3 to index 2.
				CourtBean1 courtBean1 = courtBeans1.get(position-1);
				url2 = courtBean1.getUrl();
				Intent intent = new Intent(getActivity(), NewsWebViewActivity.class);
				intent.putExtra("url", url2);
				intent.putExtra("title", courtBean1.getTitle());
				intent.putExtra("datetime", courtBean1.getDatetime());
				intent.putExtra("id", courtBean1.getId());
				intent.putExtra("pics", courtBean1.getPics());
				intent.putExtra("type", courtBean1.getType());
				startActivity(intent);
			}
		});
		
		lv_pulllistview.setonRefreshListener(new PullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean isTop) {
				if(isTop){
					if(NetUtil.getNetState(getActivity())){
						// Counting this reload makes j greater than 1, so its response is not
						// saved to the cache again.
						j ++;
						getDataFromHttpByVolley();
						lv_pulllistview.onRefreshComplete();
						
					}else{
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						lv_pulllistview.onRefreshComplete();
					}
				}else{
					if(NetUtil.getNetState(getActivity())){
						// pages hold 10 items; a partial page means there is no more
						if(courtBeans1.size()%10 == 0){
							// With 20 rows after two pages, 20 % 10 is 0, so i goes from 2 to 3
							// and page 3 is requested; with 23 rows nothing is sent.
							i ++;
							JiaZaiMore(i);
							Toast.makeText(getActivity(), "上拉加载", 500).show();
							lv_pulllistview.onRefreshComplete();
						}else{
							Toast.makeText(getActivity(), "已经是最后一页", 500).show();
							lv_pulllistview.onRefreshComplete();
						}
					}else{
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						lv_pulllistview.onRefreshComplete();
					}
				}
			}
		});
	}
	
	private void setAdapter() {
		imageLoader = new ImageLoader(requestQueue, ImageCacheManager.getInstance());
		adapter = new ListanliAdapter(getActivity(), imageLoader, courtBeans1);
		lv_pulllistview.setAdapter(adapter); 
	}
	
	private void JiaZaiMore(int i) {
		// The URL carries the page number and a page size of 10, which the size % 10 check in the
		// pull-up handler relies on.
		String jiazaiUrl = "http://courtapp.chinacourt.org/jiekou/app-anli-"+i+"-10.html";
		System.out.println(jiazaiUrl+"----------------------------------");
		StringRequest stringRequest = new StringRequest(jiazaiUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				jiaZaiNewsList = NewsListJson.getNewsListView(response);
				if(jiaZaiNewsList != null && jiaZaiNewsList.size() > 0){
					for (CourtBean1 courtBean1 : jiaZaiNewsList) {
						// Pages added by pull-up are saved under TAG on every call, unlike full
						// reloads after the first.
						handler.save(courtBean1, TAG);
					}
					// Appends to the adapter's list in place rather than building a new adapter.
					courtBeans1.addAll(jiaZaiNewsList);
				}
				lv_pulllistview.onRefreshComplete();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// 这一页没有加载到，下次上拉还请求这一页
				TianChongListViewPageFragment.this.i--;
				Toast.makeText(lv_pulllistview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
				
			}
		});
		requestQueue.add(stringRequest);
	}

	private void getDataFromHttpByVolley() {
			
			// The URL is read again from the arguments each time, and i is reset so the next
			// pull-up asks for page 2.
			url = getArguments().getString("url");
			i = 1;
			StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Clearing comes before parsing, so a response that yields no items leaves the
					// list empty rather than showing the old rows.
					courtBeans1.clear();
					newslist = NewsListJson.getNewsListView(response);
					if(newslist != null && newslist.size() > 0){
						// only the first load is cached
						if(j == 1){
						for (CourtBean1 courtBean1 : newslist) {
							handler.save(courtBean1, TAG);
						}
						}
						courtBeans1.addAll(newslist);
					}
					// Every full reload builds a new ImageLoader and adapter, both bound to the
					// same courtBeans1.
					setAdapter();
					adapter.notifyDataSetChanged();
					System.out.println("--------aa$$$$$$$$$aaa--------");
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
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
