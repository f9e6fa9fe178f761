/*
 * Parses a JSON array of columns into ColumnData objects, each carrying a list of Children that
 * hold only their column_url. Null or unparsable input yields an empty list rather than null.
 */
package com.example.utils;

import com.example.bean.Children;
import com.example.bean.ColumnData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnJson {

	public static ArrayList<ColumnData> getColumnList(String data) {
		JSONArray jsonArray;
		try {
			ArrayList<ColumnData> columnDatas = new ArrayList<ColumnData>();
			ArrayList<Children> childrens;
			if (data != null) {
				jsonArray = new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					ColumnData columnData = new ColumnData();
					try {
						// getString throws when "children" is absent or not convertible. The inner
						// catch then swallows it, and the column is still added with no children
						// set.
						if (jo.getString("children") != null) {
							String childrenJson = jo.getString("children");
							JSONArray jsonArray2 = new JSONArray(childrenJson);
							childrens = new ArrayList<Children>();
							for (int k = 0; k < jsonArray2.length(); k++) {
								JSONObject jo2 = jsonArray2.getJSONObject(k);
								Children children = new Children();
								// optString gives "" when column_url is missing, so every child
								// entry still produces a Children object.
								children.setColumn_url(jo2.optString("column_url"));
								childrens.add(children);
							}
							columnData.setChildrens(childrens);
						}
					} catch (JSONException e) {
						
					}
					columnDatas.add(columnData);
				}
				return columnDatas;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for null data or when the outer array fails to parse; any partly built list is
		// dropped.
		return new ArrayList<ColumnData>();
	}
}
