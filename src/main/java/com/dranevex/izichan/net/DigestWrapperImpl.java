/*
 * Computes the MD5 of the string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters. Null input, or MD5 being unavailable, yields null.
 */
package com.dranevex.izichan.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestWrapperImpl implements DigestWrapper {

	@Override
	public String generateMd5(String input) {
		String result = null;
		byte[] bytes ;
		try {
			if(input != null){
				bytes = input.getBytes();
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(bytes, 0, bytes.length);
				byte[] m = md.digest();
				StringBuffer buf = new StringBuffer(40);
				for (byte b : m) {
					// Masking turns the signed byte into 0..255. Values below 16 give a single hex
					// digit, so a leading zero keeps every byte at two characters; for example,
					// 0x0A gives "a" and then "0a".
					int value = b & 0xFF;
					String strHex = Integer.toHexString(value); 
					if (strHex.length() == 1) {
						buf.append("0");
					}
					buf.append(strHex);
				}
				result = buf.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
