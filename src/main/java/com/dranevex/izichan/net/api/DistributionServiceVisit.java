/*
 * Fetches the return-distribution data. The caller stores an access token, then calls getResult.
 * getResult posts a signed request with caching enabled, passes the raw reply to Printout.println,
 * parses it with Gson into a DistributionBean and forwards the bean, or the error code and
 * message, to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.DistributionBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;

/**
 * 此类描述的是：收益分布的网络请求
 */
public class DistributionServiceVisit extends InterfaceServiceVisit {

        /**
         * Fixes the function id and enables caching and signing; setParamters and getResult both
         * rely on this setup being done first.
         */
        public DistributionServiceVisit(Context context) {
                super(context);
                setFunctionId("ZB0061");
                setNeedCache(true);
                setNeedSign(true);
        }

        /**
         * 设置请求参数
         *
         * @param accessToken
         */
        public void setParamters(String accessToken) {
                paramterData.put("accessToken", accessToken);

        }

        /**
         * Uses the parameters that getParamter() returns at the moment of the call, so the token
         * must already be set. A null listener silences both success and failure.
         */
        public void getResult(final ResponseCallbackListener<DistributionBean> listener) {
                doPost(this.getParamter(), new StringResponseCallbackListener() {
                        @Override
                        public void onSuccess(String data) {
                                // Prints the unparsed body before Gson sees it, so the raw text is
                                // visible even when parsing produces an empty bean.
                                Printout.println("--- :" + data);
                                Gson gson = new Gson();
                                // A null or empty body gives a null bean, which reaches the
                                // listener as null.
                                DistributionBean bean = gson.fromJson(data, DistributionBean.class);
                                if (listener != null) {
                                        listener.onSuccess(bean);
                                }
                        }

                        @Override
                        public void onFailure(String errCode, String errMessage) {
                                if (listener != null) {
                                        listener.onFailure(errCode, errMessage);
                                }
                        }
                });
        }
}
