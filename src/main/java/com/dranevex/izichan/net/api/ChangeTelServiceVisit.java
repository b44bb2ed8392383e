/*
 * Prepares a signed request, with caching off, that changes the account's phone number. It carries
 * the access token, the new number and the SMS verification code. Sending the request and reading
 * the reply are left to the base class, since this class defines no getResult.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：更改手机号的接口
 */
public class ChangeTelServiceVisit extends InterfaceServiceVisit {

        public static final String FUNC_CHANGE_TEL = "IZC0091";

        public ChangeTelServiceVisit(Context context) {
                super(context);
                setFunctionId(FUNC_CHANGE_TEL);
                setNeedCache(false);
                setNeedSign(true);
        }

        /**
         * 设置请求参数
         *
         * @param accessToken
         * @param telNum 手机号
         * @param code 短信验证码
         */
        public void setParamters(String accessToken, String telNum, String code) {
                paramterData.put("accessToken", accessToken);
                // The new number is sent under the key telNum; the related third-party binding
                // request uses tel instead.
                paramterData.put("telNum", telNum);
                paramterData.put("code", code);
        }
}
