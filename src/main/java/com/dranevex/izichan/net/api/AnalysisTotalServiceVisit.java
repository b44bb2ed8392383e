/*
 * Fetches the analysis page's total amount. The caller stores an access token with setParamters,
 * then calls getResult. getResult posts a signed request with caching enabled and hands the JSON
 * reply, parsed by Gson into an AnalysisTotalBean, to the caller's listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.AnalysisTotalBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;

/**
 * 此类描述的是：分析页面的总的金额的接口
 */
public class AnalysisTotalServiceVisit extends InterfaceServiceVisit {

    /**
     * Pins this instance to its function id and turns on both caching and signing before any
     * parameters are added.
     */
    public AnalysisTotalServiceVisit(Context context) {
        super(context);
        setFunctionId("IZC0089_V2");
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
     * Reads the request parameters through getParamter() at call time, so setParamters must run
     * first. A null listener still sends the request, but both outcomes are dropped.
     */
    public void getResult(final ResponseCallbackListener<AnalysisTotalBean> listener) {
        doPost(this.getParamter(), new StringResponseCallbackListener() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Gson maps JSON fields onto AnalysisTotalBean by name. A null or empty body
                // yields a null bean, which is passed on unchanged.
                AnalysisTotalBean bean = gson.fromJson(data, AnalysisTotalBean.class);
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
