/*
 * Holds the current user for the whole process as one lazily created instance, whose UserBean is
 * filled from AppConfig according to the stored login type. getInstance runs init once when it
 * creates the instance, and later setCurrentUser calls replace the bean without touching stored
 * config. Token and gesture-password changes are written back to AppConfig.
 */
package com.dranevex.izichan.activity.user;

import com.dranevex.izichan.utils.AppConfig;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 2L;
	
	private static UserInfo mUserInfo;
	private UserBean mUserBean = new UserBean();
	public enum LoginType{
		Unlogin,
		PhoneNumber,
		Third
	}
	
	/**
	 * Synchronized so that two threads cannot both see null and create and initialise separate
	 * instances.
	 */
	public static synchronized UserInfo getInstance(){
		if(mUserInfo == null){
			mUserInfo = new UserInfo();
			mUserInfo.init();
		}
		return mUserInfo;
	}
	
	/**
	 * For PhoneNumber or Third all eight fields come from the logged-in keys; for Unlogin only id
	 * and token are read, from the unlogin keys, and the other six are set to empty strings. Any
	 * other value, including null, leaves the bean as it was.
	 */
	public void init(){
		LoginType type = AppConfig.getInstance().getLoginType();
		if(type == LoginType.PhoneNumber || type == LoginType.Third){
			mUserBean.setUserId(AppConfig.getInstance().getLoginedUserId());
			mUserBean.setAccessToken(AppConfig.getInstance().getLoginedToken());
			mUserBean.setUserName(AppConfig.getInstance().getLoginedUsername());
			mUserBean.setAge(AppConfig.getInstance().getLoginedAgeGroup());
			mUserBean.setEmail(AppConfig.getInstance().getLoginedEmail());
			mUserBean.setGender(AppConfig.getInstance().getLoginedGendar());
			mUserBean.setHeadImg(AppConfig.getInstance().getLoginedHeadImgUrl());
			mUserBean.setTel(AppConfig.getInstance().getLoginedTel());
		}else if(type == LoginType.Unlogin){
			mUserBean.setUserId(AppConfig.getInstance().getUnloginUserId());
			mUserBean.setAccessToken(AppConfig.getInstance().getUnloginToken());
			mUserBean.setUserName("");
			mUserBean.setAge("");
			mUserBean.setEmail("");
			mUserBean.setGender("");
			mUserBean.setHeadImg("");
			mUserBean.setTel("");
		}
	}
	
	/**
	 * Read from AppConfig on each call rather than cached, so it can differ from the type init
	 * saw.
	 */
	public LoginType getLoginType(){
		return AppConfig.getInstance().getLoginType();
	}
	
	public UserBean getCurrentUser(){
		return mUserBean;
	} 

	public void setCurrentUser(UserBean bean){
		mUserBean = bean;
	}
	
	/**
	 * Builds a new bean, so no other field is carried over from the previous current user.
	 */
	public void setCurrentUser(String userId,String token){
		UserBean bean = new UserBean();
		bean.setUserId(userId);
		bean.setAccessToken(token);
		mUserBean = bean;
	}
	
	public String getUserId(){
		return getCurrentUser().getUserId();
	}
	
	public String getToken(){
		return getCurrentUser().getAccessToken();
	}
	
	/**
	 * Updates the in-memory token and persists it under "unlogin_token" when the stored type is
	 * Unlogin, otherwise (PhoneNumber, Third or anything else) under "token".
	 */
	public void saveToken(String token){
		mUserBean.setAccessToken(token);
		LoginType type = getLoginType();
		if(type == LoginType.Unlogin){
			AppConfig.getInstance().setStringValue("unlogin_token", token);
		}else{
			AppConfig.getInstance().setStringValue("token", token);
		}
	}
	
	/**
	 * The key is per user, e.g. id "42" gives "42_gesture_password", so switching the current user
	 * switches which password is read; the getter returns "" when none is stored.
	 */
	public void setGesturePassword(String password){
		AppConfig.getInstance().setStringValue(getUserId()+"_gesture_password", password);
	}
	
	public String getGesturePassword(){
		return AppConfig.getInstance().getStringValue(getUserId()+"_gesture_password", "");
	}
}
