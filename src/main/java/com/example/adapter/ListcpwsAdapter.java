/*
 * Adapter that shows each CourtBean1's title and time in one adapter_listcpws row, keeping the two
 * TextViews in a holder stored in the row's tag so recycled rows skip the lookups.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.example.bean.CourtBean1;
import com.example.peoplecourt.R;

import java.util.List;

public class ListcpwsAdapter extends BaseAdapter{
	private Context context;
	private List<CourtBean1> courtBeans;

	/**
	 * The list is stored as given and read directly by getCount, getItem and getView.
	 */
	public ListcpwsAdapter(Context context, List<CourtBean1> courtBeans) {
		this.context = context;
		this.courtBeans = courtBeans;
	}

	@Override
	public int getCount() {
		return courtBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return courtBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up only when a row is first inflated; a recycled row gets them from its
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_listcpws, null);
			holder.tv_title1 = (TextView) convertView
					.findViewById(R.id.tv_titlecpws);
			holder.tv_time1 = (TextView) convertView
					.findViewById(R.id.tv_timecpws);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 数据绑定
			CourtBean1 bean1 = courtBeans.get(position);
			String title = bean1.getTitle();
			String datetime = bean1.getDatetime();
			holder.tv_title1.setText(title);
			holder.tv_time1.setText(datetime);

		return convertView;
	}

	class Holder {
		TextView tv_title1;
		TextView tv_time1;
		NetworkImageView iv_net;
	}
}
