/*
 * Prepares a signed request, with caching off, for the details of one short-term bond identified
 * by asset number. It can be built empty and filled with setParamters later, or filled in one step
 * by the three-argument constructor.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：获取一条短债
 */
public class GetDCDetailInfo extends InterfaceServiceVisit {

        public static final String FUNC_ID_DC_DETAIL = "ZB0035";

        public GetDCDetailInfo(Context context) {
                super(context);
                setFunctionId(FUNC_ID_DC_DETAIL);
                setNeedCache(false);
                setNeedSign(true);
        }

        /**
         * Takes accessToken before assetNo, but setParamters takes them the other way round. That
         * is why the call below swaps the order; swapping it back would send the token as the
         * asset number.
         */
        public GetDCDetailInfo(Context context,String accessToken , String assetNo) {
                this(context);
                this.setParamters(assetNo , accessToken);
        }

        /**
         * 设置请求参数
         *
         * @param assetNo
         * @param accessToken
         */
        public void setParamters(String assetNo , String accessToken) {
                paramterData.put("assetNo", assetNo);
                paramterData.put("accessToken", accessToken);
        }
}
