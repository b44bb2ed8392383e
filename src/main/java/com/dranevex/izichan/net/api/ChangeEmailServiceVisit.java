/*
 * Prepares a signed request, with caching off, that changes the account's email address. The
 * caller supplies the token and the new address through setParamters and sends the request with
 * the base class's own methods, because no result parsing is defined here.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：更改邮箱
 */
public class ChangeEmailServiceVisit extends InterfaceServiceVisit {

        public static final String FUNC_ID_CHANGE_EMAIL = "IZC0092";

        public ChangeEmailServiceVisit(Context context) {
                super(context);
                setFunctionId(FUNC_ID_CHANGE_EMAIL);
                setNeedCache(false);
                setNeedSign(true);
        }

        /**
         * 设置请求参数
         *
         * @param accessToken
         */
        public void setParamters(String accessToken, String email) {
                // Both values go under fixed keys, accessToken and email, that the server reads.
                paramterData.put("accessToken", accessToken);
                paramterData.put("email", email);
        }
}
