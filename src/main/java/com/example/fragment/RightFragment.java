/*
 * Shows a nine-row column menu. The first six rows switch the news pages through MainActivity, and
 * rows 6 to 8 expand in place into sub-item lists. Expanding a row starts a network request for
 * column data and at once builds the sub-items from local string lists. Tapping a sub-item, when
 * the device is online and data has arrived, opens a web view activity with the URL found in the
 * parsed data at that row and sub-item index. currentPosition tracks the single expanded row, and
 * the request queue lives as long as the view.
 */
package com.example.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.activity.NewsWebViewActivity1;
import com.example.bean.Children;
import com.example.bean.ColumnData;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.utils.ColumnJson;
import com.example.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 右边划出的栏目列表Fragment
 * 
 */
public class RightFragment extends Fragment {
	private ListView lv_right;
	/**
	 * Adapter position of the row whose sub-list is open, or -1 when none is open. At most one row
	 * is expanded at a time.
	 */
	private int currentPosition = -1;
	private MyRightAdapter adapter;
	/**
	 * Latest parse result. It is copied into columnDatas only when it is non-null and non-empty.
	 */
	private ArrayList<ColumnData> columnDatass;
	private RequestQueue requestQueue = null;
	/**
	 * Filled only by the request callback and read by sub-item clicks. The same list object is
	 * cleared and refilled, never replaced.
	 */
	private List<ColumnData> columnDatas = new ArrayList<ColumnData>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_right, null);
		initView(view);
		initData();
		 // Created before setAdapter and setListener, so the queue exists before any row can be
		 // tapped.
		 requestQueue = Volley.newRequestQueue(getActivity().getApplication());
		setAdapter();
		setListener();
		return view;
	}
	
	
	private void setListener() {
		//右侧栏目按钮,ListView的点击监听
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the first six rows map to news pages; rows 6 to 8 expand through their
				// arrow button instead. The instanceof check skips the call when another activity
				// hosts this fragment.
				if (position<6) {
					if (getActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) getActivity();
					activity.setLeftListSelection(position);
					}

				}
			}
		});
		
	}

	private void setAdapter() {
		adapter = new MyRightAdapter();
		lv_right.setAdapter(adapter);
	}

	/**
	 * item holds the nine top-level labels; item1, item2 and item3 hold the sub-items of rows 6, 7
	 * and 8.
	 */
	ArrayList<String> item, item1, item2, item3;
	ArrayList<Integer> list;

	private void initData() {
		// Icons are in the same order as item, one per row. getView indexes both lists by
		// position, so they must stay the same length.
		list = new ArrayList<Integer>();
		list.add(R.drawable.fyzixun);
		list.add(R.drawable.cpwenshu);
		list.add(R.drawable.tszhibo);
		list.add(R.drawable.dxanli);
		list.add(R.drawable.qwfabu);
		list.add(R.drawable.ktgaonggao);
		list.add(R.drawable.wnfuwu);
		list.add(R.drawable.tnjianyi);
		list.add(R.drawable.fyjieshao);

		item = new ArrayList<String>();
		item1 = new ArrayList<String>();
		item2 = new ArrayList<String>();
		item3 = new ArrayList<String>();

		item.add("法院资讯");
		item.add("裁判文书");
		item.add("庭审直播");
		item.add("典型案例");
		item.add("权威发布");
		item.add("开庭公告");
		item.add("为你服务");
		item.add("听你建言");
		item.add("法院介绍");

		item1.add("案件查询");
		item1.add("执行查询");
		item1.add("诉讼服务");
		item1.add("申诉信访");
		item1.add("法院公告");

		item2.add("院长信箱");
		item2.add("代表委员沟通平台");

		item3.add("最高人民法院简介");
		item3.add("最高人民法院领导");
		item3.add("最高人民法院机构");
		item3.add("最高人民法院内设部门");
		item3.add("联系方式");
		item3.add("全国法院名录");
	}

	private void initView(View view) {
		lv_right = (ListView) view.findViewById(R.id.lv_right);
	}
	
	class MyRightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from item, so list must have at least as many entries.
			return item.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A Holder is created only for a newly inflated row and recycled rows reuse it, though
			// its view fields are looked up again on every call.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_right_fragment_list, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// 左侧与右侧列表项内容的初始化
			holder.iv_left_list = (ImageView) convertView.findViewById(R.id.iv_left_list);
			holder.tv_left_list = (TextView) convertView.findViewById(R.id.tv_left_list);
			holder.iv_right_list = (ImageView) convertView.findViewById(R.id.iv_right_list);

			holder.iv_left_list.setImageResource(list.get(position));
			holder.tv_left_list.setText(item.get(position));

			// 1---------------->第一层

			if (position < 6) {

				// Rows below 6 have no sub-list, so their expand arrow is hidden.
				holder.iv_right_list.setVisibility(View.GONE);
			} else {
				holder.iv_right_list.setVisibility(View.VISIBLE);
			}
			// 2--------------->第二层
			holder.iv_right_list.setBackgroundResource(R.drawable.btn01);
			// Sub-item container inside this row, which createSecondItem fills and the click
			// handler shows or hides.
			final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);

			holder.iv_right_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 列表项的结构发生改变
					holder.iv_right_list.setBackgroundResource(R.drawable.btn01);
					// Tapping the open row again collapses it and clears currentPosition.
					if (currentPosition == position) {
						linearLayout.setVisibility(View.GONE);

						holder.iv_right_list.setBackgroundResource(R.drawable.btn01);

						currentPosition = -1;
					} else {
						if (currentPosition != -1) {
							// getChildAt按可见子项编号，需减去第一个可见位置
							View currentChild = lv_right.getChildAt(currentPosition - lv_right.getFirstVisiblePosition());
							// getChildAt returns null when the previously open row has scrolled
							// out of view, and that row is then not reset here. Example: with
							// first visible position 3 and open row 7, the child at index 4 is
							// collapsed.
							if (currentChild != null) {
								currentChild.findViewById(R.id.iv_right_list).setBackgroundResource(R.drawable.btn01);
								currentChild.findViewById(R.id.ll).setVisibility(View.GONE);
							}

						}
						//网络请求栏目名的数据
						getDataFromHttpByVolley();
						
						// 当前状态发生改变
						// 数据的填充
						createSecondItem(linearLayout, position, holder);

						// 点击之后，设置点击item以下linearLayout可见
						// 当前元素的背景设置为点击时的样子
						holder.iv_right_list.setBackgroundResource(R.drawable.btn02);
						// The tapped row is on screen, so its child index is its position minus
						// the first visible position.
						lv_right.getChildAt(position - lv_right.getFirstVisiblePosition()).findViewById(R.id.ll).setVisibility(View.VISIBLE);
						currentPosition = position;
					}
				}
			});

		return convertView;

		}
	}

	// 第二级别
	private void createSecondItem(LinearLayout linearLayout, final int position, final Holder holder) {
		// Old sub-items are removed first so reopening a row does not add duplicates. Each
		// sub-item is a one-pixel black divider followed by a text view.
		linearLayout.removeAllViews();
		if (position == 6) {
			for (int i = 0; i < item1.size(); i++) {
				// A height of 1 pixel at full width draws a thin divider line.
				LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				final View view = new View(getActivity());
				view.setBackgroundColor(Color.BLACK);
				view.setLayoutParams(vl);
				linearLayout.addView(view);
				TextView textView = new TextView(getActivity());
				textView.setTextSize(17);
				textView.setPadding(0, 23, 0, 23);
				LinearLayout.LayoutParams vl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				vl2.setMargins(70, 0, 0, 0);
				textView.setLayoutParams(vl2);
				textView.setText(item1.get(i));
				linearLayout.addView(textView);
				// Copied to a final local so each click handler keeps its own sub-item index.
				final int childIndex=i;
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Nothing happens when the device is offline or before the response
						// arrives, because the request started at expand time is asynchronous.
						if (NetUtil.getNetState(getActivity())) {
						if (columnDatas!=null&&columnDatas.size()>0) {
							// Reads top-level entry 6 of the parsed data to match this row's
							// position. The sub-item index then picks the child whose URL is
							// opened.
							String url = columnDatas.get(6).getChildrens().get(childIndex).getColumn_url();
							Intent intent=new Intent(getActivity(),NewsWebViewActivity1.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
						}
					}
				});
			}
		}

		// Built the same way as row 6, using item2 and parsed entry 7.
		if (position == 7) {
			for (int i = 0; i < item2.size(); i++) {
				LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				View view = new View(getActivity());
				view.setBackgroundColor(Color.BLACK);
				view.setLayoutParams(vl);
				linearLayout.addView(view);

				TextView textView = new TextView(getActivity());
				textView.setTextSize(17);

				textView.setPadding(0, 23, 0, 23);
				LinearLayout.LayoutParams vl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				vl2.setMargins(70, 0, 0, 0);
				textView.setLayoutParams(vl2);
				textView.setText(item2.get(i));
				linearLayout.addView(textView);
				final int childIndex=i;
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (NetUtil.getNetState(getActivity())) {
						if (columnDatas!=null&&columnDatas.size()>0) {
							String url = columnDatas.get(7).getChildrens().get(childIndex).getColumn_url();
							Intent intent=new Intent(getActivity(),NewsWebViewActivity1.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
						}
					}
				});
			}
		}
		// Built the same way again for row 8, using item3 and parsed entry 8.
		if (position == 8) {
			for (int i = 0; i < item3.size(); i++) {
				LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				View view = new View(getActivity());
				view.setBackgroundColor(Color.BLACK);
				view.setLayoutParams(vl);
				linearLayout.addView(view);

				TextView textView = new TextView(getActivity());
				textView.setTextSize(17);

				textView.setPadding(0, 23, 0, 23);
				LinearLayout.LayoutParams vl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				vl2.setMargins(70, 0, 0, 0);
				textView.setLayoutParams(vl2);
				textView.setText(item3.get(i));
				linearLayout.addView(textView);
				final int childIndex=i;
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (NetUtil.getNetState(getActivity())) {
						if (columnDatas!=null&&columnDatas.size()>0) {
							String url = columnDatas.get(8).getChildrens().get(childIndex).getColumn_url();
							Intent intent=new Intent(getActivity(),NewsWebViewActivity1.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
						}
					}
				});
			}
		}
	}
	

	
	/**
	 * Per-row view references, stored as the row view's tag.
	 */
	class Holder {
		ImageView iv_left_list;
		TextView tv_left_list;
		ImageView iv_right_list;
	}

	private void getDataFromHttpByVolley() {
		// Each expand sends a new request, and Volley delivers the response on the main thread.
		StringRequest stringRequest = new StringRequest("http://api.v.chinacourt.org/kehuduan-fenlei.cgi",new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println(response+"栏目名有没有獲取網絡数据??????");
						// The list is cleared before parsing, so a parse that yields null or
						// nothing leaves it empty and sub-item clicks do nothing.
						columnDatas.clear();
						columnDatass = ColumnJson.getColumnList(response);
						System.out.println(columnDatass+"栏目名有没有解析網絡数据??????"	);
						if (columnDatass != null&&columnDatass.size()>0) {
						columnDatas.addAll(columnDatass);
						}
						
					}
				}, new Response.ErrorListener() {

					// Errors are ignored, so columnDatas keeps whatever the last successful
					// response left in it.
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		requestQueue.add(stringRequest);
	}
	
	

	// 视图销毁时停止请求队列的线程，下次创建视图时再新建队列
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}
}
