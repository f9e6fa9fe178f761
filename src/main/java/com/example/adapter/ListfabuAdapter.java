/*
 * Adapter for court release items that picks between a text-only row and a row with a network
 * image. getItemViewType parses each CourtBean1's pics JSON into the array field and returns
 * TYPE_1 for an empty array and TYPE_2 otherwise. getView calls it first, so array belongs to the
 * current row when the binding step takes its first element as the image URL; that call order is
 * the state the two methods share.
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
 * 法庭发布adapter
 * 
 */
public class ListfabuAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private Context context;
	private List<CourtBean1> courtBeans;
	/**
	 * Parsed pics of the row last typed by getItemViewType, read by getView right after it
	 * computes the type.
	 */
	private JSONArray array;
	private String imgUrl;
	/**
	 * View type ids must stay below getViewTypeCount(), so 0 and 1 here.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	public ListfabuAdapter(Context context, ImageLoader imageLoader,
			List<CourtBean1> courtBeans) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.courtBeans = courtBeans;
	}

	// 如果没有图片（他的字符串数组长度为零）
	@Override
	public int getItemViewType(int position) {
		// For pics of [] the length is 0 and the row is TYPE_1; for ["a.jpg"] the length is 1 and
		// it is TYPE_2; text that is not a JSON array becomes an empty array.
		try {
			// Pics that fail to parse count as no picture.
			array = new JSONArray(courtBeans.get(position).getPics());
		} catch (JSONException e) {
			e.printStackTrace();
			array = new JSONArray();
		}
		return array.length() == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// With two types the list view only passes a recycled view of the matching type, so the
		// holder cast below fits the layout in convertView.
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
		// Calling getItemViewType here both picks the layout and loads array for this position.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				// The text-only layout adapter_listfabu has no image view, so its holder holds
				// just title and time.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_listfabu, null);
				holder1 = new viewHolder1();
				holder1.tv_title = (TextView) convertView
						.findViewById(R.id.tv_titlefabu);
				holder1.tv_time = (TextView) convertView
						.findViewById(R.id.tv_timefabu);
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
			// A recycled view already carries the holder made when it was inflated, taken back
			// from its tag.
			switch (type) {
			case TYPE_1:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case TYPE_2:
					holder2 = (viewHolder2) convertView
							.getTag();
				break;
			default:
				break;
			}
		}

		// 数据绑定
		if (courtBeans != null && courtBeans.size() != 0) {
			switch (type) {
			case TYPE_1:
				CourtBean1 bean = courtBeans.get(position);
				String title = bean.getTitle();
				String datetime = bean.getDatetime();
				holder1.tv_title.setText(title);
				holder1.tv_time.setText(datetime);
				break;
			case TYPE_2:
				CourtBean1 courtBean = courtBeans.get(position);
				try {
					// Only the first URL in pics is shown; for ["a.jpg","b.jpg"] imgUrl is
					// "a.jpg".
					imgUrl = array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title1 = courtBean.getTitle();
				String datetime1 = courtBean.getDatetime();
				holder2.tv_title.setText(title1);
				holder2.tv_time.setText(datetime1);
				// An empty URL skips loading; otherwise Volley loads it, with newsleft as the
				// placeholder and the error image.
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
