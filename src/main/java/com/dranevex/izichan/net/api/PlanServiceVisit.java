/*
 * Fetches one page of PlanBean records through signed, cached request ZB0042. Call setParamters
 * first to fill the inherited paramterData map with the token, return date, status and paging
 * values. getResult then posts the request, parses the JSON array reply into an
 * ArrayList<PlanBean> and hands it to the listener; failures are passed through with their code
 * and message.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.PlanBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlanServiceVisit extends InterfaceServiceVisit{

    public PlanServiceVisit(Context context) {
        super(context);
        setFunctionId("ZB0042");
        setNeedCache(true);
        setNeedSign(true);
    }

    /**
     * Every value is sent as a string, so page numbers and sizes must already be formatted by the
     * caller.
     */
    public void setParamters(String accessToken, String returnDate, String status, String page, String pageSize) {
        paramterData.put("accessToken", accessToken);
        paramterData.put("returnDate", returnDate);
        paramterData.put("status", status);// 状态
        paramterData.put("page", page);
        paramterData.put("pageSize", pageSize);
        Printout.println("page: " + page);
    }

    public void getResult(final ResponseCallbackListener<ArrayList<PlanBean>> listener) {
        // Unlike the other requests, no parameter map is passed here; doPost is given only the
        // callback.
        doPost(new StringResponseCallbackListener() {

            @Override
            public void onSuccess(String data) {
                // The anonymous TypeToken subclass keeps the generic element type PlanBean, which
                // a plain class literal loses to erasure, so Gson builds PlanBean items instead of
                // maps.
                Type listType = new TypeToken<ArrayList<PlanBean>>(){}.getType();
                Gson gson = new Gson();
                ArrayList<PlanBean> bean = gson.fromJson(data, listType);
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
