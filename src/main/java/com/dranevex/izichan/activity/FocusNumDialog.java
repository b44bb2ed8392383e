/*
 * Confirmation dialog that posts a prebuilt request when the user accepts and reports the outcome
 * only through the handler. It never dismisses itself, so closing is left to the handler's owner.
 * The protected constructor takes the prompt, URL and parameters, so one-key focus and
 * CancelNumDialog differ only in those three values.
 */
package com.dranevex.izichan.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;

import org.json.JSONObject;

/**
 * 一键关注确认框。确定后请求一键关注，结果经 handler 交回添加关注页：
 * what 1 关闭对话框（arg1 为 1 表示关注成功），what 3 只关闭对话框。
 */
public class FocusNumDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Handler mHandler;
	private String message;
	private String url;
	private String paramter;

	public FocusNumDialog(Context context, int theme, Handler handler, String count) {
		// The parameter string, including the user token, is built once here and sent unchanged on
		// every tap of the confirm button.
		this(context, theme, handler, "您还可以关注" + count + "个平台，确定一键关注吗？",
				"https://api.service-host.example/rest/index",
				ServiceInterfaceDef.getOneKeyFocusInputParamter(AppConfig.getUserToken()));
	}

	/** 一键关注、一键取消关注共用：提示语、请求地址和参数各自给出 */
	protected FocusNumDialog(Context context, int theme, Handler handler, String message, String url, String paramter) {
		super(context, theme);
		this.context = context;
		this.mHandler = handler;
		this.message = message;
		this.url = url;
		this.paramter = paramter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_focus_confirm);
		TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setText(message);
		findViewById(R.id.txtCancel).setOnClickListener(this);
		findViewById(R.id.txtSure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCancel:
			// Cancel only signals the handler; no request is sent.
			mHandler.sendEmptyMessage(3);
			break;
		case R.id.txtSure:
			HttpPostCall.doPost(url, paramter, new IServiceReturnProcess() {
						@Override
						public void process(String serviceReturn) {
							// An empty or null reply counts as a failed request: the user sees a
							// toast, then what 3 is sent with no outcome.
							if (TextUtils.isEmpty(serviceReturn)) {
								Toast.makeText(context, "请求失败，请重新尝试", Toast.LENGTH_SHORT).show();
								mHandler.sendEmptyMessage(3);
								return;
							}
							Message msg = new Message();
							msg.what = 1;
							// arg1 stays 0 unless status is "1". A status other than "1" goes to
							// AppUtils.doCallServiceError, and a parse error is only logged, but
							// what 1 is still sent in both cases.
							try {
								JSONObject jsonObject = new JSONObject(serviceReturn);
								String status = jsonObject.getString("status");
								if (status.equals("1")) {
									msg.arg1 = 1;
								} else {
									AppUtils.doCallServiceError(context, status, jsonObject.getString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.sendMessage(msg);
						}
					});
			break;
		default:
			break;
		}
	}
}
