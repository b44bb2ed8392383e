/*
 * Fetches one entry of the HJ asset type, identified by category number and asset number. The
 * parameters can be given to the constructor or to setParamters. getResult posts a signed request
 * with caching off, prints the raw reply, and delivers a HJDetailBean parsed by Gson, or the
 * error, to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.HJDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 此类描述的是：获取一条华金
 */
public class GetHJDetailServiceVisit extends InterfaceServiceVisit {

    public static final String FUNC_ID_HJ_DETAIL = "ZB0027";

    public GetHJDetailServiceVisit(Context context) {
        super(context);
        setFunctionId(FUNC_ID_HJ_DETAIL);
        setNeedCache(false);
        setNeedSign(true);
    }

    /**
     * Takes accessToken, assetCateNo and assetNo in the same order setParamters expects, so they
     * pass through without reordering.
     */
    public GetHJDetailServiceVisit(Context context,String accessToken, String assetCateNo, String assetNo){
        this(context);
        this.setParamters(accessToken,assetCateNo,assetNo);
    }

    /**
     * 设置请求参数
     *
     * @param accessToken
     */
    public void setParamters(String accessToken,String assetCateNo,String assetNo) {
        // All three keys are written on every call, so the token, category and asset number are
        // always sent together.
        paramterData.put("accessToken", accessToken);
        paramterData.put("assetCateNo", assetCateNo);
        paramterData.put("assetNo", assetNo);
    }

    /**
     * Reads the stored parameters through getParamter() when called, so they must be set
     * beforehand. A null listener silences both callbacks.
     */
    public void getResult(final ResponseCallbackListener<HJDetailBean> listener) {
        doPost(this.getParamter(), new StringResponseCallbackListener() {
            @Override
            public void onSuccess(String data) {

                // Writes the unparsed reply to standard output before conversion.
                System.out.println("hj的详情："+data);

                // A TypeToken for the non-generic HJDetailBean class gives the same parsing as
                // using the class itself.
                java.lang.reflect.Type lisType = new TypeToken<HJDetailBean>() {
                }.getType();
                Gson gson = new Gson();

                // A null or empty body gives a null HJDetailBean, which reaches the listener
                // unchanged.
                HJDetailBean bean = gson.fromJson(data, lisType);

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
