/*
 * Checked exception that wraps a lower-level failure; netError keeps the cause and reuses its
 * message, which may be null.
 */
package com.base.net;

/**
 * 网络访问异常
 */
public class NetVisitException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetVisitException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 网络访问出错
	 */
	public static NetVisitException netError(Exception e) {
		return new NetVisitException(e.getMessage(), e);
	}
}
