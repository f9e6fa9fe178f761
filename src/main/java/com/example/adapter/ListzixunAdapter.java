/*
 * Adapter for CourtBean rows with two layouts, text-only adapter_listzixun and adapter_list1 with
 * a network image. getItemViewType parses the row's pics JSON into the shared array field and
 * returns TYPE_1 when it is empty and TYPE_2 otherwise. getView calls it before anything else, so
 * array holds the current row's pics when the binding step takes its first element as the URL for
 * Volley's ImageLoader. The adapter works on CourtBean rather than CourtBean1 but binds the same
 * title, time and picture fields.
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
import com.example.bean.CourtBean;
import com.example.peoplecourt.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListzixunAdapter extends BaseAdapter {

	/**
	 * Pics of the row last typed; getView reads it right after calling getItemViewType for the
	 * same position.
	 */
	private JSONArray array;
	private ImageLoader imageLoader;
	private Context context;
	private List<CourtBean> courtBeans;
	private String imgUrl;
	/**
	 * Type ids must lie between 0 and getViewTypeCount() minus 1.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	public ListzixunAdapter(Context context, ImageLoader imageLoader,
			List<CourtBean> courtBeans) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.courtBeans = courtBeans;
	}

	// 如果没有图片（他的字符串数组长度为零）
	@Override
	public int getItemViewType(int position) {
		try {
			// Parsing is done only when the list has rows; an empty list leaves array as it was.
			if(courtBeans!=null&&courtBeans.size()!=0){
				array = new JSONArray(courtBeans.get(position).getPics());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// pics that fail to parse count as no picture
			array = new JSONArray();
		}
		// For pics of [] the result is TYPE_1 and for ["a.jpg"] it is TYPE_2.
		return array.length() == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// Two types make the list view recycle only views of the same type, so the holder casts
		// below match.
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

		// Getting the type here also loads array for this position before the picture URL is read.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_listzixun, null);
				holder1 = new viewHolder1();
				holder1.tv_title = (TextView) convertView
						.findViewById(R.id.tv_titlezixun);
				holder1.tv_time = (TextView) convertView
						.findViewById(R.id.tv_timezixun);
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
			// A recycled view carries the holder stored in its tag when it was first inflated.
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
				CourtBean bean = courtBeans.get(position);
				String title = bean.getTitle();
				String datetime = bean.getDatetime();
				holder1.tv_title.setText(title);
				holder1.tv_time.setText(datetime);
				break;
			case TYPE_2:
				CourtBean courtBean = courtBeans.get(position);
				try {
					// Only the first picture is shown; for ["a.jpg","b.jpg"] imgUrl becomes
					// "a.jpg".
					imgUrl = array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title1 = courtBean.getTitle();
				String datetime1 = courtBean.getDatetime();
				holder2.tv_title.setText(title1);
				holder2.tv_time.setText(datetime1);
				// An empty URL skips loading; otherwise the ImageLoader fetches it, with newsleft
				// as placeholder and error image.
				if (!imgUrl.equals(""))
				{
					holder2.iv_net.setImageUrl(imgUrl, imageLoader);
					holder2.iv_net.setDefaultImageResId(R.drawable.newsleft);
					holder2.iv_net.setErrorImageResId(R.drawable.newsleft);
				}
				break;
			default:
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
