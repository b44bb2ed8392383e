/*
 * Throwable whose message is kept in its own field, set by a constructor or setMessage and
 * returned by getMessage.
 */
package com.dranevex.izichan.update;

public class WebServiceError extends Throwable {
	
	private String mMessage;
	
	public WebServiceError() {
	}
	
	public WebServiceError(String message) {
		mMessage = message;
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}
	
	@Override
	public String getMessage() {
		return mMessage;
	}

}
