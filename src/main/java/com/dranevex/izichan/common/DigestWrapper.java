/*
 * Declares one operation that turns a string into its MD5 hex digest.
 */
package com.dranevex.izichan.common;

public interface DigestWrapper {
	String generateMd5(String source);
}
