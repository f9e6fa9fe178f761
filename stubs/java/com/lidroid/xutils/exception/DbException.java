/*
 * Stand-in for xUtils' database exception (xUtils is not served by any registry).
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
