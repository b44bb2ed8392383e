/*
 * Prepares a signed request, with caching off, that renames the user. It carries only the access
 * token and the new name, and sending the request is left to the base class's methods.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：更改用户名称的网络接口
 */
public class ChangeUserNameServiceVisit extends InterfaceServiceVisit {

        public static final String FUNC_CHANGE_USER_NAME = "IZC0090";

        public ChangeUserNameServiceVisit(Context context) {
                super(context);
                setFunctionId(FUNC_CHANGE_USER_NAME);
                setNeedCache(false);
                setNeedSign(true);
        }

        /**
         * 设置请求参数
         *
         * @param accessToken
         * @param userName
         */
        public void setParamters(String accessToken, String userName) {

                // Each call writes both keys, so the token and the name are always sent as a pair.
                paramterData.put("accessToken", accessToken);
                paramterData.put("userName", userName);
        }


}
