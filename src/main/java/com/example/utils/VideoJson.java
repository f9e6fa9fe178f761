/*
 * Parses a video feed into VideoData objects. Unlike the news parsers, it checks "retCode", reads
 * the "news" array directly, and returns an empty list instead of null on every failure path.
 */
package com.example.utils;

import com.example.bean.VideoData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoJson {

	public static ArrayList<VideoData> getNewsList(String jsonstr) {
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(jsonstr);
			if (jsonObject.has("news")) {
				String retCode=jsonObject.getString("retCode");
				if ("200".equals(retCode)) {
					ArrayList<VideoData> videoDatas = new ArrayList<VideoData>();
					// getJSONArray needs a real array value; a string holding array text throws.
					JSONArray returnJsonArray = jsonObject.getJSONArray("news");
					for (int i = 0; i < returnJsonArray.length(); i++) {
						JSONObject jo = returnJsonArray.getJSONObject(i);
						String id = jo.getString("id");
						String title = jo.getString("title");
						String _url = jo.getString("url");
						String _time = jo.getString("datetime");
						String _imgurl = jo.getString("pics");
						VideoData videoData = new VideoData();
						videoData.setId(id);
						videoData.setTitle(title);
						videoData.setUrl(_url);
						videoData.setDatetime(_time);
						videoData.setPics(_imgurl);
						videoDatas.add(videoData);
					}
					return videoDatas;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Returned when "news" is absent, retCode is not "200", or parsing fails, so callers
		// cannot tell these cases apart from an empty feed.
		return new ArrayList<VideoData>();
	}
}
