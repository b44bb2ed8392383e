/*
 * Register mock that keeps MockUserInfo's failure code and text but returns user JSON with only
 * id, name and access token set.
 */
package com.dranevex.izichan.mockdata;

import com.dranevex.izichan.activity.user.UserBean;

public class MockRegister extends MockUserInfo {

	public MockRegister() {

	}

	@Override
	public String getSuccessfulData() {
		UserBean bean = new UserBean();
		bean.setUserId("0987654321");
		bean.setUserName("李四");
		bean.setAccessToken("9528");
		return bean.toJsonString();
	}
}
