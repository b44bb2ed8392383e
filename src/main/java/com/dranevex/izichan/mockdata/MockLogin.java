/*
 * Login mock that reuses MockUserInfo's user JSON and failure values unchanged.
 */
package com.dranevex.izichan.mockdata;

public class MockLogin extends MockUserInfo {

	public MockLogin() {

	}
}
