/*
 * Hosts a six-page ViewPager of child fragments, with a row of six tab images and a title TextView
 * that follow the current page. onCreateView runs initView, initData, setAdapter and setListener
 * in that order, because the adapter needs the fragment list and the listeners need the views and
 * the tab list. Tab clicks and setSelection move the pager, and the page-change listener then
 * updates the title, recolours the tabs and records the selected index in mArg. The two header
 * buttons pass control to the hosting MainActivity, which opens its side lists.
 */
package com.example.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.ViewPageAdapter;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻Fragment
 * 
 */
public class NewsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared across instances and applied by resetMode().
	 */
	public static int bgColor = Color.WHITE;
	private ViewPager vp_news;
	private List<Fragment> fragments;
	private LinearLayout ll_tabs;
	private LinearLayout ll_titles;
	private ImageButton ib_app_set;
	private ImageButton ib_app_column;

	private TextView tv_three;

	/**
	 * Tab images in page order, so index i here matches page i, tv_columns[i] and iv_ids[i].
	 * initView fills this list.
	 */
	private List<ImageView> tabs;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;
	private ImageView iv_6;

	/**
	 * Index of the tab that is currently red. It starts at 0 for the first page and is overwritten
	 * after each selection so the previous tab can be greyed out.
	 */
	private int mArg = 0;
	String[] tv_columns = { "法院资讯", "裁判文书", "庭审直播", "典型案例", "权威发布", "开庭公告" };

	/**
	 * Kept in the same order as tabs and the fragment list, so onClick can map a clicked view's id
	 * to its page by its position in this array.
	 */
	private int[] iv_ids = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4,
			R.id.iv_5, R.id.iv_6 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_news, null);
		initView(view);
		initData();
		setAdapter();
		setListener();
		return view;
	}

	private void setAdapter() {
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager(), fragments);
		vp_news.setAdapter(adapter);
		// 缓存页面，避免fragment重复创建
		vp_news.setOffscreenPageLimit(5);
	}

	private void setListener() {

		// The listener below only fires on a page change, so the first page's title and colour are
		// set here directly.
		tv_three.setText(tv_columns[0]);
		tv_three.setTextColor(Color.RED);

		// 点击左侧页面按钮,显示主页左侧listView
		ib_app_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be MainActivity; any other host throws
				// ClassCastException on click.
				MainActivity activity = (MainActivity) getActivity();
				activity.showLeftList();
			}
		});
		// 点击右侧栏目按钮,显示主页右侧listView
		ib_app_column.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity activity = (MainActivity) getActivity();
				activity.showRightList();
			}
		});

		// 点击左侧分割图片
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setOnClickListener(this);
		}

		// vp页面片段出现监听
		vp_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// position indexes tv_columns and tabs directly, so the adapter must never hold more
				// than six pages.
				tv_three.setText(tv_columns[position]);

				// Example: moving from page 0 to page 2 paints tabs[2] red, greys tabs[0], then
				// stores 2 in mArg for the next change.
				tabs.get(position).setBackgroundColor(Color.RED);
				tabs.get(mArg).setBackgroundColor(Color.parseColor("#b7b7b7"));
				mArg = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * The add order fixes the page order and must match tv_columns and iv_ids. Each page gets its
	 * own endpoint string through its class's getInstance.
	 */
	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(TianChongViewPageFragment.getInstance("http://courtapp.chinacourt.org/jiekou/app-zixun-1-10.html"));
		fragments.add(CpwsTianChongListViewPageFragment.getInstance("http://courtapp.chinacourt.org/jiekou/app-wenshu-1-10.html"));
		fragments.add(TianChongTuPianViewPageFragment.getInstance("http://api.v.chinacourt.org/ts/app/page/1/pagenum/10.cgi"));
		fragments.add(TianChongListViewPageFragment.getInstance("http://courtapp.chinacourt.org/jiekou/app-anli-1-10.html"));
		fragments.add(TianChongListViewPageFragment1.getInstance("http://courtapp.chinacourt.org/jiekou/app-fabu-1-10.html"));
		fragments.add(TianChongListViewPageFragment2.getInstance("http://courtapp.chinacourt.org/jiekou/app-gonggao-1-10.html"));
	}

	private void initView(View view) {
		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		ll_titles = (LinearLayout) view.findViewById(R.id.ll_titles);
		ib_app_set = (ImageButton) view.findViewById(R.id.ib_app_set);
		ib_app_column = (ImageButton) view.findViewById(R.id.ib_app_column);
		vp_news = (ViewPager) view.findViewById(R.id.vp_news);
		tv_three = (TextView) view.findViewById(R.id.tv_three);

		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);
		iv_5 = (ImageView) view.findViewById(R.id.iv_5);
		iv_6 = (ImageView) view.findViewById(R.id.iv_6);

		tabs = new ArrayList<ImageView>();

		tabs.add(iv_1);
		tabs.add(iv_2);
		tabs.add(iv_3);
		tabs.add(iv_4);
		tabs.add(iv_5);
		tabs.add(iv_6);

	}

	@Override
	public void onClick(View v) {
		// The ids are distinct, so at most one page matches. A view whose id is not in iv_ids
		// leaves the pager unchanged.
		for (int i = 0; i < iv_ids.length; i++) {
			if (iv_ids[i] == v.getId()) {
				vp_news.setCurrentItem(i);
			}
		}
	}

	// 重新设置当前页面的背景色
	public void resetMode() {
		// Reads the shared static bgColor at call time, so a caller sets bgColor first and then
		// calls this method on each instance.
		vp_news.setBackgroundColor(bgColor);
	}

	// 切换到指定页面
	public void setSelection(int position) {
		// Goes through the pager, so the page-change listener updates the title and tabs just as a
		// tab click does.
		vp_news.setCurrentItem(position);
	}

}
