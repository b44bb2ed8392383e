/*
 * Prepares a signed, paged search for government bonds, with caching on. setParamters URL-encodes
 * the search term as UTF-8 and adds it only when the encoded result is non-empty; the token and
 * paging values are always sent.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranevex.izichan.net.InterfaceServiceVisit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 此类描述的是：搜索国债的网络接口
 */
public class GetGzSearchInfo extends InterfaceServiceVisit {

    public static final String FUNC_ID_GZ_SEARCH = "ZB0023";

    public GetGzSearchInfo(Context context) {
        super(context);
        setFunctionId(FUNC_ID_GZ_SEARCH);
        setNeedCache(true);
        setNeedSign(true);
    }

    /**
     * 设置请求参数
     *
     * @param accessToken
     * @param debtCodeOrName
     * @param page
     */
    public void setParamters(String accessToken,String debtCodeOrName,String page , String pageSize) {


        try {
            // Percent-encodes the term. For example, "A B" becomes "A+B" and "国" becomes
            // "%E5%9B%BD", so non-ASCII names travel as plain ASCII.
            debtCodeOrName= URLEncoder.encode(debtCodeOrName,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty term encodes to an empty string, so this branch leaves the debtCodeOrName key
        // out and searches without a filter.
        if(TextUtils.isEmpty(debtCodeOrName)){
            paramterData.put("accessToken", accessToken);
            paramterData.put("page", page);
            paramterData.put("pageSize", pageSize);
        }else{
            paramterData.put("accessToken", accessToken);
            paramterData.put("debtCodeOrName", debtCodeOrName);
            paramterData.put("page", page);
            paramterData.put("pageSize", pageSize);
        }

    }

}
