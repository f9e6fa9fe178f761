/*
 * Fills a list with one row per VideoData item, showing its title, its datetime and a picture
 * fetched by URL through the shared Volley ImageLoader. Rows are inflated once and then recycled:
 * a Holder kept in each row's tag carries the three views, and every call to getView rebinds them
 * to the item at the requested position.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.bean.VideoData;
import com.example.peoplecourt.R;

import java.util.List;

/**
 * 图片新闻单页的适配器
 * 
 */
public class TuPianAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<VideoData> videodatas;

	public TuPianAdapter(Context context, ImageLoader imageLoader,
			List<VideoData> videodatas) {
		this.context = context;
		this.imageLoader = imageLoader;
		// The list is kept by reference, so items the caller adds later appear after
		// notifyDataSetChanged, since getCount reads its size on each call.
		this.videodatas = videodatas;
	}

	@Override
	public int getCount() {
		return videodatas.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;// 当前的viewHolder
		if (null == convertView) {
			holder = new Holder();//新建 HOLDER
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tupian, null);// 生成convertView
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();//convertView 不为空，则取出其中的viewHolder
		}
		holder.imageView1 = (NetworkImageView) convertView
				.findViewById(R.id.imageView1);
		holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
		holder.tv_timetp = (TextView) convertView.findViewById(R.id.tv_timetp);
		VideoData videoData = videodatas.get(position);// 每次position不同的时候，就是所取的数据改变的时候
		String title = videoData.getTitle();
		String pics = videoData.getPics();
		String datetime = videoData.getDatetime();

		holder.textView1.setText(title);
		holder.tv_timetp.setText(datetime);
		holder.imageView1.setImageUrl(pics, imageLoader);
		holder.imageView1.setDefaultImageResId(R.drawable.lunbotu);
		// Right after setImageUrl the view may hold no picture yet, so the local placeholder is
		// drawn until the network image arrives.
		if (holder.imageView1.getDrawable() == null) {
			holder.imageView1.setImageResource(R.drawable.lunbotu);
		}
		holder.imageView1.setErrorImageResId(R.drawable.lunbotu);
		return convertView;
	}

	/**
	 * Per-row view cache stored as the row's tag, so a recycled row is rebound without creating a
	 * new Holder.
	 */
	class Holder {
		NetworkImageView imageView1;
		TextView textView1;
		TextView tv_timetp;
		LinearLayout ll_bb;
	}
}
