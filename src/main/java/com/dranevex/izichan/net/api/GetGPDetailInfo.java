/*
 * Prepares a signed request, with caching on, for one stock's details. It carries the access token
 * and the stock code; sending the request is left to the base class's methods.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：股票详情的网络请求
 */
public class GetGPDetailInfo extends InterfaceServiceVisit {

    public static final String FUNC_ID_STOCK_DETAIL = "ZB0013";

    public GetGPDetailInfo(Context context) {
        super(context);
        setFunctionId(FUNC_ID_STOCK_DETAIL);
        setNeedCache(true);
        setNeedSign(true);
    }

    /**
     * 设置请求参数
     *
     * @param accessToken
     * @param stockCode
     */
    public void setParamters(String accessToken, String stockCode) {
        paramterData.put("accessToken", accessToken);
        // The stock code goes under the key assetNo, so the server treats it as an asset number.
        paramterData.put("assetNo",stockCode);
    }

}
