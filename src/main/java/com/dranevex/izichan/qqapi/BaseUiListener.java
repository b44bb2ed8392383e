/*
 * Base QQ SDK callback: subclasses override doComplete, while errors and cancellation are ignored.
 */
package com.dranevex.izichan.qqapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 接口的回调：成功时把返回的 JSONObject 交给 doComplete
 */
public class BaseUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		// A response that is not a JSONObject throws ClassCastException here.
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
