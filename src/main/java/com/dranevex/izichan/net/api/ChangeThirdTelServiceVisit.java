/*
 * Prepares a signed request, with caching off, that binds a phone number for a third-party
 * account. The caller supplies the access token, the number, its SMS code and the binding password
 * in a single setParamters call; the base class sends the request.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：跟第三方绑定手机号
 */
public class ChangeThirdTelServiceVisit extends InterfaceServiceVisit {

        public static final String FUNC_ID_CHANGE_THIRD_TEL = "IZC0125_V2";

        public ChangeThirdTelServiceVisit(Context context) {
                super(context);
                setFunctionId(FUNC_ID_CHANGE_THIRD_TEL);
                setNeedCache(false);
                setNeedSign(true);
        }

        /**
         * 设置请求参数
         *
         * @param accessToken
         * @param tel
         * @param code
         * @param password 手机号绑定密码
         */
        public void setParamters(String accessToken, String tel, String code , String password) {
                paramterData.put("accessToken", accessToken);
                // The number goes under the key tel, not telNum as in the plain phone change
                // request, so the two setters cannot be swapped for one another.
                paramterData.put("tel", tel);
                paramterData.put("code", code);
                paramterData.put("password", password);
        }
}
