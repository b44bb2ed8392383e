/*
 * Turns an update-check JSON response into an AppUpdate. Null input, a false "result" or any JSON
 * error gives null. Otherwise each optional field that is present is copied as a string, and
 * absent ones are left unset.
 */
package com.dranevex.izichan.update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级信息解析工具类
 */
public class AppUpdateParser {
	public AppUpdate parse(String json) throws WebServiceError {
		AppUpdate data = null;
		if (json == null) {
			return data;
		}
		data = new AppUpdate();
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			// getBoolean throws if "result" is missing or not a boolean; the catch below then
			// returns null.
			boolean result = obj.getBoolean("result");//请求结果
			if (!result) {//请求结果异常，返回null
				data = null;
				return data;
			}
			if(obj.has("type")){
				data.setType(obj.getString("type"));//更新类型，1：非强制更新
			}
			if (obj.has("version")) {
				data.setVersion(obj.getString("version"));
			}
			if (obj.has("force_version")) {
				data.setForceVersion(obj.getString("force_version"));
			}
			if (obj.has("download_url")) {
				data.setDownloadUrl(obj.getString("download_url"));
			}
			if (obj.has("log")) {
				data.setLog(obj.getString("log"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
