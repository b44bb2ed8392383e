/*
 * Base callback that leaves onSuccess to subclasses and turns failure codes into toasts. Two-digit
 * codes 00 to 03 cover parameter, network, service and returned-error cases, and listed five-digit
 * codes show fixed messages. Code 10006 also opens LoginActivity with cancel_to_visitor_login set
 * to true. Any other code shows the message text as received.
 */
package com.dranevex.izichan.net;

import android.content.Context;
import android.content.Intent;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.utils.AppToast;

/**
 * 公共错误处理
 *
 * @param <T>
 */
public abstract class NetVisitCallback<T> implements ResponseCallbackListener<T> {
	
	/**
	 * Kept only for starting LoginActivity when the code is 10006.
	 */
	private Context mContext;
	
	public NetVisitCallback(Context context){
		this.mContext = context;
	}
	
	/**
	 * 成功方法
	 * @param data
	 */
	@Override
	public abstract void onSuccess(T data);

	@Override
	public void onFailure(String errorEvent, String message){
		// equals is called on the literal, so a null errorEvent matches no branch and falls
		// through to showing message.
		if("00".equals(errorEvent)){
			AppToast.toast("请求参数错误");
		} else if("01".equals(errorEvent)){
			AppToast.toastNetDisconnected();
		} else if("02".equals(errorEvent)){
			AppToast.toast("服务异常，请稍后重试");
		} else if("03".equals(errorEvent)){
			AppToast.toastServiceReturnError();
		} 
		else if("10000".equals(errorEvent)){
			AppToast.toast("请求参数错误");
		} else if("10006".equals(errorEvent)){
			AppToast.toast("请重新启动应用");
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("cancel_to_visitor_login", true);
			mContext.startActivity(intent);
		} else if("10013".equals(errorEvent)){
			AppToast.toast("短信发送失败，请重新验证");
		} else if("10018".equals(errorEvent)){
			AppToast.toast("赎回金额不可大于持有金额");
		} 
		
		else if("20002".equals(errorEvent)){
			AppToast.toast("账号已被锁定，如有疑问请联系我们");
		} else if("20005".equals(errorEvent)){
			AppToast.toast("投资日期不可晚于今天");
		} else if("20008".equals(errorEvent)){
			AppToast.toast("赎回日期不可早于投资日期");
		} else if("20012".equals(errorEvent)){
			AppToast.toast("不能删除此条记录");
		} else if("20017".equals(errorEvent)){
			AppToast.toast("年化收益不可超过36%");
		} else if("20018".equals(errorEvent)){
			AppToast.toast("投资金额不能超过1亿元");
		} 
		
		else {
			// Fallback for unlisted codes, including null, which shows the caller-supplied
			// message.
			AppToast.toast(message);
		}
		
		
	}
}
