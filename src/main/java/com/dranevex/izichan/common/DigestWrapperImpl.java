/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal text.
 */
package com.dranevex.izichan.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestWrapperImpl implements DigestWrapper {

	/**
	 * generate md5 string.
	 */
	public String generateMd5(String source) {
		String resultMd5String = null;
		try {
			// A null source skips hashing and returns null; a missing MD5 algorithm also yields
			// null after the stack trace is printed.
			if (null != source) {
				// getBytes uses the platform default charset, so the digest of non-ASCII text
				// depends on it.
				byte[] input = source.getBytes();
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(input, 0, input.length);
				byte[] md5Bytes = md.digest();
				StringBuffer hexValue = new StringBuffer(40);
				for (int i = 0, len = md5Bytes.length; i < len; i++) {
					// Masking turns a negative byte such as -1 into 255, so toHexString gives ff
					// and not ffffffff; one-digit values get a leading zero, so 16 bytes always
					// become 32 characters.
					int val = md5Bytes[i] & 0xff;
					String strHex = Integer.toHexString(val);
					if (strHex.length() == 1) {
						hexValue.append("0");
					}
					hexValue.append(strHex);
				}
				resultMd5String = hexValue.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultMd5String;
	}
}
