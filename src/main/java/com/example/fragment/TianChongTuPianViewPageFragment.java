/*
 * Shows a pull-to-refresh list of VideoData items loaded as JSON through Volley, saves parsed
 * items in DbHandler, and shows everything DbHandler returns from getVideoDatas() when there is no
 * network. onCreateView inflates the view, opens the database and a request queue, then either
 * requests the first page from the "url" argument or reads the cache. A first-page load clears and
 * refills videoDatas and rebinds the adapter, a pull-up appends page i through JiaZaiMore, and a
 * tap opens NewsWebViewActivity with the item's fields. videoDatas is the single list the adapter
 * reads, and i is the paging cursor shared by both loaders.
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
import com.example.adapter.TuPianAdapter;
import com.example.bean.VideoData;
import com.example.cache.ImageCacheManager;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.example.utils.VideoJson;

import java.util.ArrayList;
import java.util.List;

public class TianChongTuPianViewPageFragment extends Fragment {
	private List<VideoData> videoDatas = new ArrayList<>();
	private PullListView lv_pulllistview;
	private ArrayList<VideoData> videoDatass;
	private RequestQueue requestQueue;
	/**
	 * i is the last page requested and is reset to 1 by each first-page load; j counts pull-down
	 * refreshes and is never reset, so it stays at 1 only until the first pull-down.
	 */
	private int i = 1, j = 1;
	private TuPianAdapter adapter;
	private DbHandler handler;

	/**
	 * Stores the list URL in the fragment arguments, which Android keeps when it recreates the
	 * fragment, so getDataFromHttpByVolley can read it later.
	 */
	public static TianChongTuPianViewPageFragment getInstance(String url){
		TianChongTuPianViewPageFragment tianChongTuPianViewPageFragment = new TianChongTuPianViewPageFragment();
		Bundle args = new Bundle();
		args.putString("url",url);
		tianChongTuPianViewPageFragment.setArguments(args);
		return tianChongTuPianViewPageFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_viewpage, null);

		initView(view);
		// Must run before any request or cache read, since the offline branch and the response
		// callbacks both use handler.
		initDB();
		requestQueue = Volley.newRequestQueue(getActivity());
		if(NetUtil.getNetState(getActivity())){
			getDataFromHttpByVolley();
			setListener();
		}else{
			// Cached items are read without a key, unlike the other list's TAG-keyed cache; if
			// null, no adapter or listeners are set and the list stays inert.
			List<VideoData> datas = handler.getVideoDatas();
			if(datas != null){
				videoDatas.addAll(datas);
				setAdapter();
				setListener();
			}
		}
		
		return	view;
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
				// The clicked row position is taken as one past its index in videoDatas.
				VideoData videoData = videoDatas.get(position-1);
				String url2 = videoData.getUrl();
				Intent intent = new Intent(getActivity(),NewsWebViewActivity.class);
				intent.putExtra("url", url2);
				intent.putExtra("title",videoData.getTitle());
				intent.putExtra("datetime", videoData.getDatetime());
				intent.putExtra("id", videoData.getId());
				intent.putExtra("pics", videoData.getPics());
				
				startActivity(intent);


			}
		});
		lv_pulllistview.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh(boolean isTop) {
				if(isTop){//下拉刷新
					if(NetUtil.getNetState(getActivity())){

						// Once j passes 1 it stays there, so first-page responses after any
						// pull-down are displayed but no longer saved (see the j==1 check).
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
						// page came back full and another may exist: with 10 items, i goes from 1
						// to 2 and page 2 is requested; with 17 items the last-page toast is
						// shown.
						if(videoDatas.size()%10==0){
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
				}}});

	}

	private void JiaZaiMore(int i) {
		
		// The page number i and the page size of 10 are placed in the URL; the 10 must stay in
		// step with the size % 10 check in the pull-up handler.
		String url = "http://video.newsportal.example/ts/app/page/"+i+"/pagenum/10.cgi";
		System.out.println(url+"------庭审直播-----------");

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					

					@Override
					public void onResponse(String response) {
						System.out.println(response+"$$$$$$$-庭审直播--########");
						List<VideoData> jiaZaivideoDatas = VideoJson.getNewsList(response);
						if(jiaZaivideoDatas!=null&&jiaZaivideoDatas.size()>0){
							for (VideoData videoData : jiaZaivideoDatas) {
								// Each appended item is saved so it also shows up in the offline
								// list.
								handler.save(videoData);
								
							}
							videoDatas.addAll(jiaZaivideoDatas);
						}
						
						lv_pulllistview.onRefreshComplete();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载到，下次上拉还请求这一页
						TianChongTuPianViewPageFragment.this.i--;
						Toast.makeText(lv_pulllistview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
						
					}
				});
		requestQueue.add(stringRequest);

	}
	private void setAdapter() {
		// A new loader and adapter are built over videoDatas on every call, so each first-page
		// load rebinds the list.
		ImageLoader imageLoader = new ImageLoader(requestQueue,
				ImageCacheManager.getInstance()); 
		adapter = new TuPianAdapter(getActivity(),
				imageLoader, videoDatas);

		lv_pulllistview.setAdapter(adapter);
	}


	/**
	 * 从网络获取数据
	 */
	private void getDataFromHttpByVolley() {
		// Read again on each call, so every pull-down hits the same URL the fragment was created
		// with.
		String url = getArguments().getString("url");
		// 重新加载第一页后分页从头开始
		i = 1;

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						//刷新时将集合内部数据全部清空
						videoDatas.clear();
						// If parsing gives null or an empty list, videoDatas stays empty after the
						// clear and the adapter is still rebuilt, so the list shows nothing.
						videoDatass = VideoJson.getNewsList(response);
						if (videoDatass != null && videoDatass.size() > 0) {

							// Saving happens only while no pull-down refresh has occurred, because
							// j is incremented there and never set back.
							if(j==1){
								for (VideoData video : videoDatass) {
									handler.save(video);
								}	
							}



							videoDatas.addAll(videoDatass);
							
						}
						setAdapter();
						adapter.notifyDataSetChanged();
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
