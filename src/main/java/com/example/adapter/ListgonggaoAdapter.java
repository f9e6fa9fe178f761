/*
 * Adapter for notice items with two row layouts, text-only adapter_listgonggao and adapter_list1
 * with a network image. getItemViewType parses each CourtBean1's pics into the array field and
 * chooses the type from its length, and getView calls it at the start so array matches the row
 * being bound. The first entry of that array then becomes the image URL that Volley's ImageLoader
 * fetches, which makes the call order inside getView the link between the two methods.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.bean.CourtBean1;
import com.example.peoplecourt.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 公告
 * 
 */
public class ListgonggaoAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private Context context;
	private List<CourtBean1> courtBeans;
	private String imgUrl;
	/**
	 * Set by getItemViewType and read by getView for the same position, right after the type is
	 * computed.
	 */
	private JSONArray array;
	/**
	 * Type ids run from 0 to getViewTypeCount() minus 1.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	public ListgonggaoAdapter(Context context, ImageLoader imageLoader,
			List<CourtBean1> courtBeans) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.courtBeans = courtBeans;
	}

	@Override
	public int getItemViewType(int position) {
		try {
			// If parsing fails, the row counts as one without a picture.
			array = new JSONArray(courtBeans.get(position).getPics());
		} catch (JSONException e) {
			e.printStackTrace();
			array = new JSONArray();
		}
		return array.length() == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycling per type, so a recycled convertView always has the holder class
		// that its type expects.
		return 2;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		// This call both selects the layout and refreshes array for this row before binding reads
		// it.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_listgonggao, null);
				holder1 = new viewHolder1();
				holder1.tv_title = (TextView) convertView
						.findViewById(R.id.tv_titlegg);
				holder1.tv_time = (TextView) convertView
						.findViewById(R.id.tv_timegg);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_list1, null);
				holder2 = new viewHolder2();
				holder2.tv_title = (TextView) convertView
						.findViewById(R.id.tv_titlenet);
				holder2.tv_time = (TextView) convertView
						.findViewById(R.id.tv_timenet);
				holder2.iv_net = (NetworkImageView) convertView
						.findViewById(R.id.iv_netgongyong);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			// Recycled views bring back the holder stored in their tag when they were inflated.
			switch (type) {
			case TYPE_1:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (viewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// 数据绑定
		if (courtBeans != null && courtBeans.size() != 0) {
			switch (type) {
			case TYPE_1:
				CourtBean1 courtBean = courtBeans.get(position);
				String title = courtBean.getTitle();
				String datetime = courtBean.getDatetime();
				holder1.tv_title.setText(title);
				holder1.tv_time.setText(datetime);
				break;
			case TYPE_2:
				CourtBean1 courtBean1 = courtBeans.get(position);
				try {
					// The first string in pics is the picture URL; for ["a.jpg","b.jpg"] it is
					// "a.jpg".
					imgUrl = array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title1 = courtBean1.getTitle();
				String datetime1 = courtBean1.getDatetime();
				holder2.tv_title.setText(title1);
				holder2.tv_time.setText(datetime1);
				// An empty URL leaves the image view as it is; any other value is loaded through
				// the ImageLoader, with newsleft shown while loading and on error.
				if (!imgUrl.equals(""))
				{
					holder2.iv_net.setImageUrl(imgUrl, imageLoader);
					holder2.iv_net.setDefaultImageResId(R.drawable.newsleft);
					holder2.iv_net.setErrorImageResId(R.drawable.newsleft);
				}
				break;
			}
		}

		return convertView;
	}

	class viewHolder1 {
		TextView tv_title;
		TextView tv_time;
	}
	
	class viewHolder2 {
			TextView tv_title;
			TextView tv_time;
			NetworkImageView iv_net;
		}
}
