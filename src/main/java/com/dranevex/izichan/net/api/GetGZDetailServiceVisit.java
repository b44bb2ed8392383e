/*
 * Fetches one government bond's details by asset number. The parameters can be given to the
 * constructor or to setParamters. getResult posts a signed request with caching off and parses the
 * reply into a GZDetailBean through a Gson TypeToken before handing it to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.GZDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 此类描述的是：获取一条国债
 */
public class GetGZDetailServiceVisit extends InterfaceServiceVisit {

    public static final String FUNC_ID_GZ_DETAIL = "ZB0026";

    public GetGZDetailServiceVisit(Context context) {
        super(context);
        setFunctionId(FUNC_ID_GZ_DETAIL);
        setNeedCache(false);
        setNeedSign(true);
    }

    /**
     * Takes the arguments in the same order as setParamters, assetNo first, so they pass straight
     * through.
     */
    public GetGZDetailServiceVisit(Context context,String assetNo, String accessToken){
        this(context);
        this.setParamters(assetNo, accessToken);
    }

    /**
     * 设置请求参数
     *
     * @param assetNo
     * @param accessToken
     */
    public void setParamters(String assetNo, String accessToken) {
        paramterData.put("assetNo", assetNo);
        paramterData.put("accessToken", accessToken);
    }

    /**
     * Uses getParamter() at call time, so the asset number and token must already be stored. A
     * null listener drops both outcomes.
     */
    public void getResult( final ResponseCallbackListener<GZDetailBean> listener){
        doPost(this.getParamter(), new StringResponseCallbackListener() {
            @Override
            public void onSuccess(String data) {

                // A TypeToken of the plain GZDetailBean class parses the same way as passing the
                // class directly.
                java.lang.reflect.Type lisType = new TypeToken<GZDetailBean>()  {}.getType();
                Gson gson = new Gson();

                // A null or empty body gives a null GZDetailBean, which is passed on unchanged.
                GZDetailBean bean =  gson.fromJson(data,lisType);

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
