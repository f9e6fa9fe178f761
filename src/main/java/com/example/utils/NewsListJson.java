/*
 * Parses list-screen JSON into CourtBean1 items, each including the "col" field. The result is
 * null when "data" is absent, newsCode is not "200", or any item lacks a required field.
 */
package com.example.utils;

import com.example.bean.CourtBean1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListJson {
	/**
	 * 供列表界面解析数据
	 * @param jsonstr
	 */
	public static ArrayList<CourtBean1> getNewsListView(String jsonstr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonstr);
			if (jsonObject.has("data")) {
				String newsCode=jsonObject.getString("newsCode");
				if ("200".equals(newsCode)) {
					ArrayList<CourtBean1> courtBean1s = new ArrayList<CourtBean1>();
					String data = jsonObject.getString("data");
					// "data" is read as a string and parsed again, so the server may send either a
					// real array or its text form.
					JSONArray returnJsonArray = new JSONArray(data);
					for (int i = 0; i < returnJsonArray.length(); i++) {
						JSONObject jo = returnJsonArray.getJSONObject(i);
						String id = jo.getString("id");
						String title = jo.getString("title");
						String type = jo.getString("type");
						String _time = jo.getString("datetime");
						String _url = jo.getString("url");
						String _imgurl = jo.getString("pics");
						// "col" is required; a single item without it discards the whole list.
						String col=jo.getString("col");
						CourtBean1 courtBean1 = new CourtBean1(
								id, title,type,_imgurl,
									_time,_url,col);
						courtBean1s.add(courtBean1);
					}
					return courtBean1s;
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
