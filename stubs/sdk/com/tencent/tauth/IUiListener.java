/*
 * Plain stand-in for the Tencent QQ SDK's IUiListener: the answer to a login or API request.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
