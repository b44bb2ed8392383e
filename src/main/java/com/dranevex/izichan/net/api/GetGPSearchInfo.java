/*
 * Prepares a signed request, with caching on, that searches stocks by code or name, one page at a
 * time. Sending the request is left to the base class.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是：股票搜索的网络接口
 */
public class GetGPSearchInfo extends InterfaceServiceVisit {

    public static final String FUNC_ID_STOCK_SEARCH = "ZB0005";


    public GetGPSearchInfo(Context context) {
        super(context);
        setFunctionId(FUNC_ID_STOCK_SEARCH);
        setNeedCache(true);
        setNeedSign(true);
    }

    /**
     * 设置请求参数
     *
     * @param stockCodeOrName
     */
    public void setParamters(String stockCodeOrName, String pageSize, String page) {
        paramterData.put("stockCodeOrName", stockCodeOrName);
        paramterData.put("pageSize", pageSize);
        // The page number uses the key page, not currentPage as in the discovery request, so the
        // two key names cannot be mixed.
        paramterData.put("page", page);
    }

}
