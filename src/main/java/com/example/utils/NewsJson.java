/*
 * Turns news feed JSON into CourtBean lists. getNewsList handles a response whose "data" array
 * holds a nested array of CourtGG items first, followed by news objects, and each resulting
 * CourtBean shares the same CourtGG list. getJiaZaiNewsList handles a flat array of news objects
 * without CourtGG items. Both return null when newsCode is not "200" or any required field is
 * missing.
 */
package com.example.utils;

import com.example.bean.CourtBean;
import com.example.bean.CourtGG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJson {

	public static ArrayList<CourtBean> getNewsList(String jsonstr) {
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(jsonstr);
			// Without a "data" key, the method skips straight to returning null. getString
			// converts a numeric 200 to "200", so either form of newsCode passes.
			if (jsonObject.has("data")) {
				String newsCode=jsonObject.getString("newsCode");
				if ("200".equals(newsCode)) {
					ArrayList<CourtBean> courtBeans = new ArrayList<CourtBean>();
					String data = jsonObject.getString("data");
					JSONArray returnJsonArray = new JSONArray(data);
					// Element 0 is read as a string and parsed again, so it must hold a JSON
					// array.
					String temp=returnJsonArray.getString(0);
					JSONArray ggJsonArray = new JSONArray(temp);
					ArrayList<CourtGG> courtGGs=new ArrayList<CourtGG>();
					for (int i = 0; i < ggJsonArray.length(); i++) {
						JSONObject jo = ggJsonArray.getJSONObject(i);
						String id = jo.getString("id");
						String title = jo.getString("title");
						String type = jo.getString("type");
						// Every field is required; a single missing key throws and the whole
						// result becomes null.
						String _imgurl = jo.getString("pics");
						String _time = jo.getString("datetime");
						String _url = jo.getString("url");
						CourtGG courtGG = new CourtGG(
								id,
								title,
								type,
								_imgurl,
								_time,
								_url);
						courtGGs.add(courtGG);
					}
					// Starts at 1 to skip the CourtGG element. A data array of 4 elements gives 3
					// CourtBeans, all pointing at one courtGGs list instance.
					for (int i = 1; i < returnJsonArray.length(); i++) {
						JSONObject jo = returnJsonArray.getJSONObject(i);
						String id = jo.getString("id");
						String title = jo.getString("title");
						String type = jo.getString("type");
						String _time = jo.getString("datetime");
						String _url = jo.getString("url");
						String _imgurl = jo.getString("pics");
						CourtBean courtBean = new CourtBean(
								id,
								title,
								type,
								_imgurl,
								_time,
								_url,
								courtGGs);
						courtBeans.add(courtBean);
					}
					return courtBeans;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static List<CourtBean> getJiaZaiNewsList(String jsonstr) {
		JSONObject jsonObject;
		try {
			List<CourtBean> courtBeans=new ArrayList<CourtBean>();
			jsonObject = new JSONObject(jsonstr);
			// There is no has("data") check here; a missing newsCode or data key throws and leads
			// to null.
			String newsCode=jsonObject.getString("newsCode");
			if ("200".equals(newsCode)) {
				String data=jsonObject.getString("data");
				JSONArray jsonArray=new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					String id = jo.getString("id");
					String title = jo.getString("title");
					String type = jo.getString("type");
					String _time = jo.getString("datetime");
					String _url = jo.getString("url");
					String _imgurl = jo.getString("pics");
					// Uses the constructor without a CourtGG list.
					CourtBean courtBean = new CourtBean(
							id,
							title,
							type,
							_imgurl,
							_time,
							_url);
					courtBeans.add(courtBean);
				}
				return courtBeans;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
