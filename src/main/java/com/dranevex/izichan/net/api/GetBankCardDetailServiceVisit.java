/*
 * Fetches one bank card's details. The request body is a string the caller builds in full and
 * passes to the constructor. getResult posts that string as is and parses the reply with Gson into
 * a BankDetailBean for the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.BankDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 此类描述的是：获取银行卡的详情的网络接口
 */
public class GetBankCardDetailServiceVisit extends InterfaceServiceVisit {

    /**
     * Holds the complete request payload given at construction; it is the only input getResult
     * sends.
     */
    private String mParamter = null;

    /**
     * Sets no function id or flags and does not use paramterData, so the payload must already be
     * complete.
     */
    public GetBankCardDetailServiceVisit(Context context,String paramter) {
        super(context);
        this.mParamter = paramter;
    }

    public void getResult( final ResponseCallbackListener<BankDetailBean> listener){
        doPost(mParamter, new StringResponseCallbackListener() {
            @Override
            public void onSuccess(String data) {


                // A TypeToken for a non-generic class gives the same type as BankDetailBean.class,
                // so Gson parses exactly as it would with the class.
                java.lang.reflect.Type listType = new TypeToken<BankDetailBean>()  {}.getType();
                Gson gson = new Gson();

                BankDetailBean bean = gson.fromJson(data, listType);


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
