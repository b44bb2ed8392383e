/*
 * Checked error thrown by the JSON parsers; getMessage returns only the stored message, which is
 * null after the no-argument constructor.
 */
package com.dranevex.izichan.calendar.json;

public class WebServiceError extends Throwable {

	public WebServiceError() {
	
	}
	private  String mMessage;
	public WebServiceError(String message){
		this.mMessage = message;
	}
	public void setMessage(String message) {
		mMessage = message;
	}
	@Override
	public String getMessage() {
		return mMessage;
	}

}
