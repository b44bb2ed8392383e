/*
 * Builds and checks an MD5 request signature: keys are sorted, "sign" and empty values are
 * skipped, pairs are joined as k=v&, and key=securityKey is appended before hashing.
 */
package com.dranevex.izichan.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
	public static boolean checkSign(Map<String, String> params, String securityKey) {
		String sign = params.get("sign");
		String genSign = genSign(params, securityKey);
		boolean result = true;
		if (!genSign.equals(sign)) {
			result = false;
		}
		return result;
	}

	public static String genSign(Map<String, String> params, String securityKey) {
		if (params == null)
			params = new HashMap<String, String>();

		List<String> list = new ArrayList<String>(params.keySet());

		// Sorting makes the signature independent of map iteration order; for example, {b:2, a:1,
		// sign:x} with key K hashes "a=1&b=2&key=K".
		Collections.sort(list);

		StringBuffer sbVali = new StringBuffer();

		int size = list.size();

		String key;
		for (int i = 0; i < size; i++) {
			key = list.get(i);
			// Skipping "sign" lets checkSign recompute over the same map that carries the
			// signature being checked.
			if ("sign".equals(key) || TextUtils.isEmpty(params.get(key)) || params.get(key) == null) {
				continue;
			} else {
				sbVali.append(key + "=" + params.get(key) + "&");
			}
		}

		sbVali.append("key=" + securityKey);

		DigestWrapper dw = new DigestWrapperImpl();
		return dw.generateMd5(sbVali.toString());
	}
}
