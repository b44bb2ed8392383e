/*
 * Base class for mock responses: subclasses supply the success payload, a flag picks success or
 * failure and defaults to success, and failure code and text default to empty strings unless
 * overridden.
 */
package com.dranevex.izichan.mockdata;

public abstract class MockService {
	
	/**
	 * 是否需要返回成功的json， true-成功， false-失败  默认true
	 */
	private boolean isReturnSuccessfulData = true;
	
	public abstract String getSuccessfulData();
	
	public boolean isReturnSuccessfulData() {
		return isReturnSuccessfulData;
	}

	public void setReturnSuccessfulData(boolean isReturnSuccessfulData) {
		this.isReturnSuccessfulData = isReturnSuccessfulData;
	}

	public String getFailureMessageCode(){
		return "";
	}
	
	public String getFailureMessageText(){
		return "";
	}
}
