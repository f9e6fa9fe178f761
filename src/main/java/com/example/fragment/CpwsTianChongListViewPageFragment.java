/*
 * Shows a pull-to-refresh list of CourtBean1 items loaded with Volley from the URL passed in the
 * arguments, and opens a tapped item in NewsWebViewActivity. With a network it fetches the first
 * page. Pulling down fetches it again, and pulling up fetches further numbered pages that are
 * appended to the list. Fetched items are also saved in DbHandler under TAG, and without a network
 * the items last saved under TAG are shown instead. courtBeans1 is the one list shared by the
 * adapter, the click handler and both loaders.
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.demo.pull.view.PullListView;
import com.example.activity.NewsWebViewActivity;
import com.example.adapter.ListcpwsAdapter;
import com.example.bean.CourtBean1;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.example.utils.NetUtil;
import com.example.utils.NewsListJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 判决文书的Fragment
 * 
 */
public class CpwsTianChongListViewPageFragment extends Fragment {

	private String url;
	private PullListView lv_pulllistview;
	private List<CourtBean1> courtBeans1 = new ArrayList<CourtBean1>();
	public static String TAG = "CpwsTianChongListViewPageFragment";
	private DbHandler handler;
	private ArrayList<CourtBean1> newslist;
	/**
	 * i is the last page number asked for by load-more, and each full reload resets it to 1. j
	 * goes up with each top refresh and is reset to 1 by getDataFromHttpByVolley. The first-page
	 * reply is saved to the database only while j equals 1.
	 */
	private int i, j;
	private RequestQueue requestQueue = null;
	private String url2;
	private ListcpwsAdapter adapter = null;

	// 提供一个静态方法，返回自身实例
	public static CpwsTianChongListViewPageFragment getInstance(String url) {
		// The URL travels in the arguments Bundle, so it survives fragment re-creation;
		// getDataFromHttpByVolley reads it back on each call.
		CpwsTianChongListViewPageFragment cpwstianChongListViewPageFragment = new CpwsTianChongListViewPageFragment();
		// 传递参数
		Bundle bundle = new Bundle();
		bundle.putString("url", url);// 传键值对数据
		// 设置参数
		cpwstianChongListViewPageFragment.setArguments(bundle);
		return cpwstianChongListViewPageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpage, null);
		initView(view);
		initDB();// 初始化同创建来具有缓存的库
		// A new queue is created for each view and stopped in onDestroyView.
		requestQueue = Volley.newRequestQueue(getActivity().getApplication());

		if (NetUtil.getNetState(getActivity())) {

			getDataFromHttpByVolley();
			setListener();// 设置监听器
		} else {
			// If the database returns null, nothing is shown and no click or refresh listener is
			// set.
			List<CourtBean1> bean1s = handler.getCourtBean1s(TAG);// 查找数据库中的CourtBean1数据
			if (bean1s != null) {
				courtBeans1.addAll(bean1s);
				setAdapter();// 设置适配器
				adapter.notifyDataSetChanged();
				setListener();// 设置监听器
			}
		}

		return view;
	}

	public void initDB() {
		// getActivity is null when the fragment is detached, and handler then stays null.
		if (getActivity() != null) {
			handler = DbHandler.getInstance(getActivity());// 建库
		}
	}

	private void setListener() {
		lv_pulllistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// For example, row position 3 opens courtBeans1.get(2).
						CourtBean1 courtBean1 = courtBeans1.get(position - 1);// 减去列表头部的条目数
						url2 = courtBean1.getUrl();
						Intent intent = new Intent(getActivity(),
								NewsWebViewActivity.class);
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
				if (isTop) {
					if (NetUtil.getNetState(getActivity())) {
						j = j + 1;
						getDataFromHttpByVolley();
						lv_pulllistview.onRefreshComplete();
					} else {
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						lv_pulllistview.onRefreshComplete();
					}

				} else {
					if (NetUtil.getNetState(getActivity())) {
						System.out
								.println(courtBeans1.size() + "几个数据???????????");
						// A size that is a multiple of 10, such as 20, requests the next page. Any
						// other size, such as 23, means the last reply came back short, so only
						// the last-page toast is shown.
						if (courtBeans1.size() % 10 == 0) {
							System.out
									.println(courtBeans1.size()
											+ "走这一步吗数据???????????");
							// The page number goes up before the request, and the error listener
							// steps it back down on failure.
							i = i + 1;
							JiaZaiMore(i);
							Toast.makeText(getActivity(), "上拉加载", 500).show();
							lv_pulllistview.onRefreshComplete();

						} else {

							Toast.makeText(getActivity(), "已经是最后一页", 500)
									.show();
							lv_pulllistview.onRefreshComplete();

						}

					} else {
						Toast.makeText(getActivity(), "亲 ,你的网络不给力啊!", Toast.LENGTH_SHORT).show();
						lv_pulllistview.onRefreshComplete();

					}
				}
			}
		});

	}

	private void setAdapter() {
		adapter = new ListcpwsAdapter(getActivity(), courtBeans1);
		lv_pulllistview.setAdapter(adapter);
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param i
	 */
	private void JiaZaiMore(int i) {
		// Built from the page number i. A reply that parses to null or to no items leaves the list
		// and the database unchanged.
		String jiazaiUrl = "http://courtapp.chinacourt.org/jiekou/app-wenshu-"
				+ i + "-10.html";
		System.out.println(jiazaiUrl + "----------------------------------");
		StringRequest stringRequest = new StringRequest(jiazaiUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response
								+ "$$$$$$$----------########");
						List<CourtBean1> jiaZaiNewsList = NewsListJson
								.getNewsListView(response);
						if (jiaZaiNewsList != null && jiaZaiNewsList.size() > 0) {
							for (CourtBean1 bean : jiaZaiNewsList) {
								handler.save(bean, TAG);
							}
							courtBeans1.addAll(jiaZaiNewsList);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

						}
						lv_pulllistview.onRefreshComplete();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载到，下次上拉还请求这一页
						CpwsTianChongListViewPageFragment.this.i--;
						Toast.makeText(lv_pulllistview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(stringRequest);

	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromHttpByVolley() {
		url = getArguments().getString("url");
		i = 1;
		j = 1;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response
								+ "--------aa$$$$$$$$$aaa--------");
						// The list is cleared before parsing, so a reply that yields no items
						// empties it. A new adapter is then built on the same list.
						courtBeans1.clear();
						newslist = NewsListJson.getNewsListView(response);
						if (newslist != null && newslist.size() > 0) {
							if (j == 1) {
								for (CourtBean1 bean : newslist) {
									handler.save(bean, TAG);
								}
							}
							System.out.println(newslist
									+ "%$#@&%$#@___________-------");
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
		lv_pulllistview = (PullListView) view
				.findViewById(R.id.lv_pulllistview);
	}

	// 视图销毁时停止请求队列的线程，下次创建视图时再新建队列
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}
}
