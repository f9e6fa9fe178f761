/*
 * Adapter that shows each CourtBean's title as one row of adapter_listcollect. New rows are
 * inflated and given a holder in their tag; recycled rows get their holder back from that tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bean.CourtBean;
import com.example.peoplecourt.R;

import java.util.List;

public class CollectAdapter extends BaseAdapter{

	private List<CourtBean> courtBeans;
	private Context context;
	/**
	 * The caller's list is kept as given; getCount and getItem read it directly, so a null list
	 * fails on the first getCount.
	 */
	public CollectAdapter(Context context,List<CourtBean> courtBeans) {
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
		viewHolder1 holder = null;
		if (convertView == null) {
			holder = new viewHolder1();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_listcollect, null);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder1) convertView.getTag();
		}

		// The TextView is looked up again on every bind, for new and recycled rows alike, before
		// its text is set.
		holder.tv_titlecollect = (TextView) convertView.findViewById(R.id.tv_titlecollect);
		
		// With an empty list getCount is zero, so this guard only matters if getView is called
		// outside the list's normal counts.
		if (courtBeans != null && courtBeans.size() != 0) {
			CourtBean courtBean = courtBeans.get(position);
			String title = courtBean.getTitle();
			holder.tv_titlecollect.setText(title);
		}
		
		return convertView;
	}
	
	
	
	class viewHolder1 {
		TextView tv_titlecollect;
	}

}
