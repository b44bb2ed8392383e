/*
 * Receives connectivity-change broadcasts, asks NetTools whether the device is connected, and
 * passes that result to one registered listener. It only reports after setDisconnectedListener has
 * been called; without a listener, events are logged and dropped.
 */
package com.dranevex.izichan.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.tools.NetTools;

public class NetworkStateBroadcastReciver extends BroadcastReceiver{
	/**
	 * Equal to ConnectivityManager.CONNECTIVITY_ACTION, so an intent filter built from this
	 * constant registers for the system connectivity broadcast.
	 */
	public static final String ACTION_CHECK_NETWORK_STATE = ConnectivityManager.CONNECTIVITY_ACTION;
	private OnNetStateChangeListener mNetStateChangeListener;

    public interface OnNetStateChangeListener{
    	/**
         * 网络状态改变的时候会回调这个方法
         * @param netIsConnected 是否连接上网络（true 表示已连接上网络）
         */
    	public void onNetStateChanged(boolean netIsConnected);
    }

    /**
     * Only one listener is kept; a second call replaces the first, and passing null stops
     * delivery.
     */
    public void setDisconnectedListener(OnNetStateChangeListener netStateChangeListener){
        this.mNetStateChangeListener = netStateChangeListener;
    }

    public void onNetStateChanged(boolean netIsConnected){
        if(null != mNetStateChangeListener){
        	mNetStateChangeListener.onNetStateChanged(netIsConnected);
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Printout.println("action:"+action);

        // Other actions are ignored after being logged; the listener gets true when connected and
        // false otherwise.
        if(action.equals(ACTION_CHECK_NETWORK_STATE)){
			boolean connected = NetTools.isConnect(context);
			Printout.println("状态改变");
            onNetStateChanged(connected);
        }
	}

}
