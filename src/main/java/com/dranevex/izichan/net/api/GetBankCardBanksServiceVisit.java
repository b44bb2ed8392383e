/*
 * Fetches the list of banks. It adds no parameters of its own and sends unsigned, with caching
 * enabled. getResult posts the request and uses a Gson TypeToken to turn the JSON array into an
 * ArrayList of BankBean, which it hands to the listener along with any error.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.BankBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 此类描述的是：获取银行列表的网络接口
 */
public class GetBankCardBanksServiceVisit extends InterfaceServiceVisit {

        public GetBankCardBanksServiceVisit(Context context) {
                super(context);
                setFunctionId("IZC0079_V2");
                setNeedCache(true);
                setNeedSign(false);
        }

        /**
         * Sends whatever getParamter() holds, because this class never writes to paramterData.
         */
        public void getResult( final ResponseCallbackListener<ArrayList<BankBean>> listener){
                doPost(this.getParamter(), new StringResponseCallbackListener() {
                        @Override
                        public void onSuccess(String data) {


                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds BankBean objects instead of untyped maps.
                                java.lang.reflect.Type listType = new TypeToken<ArrayList<BankBean>>()  {}.getType();
                                Gson gson = new Gson();

                                // A JSON array with two objects becomes a list of two BankBean
                                // entries; a null or empty body gives a null list.
                                ArrayList<BankBean> citys = gson.fromJson(data, listType);


                                if (listener != null) {
                                        listener.onSuccess(citys);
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
