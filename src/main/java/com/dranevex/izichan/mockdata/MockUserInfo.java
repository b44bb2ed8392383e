/*
 * Default user mock: success data is a UserBean serialised to JSON with fixed id, name, token,
 * phone and status "1", and the other fields empty. Failure gives code 10086 and a placeholder
 * message.
 */
package com.dranevex.izichan.mockdata;

import com.dranevex.izichan.activity.user.UserBean;

public class MockUserInfo extends MockService {

	public MockUserInfo() {

	}

	/**
	 * Lets a caller choose the failure branch at construction instead of calling the setter
	 * afterwards.
	 */
	public MockUserInfo(boolean returnSuccessfulData) {
		this.setReturnSuccessfulData(returnSuccessfulData);
	}

	@Override
	public String getSuccessfulData() {
		UserBean bean = new UserBean();
		bean.setUserId("1234567890");
		bean.setUserName("张三");
		bean.setAccessToken("9527");
		bean.setAge("");
		bean.setEmail("");
		bean.setGender("");
		bean.setHeadImg("");
		bean.setMemo("");
		bean.setTel("12345678901");
		bean.setUserStatus("1");
		return bean.toJsonString();
	}

	@Override
	public String getFailureMessageCode() {
		return "10086";
	}

	@Override
	public String getFailureMessageText() {
		return "什么什么错误";
	}
}
