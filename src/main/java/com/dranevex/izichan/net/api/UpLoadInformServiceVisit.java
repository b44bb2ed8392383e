/*
 * Uploads the activity notice switch for the logged-in user through signed, uncached request
 * IZC0013. The static callUpLoadInformServiceVisit builds the request with token and switch value,
 * sends it, and only once the server succeeds mirrors the switch into a local AppConfig boolean
 * under the key actNoticeSwitch. A failure is ignored, so the local setting stays as it was.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.AppConfig;

public class UpLoadInformServiceVisit extends InterfaceServiceVisit {
	/**
	 * Public so other code can refer to the same function id.
	 */
	public static final String FUNC_ID_INFORM_UPLOAD = "IZC0013";

	public UpLoadInformServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_INFORM_UPLOAD);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	/**
	 * Convenience constructor that sets the function id and then fills both parameters in one
	 * call.
	 */
	public UpLoadInformServiceVisit(Context context,String accessToken,String actNoticeSwitch) {
		this(context);
		setParamters(accessToken, actNoticeSwitch);
	}

	public void setParamters(String accessToken,String actNoticeSwitch) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("actNoticeSwitch", actNoticeSwitch);
	}
	
	/**
	 * The result is not returned to the caller; the only effect is the local flag written on
	 * success.
	 */
	public static void callUpLoadInformServiceVisit(Context context,String accessToken,final String actNoticeSwitch){
		UpLoadInformServiceVisit visit = new UpLoadInformServiceVisit(context,accessToken,actNoticeSwitch);
		visit.getStringResult(new ResponseCallbackListener<String>(){

			@Override
			public void onSuccess(String data) {
				// Only the exact string "0" stores false; any other value, including null, stores
				// true.
				if("0".equals(actNoticeSwitch)){
		    		AppConfig.getInstance().setBooleanValue("actNoticeSwitch", false);
		    	}else{
		    		AppConfig.getInstance().setBooleanValue("actNoticeSwitch", true);
		    	}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
			}
			
		});
	}
}
