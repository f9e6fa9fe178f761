/*
 * Holds one xUtils DbUtils database in a lazily created singleton and offers upsert, lookup and
 * clear operations for cached CourtBean, CourtBean1, Children and VideoData rows. getInstance must
 * be called before anything else, because db is assigned only there. The save methods return
 * quietly when db is null, while the finders, delete and clear methods use db directly. Database
 * errors are printed and swallowed, and finders return null rather than an empty list when nothing
 * matches.
 */
package com.example.utils;

import android.content.Context;
import android.util.Log;

import com.example.bean.Children;
import com.example.bean.CourtBean;
import com.example.bean.CourtBean1;
import com.example.bean.VideoData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbHandler {

	/**
	 * Created once, from the Context of the first getInstance call; Contexts passed on later calls
	 * are ignored.
	 */
	public static DbUtils db;
	public static DbHandler handler;

	public static DbHandler getInstance(Context context) {
		if (handler == null) {
			handler = new DbHandler();
			db = DbUtils.create(context);
		}
		return handler;
	}

	private DbHandler() {
	}

	/**
	 * 不存在就保存 存在就更新
	 */
	public void save(CourtBean info) {
		// Upsert by id: if a row with this id exists, rows with that id are overwritten, otherwise
		// the bean is inserted. The bean's tag is written as it stands.
		if (db == null || info == null) {
			return;
		}
		try {
			CourtBean temp = db.findById(CourtBean.class, info.getId());
			if (temp != null) {
				db.update(info, WhereBuilder.b("id", "=", info.getId()));
				Log.d("CourtBean 更新", info.getId() + "");
			} else {
				db.save(info);
				Log.d("CourtBean 保存", info.getId() + "");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存数据对象信息
	 * 
	 * @param tag
	 */
	public List<CourtBean> getCourtBeansByTag(String tag) {
		try {
			List<CourtBean> infoList = db.findAll(Selector.from(
					CourtBean.class).where("tag", "=", tag));
			// An empty result is turned into null, so callers must check for null rather than for
			// an empty list.
			if (infoList != null && infoList.size() > 0) {
				return infoList;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void deleteCourtBeanByTag(CourtBean info, String tag) {
		try {
			// Removes only the row matching both id and tag, so the same id stored under another
			// tag stays.
			db.delete(
					CourtBean.class,
					WhereBuilder.b("id", "=", info.getId())
							.and("tag", "=", tag));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(CourtBean info, String tag) {
		if (db == null || info == null) {
			return;
		}
		// Set before the lookup, so both the update and the insert branch persist this tag.
		info.setTag(tag);
		try {
			CourtBean temp = db.findById(CourtBean.class, info.getId());

			if (temp != null) {
				db.update(info, WhereBuilder.b("id", "=", info.getId()));
				Log.d("CourtBean 更新", info.getId() + "");
			} else {
				db.save(info);
				Log.d("CourtBean 保存", info.getId() + "");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(Children info) {
		if (db == null || info == null) {
			return;
		}
		try {
			// Children rows are found and updated by article_column_id, not by _id.
			Children temp = db.findById(Children.class,
					info.getArticle_column_id());
			if (temp != null) {
				db.update(
						info,
						WhereBuilder.b("article_column_id", "=",
								info.getArticle_column_id()));
				Log.d("ColumnData 更新", info.get_id() + "");
			} else {
				db.save(info);
				Log.d("ColumnData 保存", info.getArticle_column_id() + "");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存缓存数据
	 */
	public void save(List<CourtBean> infoList) {
		if (infoList == null || infoList.size() <= 0) {
			return;
		}
		// Each item goes through the single-item save, which catches its own errors, so one
		// failing item does not stop the rest.
		for (CourtBean info : infoList) {
			save(info);
		}
	}

	/**
	 * 清空数据
	 */
	public void clearCourtBean() {
		try {
			db.deleteAll(CourtBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空数据
	 */
	public void clearChildren() {
		try {
			db.deleteAll(Children.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(CourtBean1 info, String tag) {
		if (db == null || info == null) {
			return;
		}
		try {
			CourtBean1 temp = db.findById(CourtBean1.class, info.getId());
			// The tag is set after the lookup but before either write, so the stored row always
			// carries it.
			info.setTag(tag);
			if (temp != null) {
				db.update(info, WhereBuilder.b("id", "=", info.getId()));
				Log.d("CourtBean1 更新", info.getId() + "");
			} else {
				db.save(info);
				Log.d("CourtBean1 保存", info.getId() + "");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空数据
	 */
	public void clearCourtBean1() {
		try {
			db.deleteAll(CourtBean1.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存数据对象信息
	 * 
	 * @param tag
	 */
	public List<CourtBean1> getCourtBean1s(String tag) {
		try {
			List<CourtBean1> infoList = db.findAll(Selector.from(
					CourtBean1.class).where("tag", "=", tag));
			if (infoList != null && infoList.size() > 0) {
				return infoList;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 不存在就保存 存在就更新
	 */
	public void save(VideoData info) {
		if (db == null || info == null) {
			return;
		}
		try {
			VideoData temp = db.findById(VideoData.class, info.getId());
			if (temp != null) {
				db.update(info, WhereBuilder.b("id", "=", info.getId()));
				Log.d("VideoData 更新", info.getId() + "");
			} else {
				db.save(info);
				Log.d("VideoData 保存", info.getId() + "");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存数据对象信息
	 */
	public List<VideoData> getVideoDatas() {
		try {
			// Returns every VideoData row unfiltered, or null when the table is empty.
			List<VideoData> infoList = db.findAll(VideoData.class);
			if (infoList != null && infoList.size() > 0) {
				return infoList;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清空数据
	 */
	public void clearVideoData() {
		try {
			db.deleteAll(VideoData.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<CourtBean> getCourtBeans() {
		try {
			// Returns CourtBean rows across all tags, unlike getCourtBeansByTag.
			List<CourtBean> infoList = db.findAll(CourtBean.class);
			if (infoList != null && infoList.size() > 0) {
				return infoList;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
}
