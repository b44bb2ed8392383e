/*
 * Submits the answers to the risk-tolerance test and reads back the assessment. The access token
 * and result code can be given to the constructor or to setParamters. getResult posts a signed
 * request with caching off and delivers a Gson-parsed EvaluateBean, or the error, to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.EvaluateBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;

/**
 * 此类描述是：风险承受测评请求接口
 */
public class GetEvaluateResultServiceVisit extends InterfaceServiceVisit {

    /**
     * This instance field gets its value before the constructor body calls setFunctionId with it.
     */
    public String FUNC_ID_GET_EVALUATE_RESULT = "IZC0119_V2";

    public GetEvaluateResultServiceVisit(Context context) {
        super(context);
        setFunctionId(FUNC_ID_GET_EVALUATE_RESULT);
        setNeedCache(false);
        setNeedSign(true);
    }

    /**
     * Delegates to the one-argument constructor, then sets the parameters.
     */
    public GetEvaluateResultServiceVisit(Context context, String accessToken, String resultCode) {
        // Constructor chaining puts the function id and flags in place before the token and result
        // code are stored.
        this(context);
        setParamters(accessToken, resultCode);
    }

    /**
     * 设置请求参数
     *
     * @param accessToken
     */
    public void setParamters(String accessToken,String resultCode) {
        paramterData.put("accessToken", accessToken);
        // The resultCode value is sent under that exact key, next to the token.
        paramterData.put("resultCode", resultCode);
    }


    /**
     * Reads the parameters through getParamter() when it runs, so they must be set by then, either
     * through the constructor or through setParamters.
     */
    public void getResult(final ResponseCallbackListener<EvaluateBean> listener) {
        doPost(this.getParamter(), new StringResponseCallbackListener(){
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // A null or empty body gives a null EvaluateBean, which is passed on unchanged.
                EvaluateBean bean = gson.fromJson(data, EvaluateBean.class);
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
