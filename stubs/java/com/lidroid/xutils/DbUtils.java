/*
 * Stand-in for xUtils' DbUtils (xUtils is not served by any registry): beans kept in SQLite, one
 * table per bean class, one TEXT column per String field (static, transient and other fields are
 * not stored: the app's beans keep their data in Strings), primary key the field "id". Values always
 * go to SQLite as bind arguments. Only the members the app calls.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private final SQLiteDatabase database;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Each call opens the database and returns a new DbUtils here, whereas xUtils keeps one
	 * instance per database name.
	 */
	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		List<T> found = query(entityType, WhereBuilder.b(primaryKey(entityType).getName(), "=", idValue));
		return found.isEmpty() ? null : found.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhereBuilder());
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null);
	}

	public void save(Object entity) throws DbException {
		try {
			database.insertOrThrow(table(entity.getClass()), null, values(entity));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity, WhereBuilder whereBuilder) throws DbException {
		try {
			database.update(table(entity.getClass()), values(entity), whereBuilder.getClause(), whereBuilder.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			database.delete(table(entityType), whereBuilder.getClause(), whereBuilder.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			database.delete(table(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, WhereBuilder where) throws DbException {
		ArrayList<T> result = new ArrayList<T>();
		try {
			Cursor cursor = database.query(table(entityType), null, where == null ? null : where.getClause(),
					where == null ? null : where.getArgs(), null, null, null);
			try {
				while (cursor.moveToNext()) {
					T entity = entityType.newInstance();
					for (Field field : columns(entityType)) {
						field.set(entity, cursor.getString(cursor.getColumnIndex(field.getName())));
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	// The table of a bean class, made on first use.
	private String table(Class<?> entityType) {
		String name = entityType.getName().replace('.', '_');
		if (created.add(entityType)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
			String key = primaryKey(entityType).getName();
			for (Field field : columns(entityType)) {
				sql.append('"').append(field.getName()).append("\" TEXT")
						.append(field.getName().equals(key) ? " PRIMARY KEY, " : ", ");
			}
			database.execSQL(sql.substring(0, sql.length() - 2) + ")");
		}
		return name;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			values.put(field.getName(), (String) field.get(entity));
		}
		return values;
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
					&& field.getType() == String.class) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field primaryKey(Class<?> entityType) {
		for (Field field : columns(entityType)) {
			if (field.getName().equals("id")) {
				return field;
			}
		}
		throw new IllegalArgumentException(entityType + " has no id");
	}
}
