/*
 * Side menu fragment. Its entries open the favourites, font and about screens, clear the three
 * cached tables in DbHandler, and check for an app update. The update check fetches a JSON reply
 * with Volley, compares its version string with the installed versionName, and hands the update
 * address to UpdateManager when the two differ. The request queue is created with each view and
 * stopped when the view is destroyed.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.activity.AboutActivity;
import com.example.activity.FontChangeActivity;
import com.example.activity.ShouCangActivity;
import com.example.peoplecourt.R;
import com.example.peoplecourt.UpdateManager;
import com.example.utils.DbHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单Fragment
 * 
 */
public class LeftFragment extends Fragment {

	private TextView bt_shoucang;
	private LinearLayout ll_font, ll_about, ll_refresh;
	private TextView tv_clear;
	private RequestQueue requestQueue = null;
	private String version1, version, updateurl;
	private UpdateManager mUpdateManager;

	/**
	 * Static, so all instances and any other class share one value of each; both start as white.
	 */
	public static int bgColor = Color.WHITE;
	public static int btColor = Color.WHITE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		requestQueue = Volley.newRequestQueue(getActivity().getApplication());
		View view = inflater.inflate(R.layout.fragment_left, null);
		initView(view);
		setListener();// 设置监听

		return view;
	}

	private void setListener() {
		bt_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ShouCangActivity.class);
				startActivity(intent);
			}
		});

		ll_font.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FontChangeActivity.class);
				startActivity(intent);
			}
		});
		tv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast is shown before the clears run. Each clear looks up the DbHandler
				// singleton again for this activity.
				Toast.makeText(getActivity(), "缓存已清空", Toast.LENGTH_LONG).show();
				DbHandler.getInstance(getActivity()).clearCourtBean();//清空CourtBean
				DbHandler.getInstance(getActivity()).clearCourtBean1();//清空CourtBean1
				DbHandler.getInstance(getActivity()).clearVideoData();//清空VideoData
			}
		});
		// 关于
		ll_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
			}
		});
		// 更新
		ll_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringRequest stringRequest = new StringRequest(
						"https://courtapp.chinacourt.org/jiekou/app-gengxin.html",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// getString throws JSONException when either key is missing,
									// which lands in the catch below and shows the failure toast
									// instead.
									version1 = jsonObject.getString("version");
									updateurl = jsonObject
											.getString("updateurl");
									version = getVersion();// 获取当前版本
									// Plain string equality, so any difference starts
									// UpdateManager, including a server value older than the
									// installed one. When getVersion falls back to the empty
									// string, any non-empty server value also counts as different.
									if (version.equals(version1)) {
										Toast.makeText(getActivity(),
												"已经是最新版本", Toast.LENGTH_SHORT).show();
									} else {

										mUpdateManager = new UpdateManager(
												getActivity(), updateurl);
										mUpdateManager.checkUpdateInfo();// 检查更新
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getActivity(), "检查更新失败", Toast.LENGTH_SHORT).show();
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				requestQueue.add(stringRequest);

			}
		});

	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		try {
			// Reads the installed versionName and also stores it in the version field. Any
			// exception, for example a null getActivity on a detached fragment, makes the method
			// return the empty string.
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private void initView(View view) {

		// Each id must exist in fragment_left with the matching view type. Otherwise the cast
		// throws, or setListener fails on a null view.
		bt_shoucang = (TextView) view.findViewById(R.id.bt_shoucang);
		ll_font = (LinearLayout) view.findViewById(R.id.ll_font);
		ll_refresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
		ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
		tv_clear = (TextView) view.findViewById(R.id.tv_clear);

	}

	// 视图销毁时停止请求队列的线程，下次创建视图时再新建队列
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}
}
