/*
 * Lists the entries stored under NewsWebViewActivity.TAG in the DbHandler store and lets the user
 * open or delete them. onCreate binds the views, gets the DbHandler, loads the list, attaches a
 * CollectAdapter and then sets the listeners, in that order because loading needs the handler and
 * the listeners read the loaded list. A tap opens the entry's url in NewsWebViewActivity. A long
 * press records the row in pos and shows a confirm dialog whose positive button calls back into
 * this activity's onClick, which deletes that entry, reloads the list and builds a fresh adapter.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.adapter.CollectAdapter;
import com.example.bean.CourtBean;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;

import java.util.ArrayList;
import java.util.List;

public class ShouCangActivity extends Activity implements DialogInterface.OnClickListener{

	private ImageButton ib_back_shouchang;
	private ListView lv_shoucang;
	private CollectAdapter adapter;
	private DbHandler handler;
	private List<CourtBean> list;
	/**
	 * Row chosen by the last long press; the dialog's onClick reads it only after the user
	 * confirms, so this field is what links the two callbacks.
	 */
	private int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shouchang);
		initView();
		handler = DbHandler.getInstance(this);
		initData();
		setAdapter();
		setListener();
	}
	private void setListener() {
		ib_back_shouchang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_shoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes list directly, which works because setAdapter hands
				// the adapter this same list after each load.
				Intent intent = new Intent(ShouCangActivity.this, NewsWebViewActivity.class);
				CourtBean bean = list.get(position);
				String url2 = bean.getUrl();
				intent.putExtra("url", url2);
				startActivity(intent);
			}
		});
		
		lv_shoucang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShouCangActivity.this);
				builder.setTitle("删除条目");
				builder.setMessage("确定删除吗?");
				builder.setIcon(R.drawable.ic_launcher);
				builder.create();
				// The cancel button gets no listener, so only the confirm button reaches this
				// activity's onClick.
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", ShouCangActivity.this);
				builder.show();
				pos = position;
				// Returning true consumes the long press, so the plain item click does not fire
				// for the same touch.
				return true;
			}
		});
		
	}
	private void setAdapter() {
		// When the query gives null or no rows, the adapter still gets an empty list, so its
		// getCount has something to read and the list view shows no rows.
		if(list != null && list.size()>0){
			adapter = new CollectAdapter(this, list);
			lv_shoucang.setAdapter(adapter);
		}else {
			adapter = new CollectAdapter(this, new ArrayList<CourtBean>());
			lv_shoucang.setAdapter(adapter);
		}
	}
	private void initData() {
		list = new ArrayList<CourtBean>();
		// The store's result replaces the list made on the line above, so list is whatever
		// getCourtBeansByTag returns.
		list = handler.getCourtBeansByTag(NewsWebViewActivity.TAG);
	}
	private void initView() {
		ib_back_shouchang = (ImageButton) findViewById(R.id.ib_back_shouchang);
		lv_shoucang = (ListView) findViewById(R.id.lv_shoucang);
	}
	/**
	 * Deletes the entry at pos, then reloads from the store and replaces the adapter, so the rows
	 * shown and the list the click handlers index come from the same load.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(this, "删除操作", Toast.LENGTH_SHORT).show();
		handler.deleteCourtBeanByTag(list.get(pos), NewsWebViewActivity.TAG);
		initData();
		setAdapter();
	}

}
