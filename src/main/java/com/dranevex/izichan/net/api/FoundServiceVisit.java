/*
 * Loads paged content for the discovery screen. The caller sets the page size and the page number,
 * then calls getResult. getResult posts the request with caching enabled but no signing, prints
 * the raw reply, and delivers a Gson-parsed FoundBean or the error to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.FoundBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;

/**
 * 此类描述的是：发现界面的网络请求
 */
public class FoundServiceVisit extends InterfaceServiceVisit {

    public FoundServiceVisit(Context context) {
        super(context);
        setFunctionId("IZC0099");
        setNeedCache(true);
        // Signing is off and no access token is added, so this request carries only the paging
        // values.
        setNeedSign(false);
    }

    /**
     * 设置请求参数
     * @param pageSize
     * @param currentPage
     */
    public void setParamters(String pageSize , String currentPage){

        paramterData.put("pageSize", pageSize);
        paramterData.put("currentPage", currentPage);

    }

    public void getResult(final ResponseCallbackListener<FoundBean> listener) {
        doPost(this.getParamter(), new StringResponseCallbackListener() {
            @Override
            public void onSuccess(String data) {
                // Logs the unparsed reply with a label before it is converted.
                Printout.println("发现 :" + data);
                Gson gson = new Gson();
                // A null or empty body gives a null FoundBean, which is passed to the listener
                // unchanged.
                FoundBean bean = gson.fromJson(data, FoundBean.class);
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
