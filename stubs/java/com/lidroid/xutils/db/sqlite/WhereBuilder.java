/*
 * Stand-in for xUtils' WhereBuilder (xUtils is not served by any registry): a WHERE clause
 * "column op ?" joined by AND, its values kept apart as bind arguments.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		if (value == null) {
			clause.append('"').append(columnName).append("\" IS ").append("=".equals(op) ? "NULL" : "NOT NULL");
		} else {
			clause.append('"').append(columnName).append("\" ").append(op).append(" ?");
			args.add(String.valueOf(value));
		}
		return this;
	}

	public String getClause() {
		return clause.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
