/*
 * Returns null success data, plus failure code 10006, which NetVisitCallback maps to a login
 * redirect.
 */
package com.dranevex.izichan.mockdata;

public class MockChangeNickname extends MockService {
	
	@Override
	public String getSuccessfulData() {
		return null;
	}
	
	@Override
	public String getFailureMessageCode() {
		return "10006";
	}
	
	@Override
	public String getFailureMessageText() {
		return "什么什么错误";
	}

}
