/*
 * Builds and checks request signatures: parameters are sorted by key, joined as key=value& pairs,
 * followed by key=securityKey, and the whole text is MD5-hashed.
 */
package com.dranevex.izichan.common;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

	public static boolean checkSign(Map<String, Object> params, String securityKey) {
    	// The sign entry must be a String or the cast throws; when it is absent the check fails,
    	// and MessageDigest.isEqual compares the two hex strings byte by byte.
    	String beforeSign = (String) params.get("sign");
    	String sign = genSign(params, securityKey);
		if (beforeSign == null) {
			return false;
		}
		boolean checkResult = MessageDigest.isEqual(sign.getBytes(),
				beforeSign.getBytes());
		return checkResult;
	}

	public static String genSign(Map<String, Object> params, String securityKey) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		List<String> list = new ArrayList<String>(params.keySet());
		Collections.sort(list);

		StringBuffer sbVali = new StringBuffer();
		for (int i = 0, size = list.size(); i < size; i++) {
			String key = list.get(i);
			// Skips the sign field itself and empty values; a null value becomes the text null
			// through String.valueOf, so isEmpty misses it and the null test drops it.
			if (("sign".equals(key))
					|| (TextUtils.isEmpty(String.valueOf(params.get(key))))
					|| (params.get(key) == null)) {
				continue;
			}
			sbVali.append(key + "=" + String.valueOf(params.get(key)) + "&");
		}

		// For params {b=2, a=1, c=""} and key K the hashed text is a=1&b=2&key=K.
		sbVali.append("key=" + securityKey);
		DigestWrapper dw = new DigestWrapperImpl();
		String sign = dw.generateMd5(sbVali.toString());
		return sign;
	}
}
