/*
 * Shared push helper: isEmpty counts a null or whitespace-only string as empty.
 */
package com.dranevex.izichan.jpush;

/**
 * 极光推送的公共定义
 */
public class JpushDef {

	/**
	 * 字符串为null或只有空白
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
