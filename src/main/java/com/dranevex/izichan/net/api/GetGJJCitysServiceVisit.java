/*
 * Fetches the cities that are available for binding. Like the bank card detail request, it takes a
 * complete request string at construction and posts it without using paramterData. The reply is
 * parsed with a Gson TypeToken into an ArrayList of CityBean, walked with an iterator, and handed
 * to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.CityBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 此类描述的是：获取可以绑定的城市
 */
public class GetGJJCitysServiceVisit extends InterfaceServiceVisit {

        /**
         * Holds the full request body supplied by the caller; it is the only thing getResult
         * sends.
         */
        private String mParamter = null;

        /**
         * Sets no function id, signing or caching flags; the given string is the entire request.
         */
        public GetGJJCitysServiceVisit(Context context,String paramter) {
                super(context);
                this.mParamter = paramter;
        }

        public void getResult( final ResponseCallbackListener<ArrayList<CityBean>> listener){
                // Posts the caller's string directly instead of getParamter(), so nothing added to
                // paramterData would be sent.
                doPost(mParamter, new StringResponseCallbackListener() {
                        @Override
                        public void onSuccess(String data) {

                                // The TypeToken keeps the element type, so each JSON object
                                // becomes a CityBean rather than a generic map.
                                java.lang.reflect.Type listType = new TypeToken<ArrayList<CityBean>>()  {}.getType();
                                Gson gson = new Gson();

                                // A JSON array of three objects yields a list of three CityBean
                                // entries, in the reply's order.
                                ArrayList<CityBean> citys = gson.fromJson(data, listType);

                                Iterator<CityBean> iterator = citys.iterator();
                                while (iterator.hasNext()){
                                        CityBean bean = iterator.next();
                                }

                                // The listener receives the same list object that Gson built.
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
