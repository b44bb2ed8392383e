/*
 * A Serializable holder of a user's profile strings, each field starting as an empty string rather
 * than null. The whole object can be turned into JSON with Gson. memo and userStatus have setters
 * only.
 */
package com.dranevex.izichan.activity.user;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户信息（接口 beans 以 Gson 解析）
 */
public class UserBean implements Serializable {

	/**
	 * This is an explicit version id; changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because of these empty-string defaults, getters return null only if a setter or the parser
	 * stores null.
	 */
	private String userId = "";
	private String accessToken = "";
	private String userName = "";
	private String headImg = "";
	private String tel = "";
	private String email = "";
	private String gender = "";
	private String age = "";
	private String memo = "";
	private String userStatus = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * 转为JSON文本（与接口 beans 的格式相同）
	 */
	public String toJsonString() {
		// Gson reflects over all non-static, non-transient fields, so memo and userStatus appear
		// in the JSON despite having no getters, while serialVersionUID is left out.
		return new Gson().toJson(this);
	}
}
