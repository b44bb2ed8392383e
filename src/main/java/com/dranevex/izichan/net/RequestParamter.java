/*
 * Holds a function id and a string parameter map and builds the request JSON {"functionId": ...,
 * "params": {...}}, converting the map with ServiceUtils.mapToJsonObject. Null input or a
 * JSONException yields null rather than a partial object.
 */
package com.dranevex.izichan.net;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamter {
	private String functionId;
	private Map<String, String> params;

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public static JSONObject getRequestParamter(RequestParamter requestParamter) {
		JSONObject json = null;
		if (requestParamter == null) {
			json = null;
		} else {
			json = new JSONObject();
			try {
				json.put("functionId", requestParamter.getFunctionId());
				json.put("params", ServiceUtils.mapToJsonObject(requestParamter.getParams()));
			} catch (JSONException e) {
				json = null;
			}
		}
		return json;
	}

	/**
	 * Wraps both values in a RequestParamter and delegates, so both overloads build identical
	 * JSON.
	 */
	public static JSONObject getRequestParamter(String functionId, Map<String, String> params) {
		RequestParamter requestParamter = new RequestParamter();
		requestParamter.setFunctionId(functionId);
		requestParamter.setParams(params);
		return getRequestParamter(requestParamter);
	}
}
