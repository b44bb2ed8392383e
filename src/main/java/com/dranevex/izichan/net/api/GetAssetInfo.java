/*
 * Prepares a signed request, with caching on, for the user's asset list. It always asks for the
 * first page with room for 1000 entries, so one call covers up to 1000 assets.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetAssetInfo extends InterfaceServiceVisit {

        public static final String FUNC_ID_GET_ASSET_INFO = "IZC0103_V2";

        public GetAssetInfo(Context context) {
                super(context);
                setFunctionId(FUNC_ID_GET_ASSET_INFO);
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
                // Paging values are fixed strings: page "1" with size "1000". A caller cannot
                // request a later page through this setter.
                paramterData.put("pageSize", "1000");
                paramterData.put("currentPage", "1");
        }
}
