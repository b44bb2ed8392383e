/*
 * Single-method callback that receives a login type, user id, nickname and headPic.
 */
package com.jalnolin.izichan.common;

public interface ThirdLoginCallback {

  public void goToThirdLogin(String loginType, String userId, String nickName, String headPic);
}
