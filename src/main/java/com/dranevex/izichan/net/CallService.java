/*
 * Sends JSON request strings to one REST endpoint through HttpPostCall and makes sure a token is
 * in place before the request goes out. call and callForListPageLoad check connectivity and parse
 * the request. If its params.accessToken is an empty string, they either log in again with the
 * username and password cached in the "izichan_config" preferences or restore or fetch a temporary
 * token, and resend only after that succeeds. doPost1 and doPost send the request and sort the
 * reply three ways: an empty body opens a retry dialog that re-enters call, a status other than
 * "1" goes to AppUtils error handling, and "1" passes the raw string to the caller's callback.
 * State is shared through the static progressDialog, the static fields of AppConfig and the
 * preferences file.
 */
package com.dranevex.izichan.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.CustomProgressDialog;
import com.dranevex.izichan.activity.NoticeDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.push.JPushAliasAndTags;
import com.dranevex.izichan.push.JPushRegister;
import com.dranevex.izichan.tools.NetTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务调用者，具体服务器调用，解析在这里实现，传递服务接口调用参数，从而获得json格式服务器反馈结果
 * 该类中进行服务器反馈结果的处理，包括（<br>
 * 1.错误的分类处理
 * <br>2.登录/重新登录的处理
 * 
 *
 */
public class CallService {

	/**
	 * Holds the one loading dialog for all doPost1 requests. It is created lazily and set back to
	 * null when a response dismisses it, so two overlapping requests reuse the same dialog, and
	 * the first response to arrive closes it for both.
	 */
	static CustomProgressDialog progressDialog = null;

	/**
	 * 服务器调用封装<br>
	 * 1.首先检测网络，如果网络连接异常，弹框提示设置网络<br>
	 * 2.accessToken为空时，先登录或获取临时token
	 * <br>3.解析服务器反馈错误的处理，统一错误处理。
	 * <br>4.服务器反馈成功，则回调函数获得反馈值，回调函数需要自行解析。
	 * 
	 * @param context
	 * @param paramter
	 * @param getServiceCorrectReturn
	 */
	public static void call(final Activity context, final String paramter, final IGetServiceCorrectReturn getServiceCorrectReturn) {

		// With a null activity nothing is sent and the callback is never invoked.
		if (context == null)
			return;

		// When offline, only the notice dialog is shown; no request is sent and the callback is
		// not called.
		boolean isConnectNet = NetTools.isConnect(context);
		if (!isConnectNet) {
			NoticeDialog.show(context);
		} else {/*
					 * 先解析json参数，判断是否有accessToken，
					 * 为空时用缓存的用户名密码登录，或获取未登录用户的临时token
					 */
			try {
				// paramter must be JSON object text. A parse failure here, or a params value that
				// is not an object, ends in the popup at the catch, which shows the raw parameter
				// string.
				final JSONObject jsonParamter = new JSONObject(paramter);
				if (jsonParamter.has("params")) {
					JSONObject params = jsonParamter.getJSONObject("params");
					// Token acquisition starts only when params has an accessToken key whose value
					// is exactly "". For example, {"params":{"accessToken":""}} takes this branch,
					// while {"params":{}} or a non-empty token is sent as-is through doPost1.
					if (params.has("accessToken")) {
						String token = params.getString("accessToken");
						if (token.equals("")) {// 为空说明需要登录获取
							final SharedPreferences sp = context.getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
							final String userName = sp.getString("userName", "");
							final String userPassword = sp.getString("userPassword", "");
							// A username and password that are both non-empty in preferences
							// select the silent re-login. If either is missing, the anonymous
							// temporary-token path is used.
							if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {// 重新登陆并更新维护缓存
								// The login request is made only when AppConfig holds no user
								// token. When a token is already there, this branch sends nothing.
								if (TextUtils.isEmpty(AppConfig.getUserToken())) {
									String paramterLogin = ServiceInterfaceDef.getLoginInputParamter(userName, userPassword);
									final Activity context1 = context;
									final String paramter1 = paramter;
									final IGetServiceCorrectReturn getServiceCorrectReturn1 = getServiceCorrectReturn;
									// The original request is resent only from inside this success
									// callback, so AppConfig already holds the new token when
									// doPost1 runs.
									HttpPostCall.doPost("https://api.assets.example/rest/index", paramterLogin, new IServiceReturnProcess() {

										@Override
										public void process(String serviceReturn) {
											Printout.println("登录反馈成功");
											// An empty login reply only shows a toast, and the
											// original request is dropped.
											if (TextUtils.isEmpty(serviceReturn)) {
												Toast.makeText(context1, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
											} else {
												try {
													JSONObject obj = new JSONObject(serviceReturn);
													String status = obj.getString("status");
													// On status "1", beans must contain userName, userId
													// and accessToken. A missing key throws
													// JSONException and ends at the popup at the catch.
													if (status.equals("1")) {// 登陆成功
														JSONObject obj1 = obj.getJSONObject("beans");
														AppConfig.userName = obj1.getString("userName");
														AppConfig.userId = obj1.getString("userId");
														AppConfig.setUserToken(obj1.getString("accessToken"));
														AppConfig.userLoginTag = 1;// 登陆成功
														// Each put is committed separately and
														// synchronously. "phone" receives the same value as
														// userName.
														sp.edit().putString("userName", userName).commit();
														sp.edit().putString("phone", userName).commit();
														sp.edit().putString("userPassword", userPassword).commit();
														// getNoticeSet reads AppConfig.getUserToken(), so it
														// must come after setUserToken above. Its request
														// runs alongside the resend, and neither waits for
														// the other.
														getNoticeSet(context);
														doPost1(context1, paramter1, getServiceCorrectReturn1);
													} else {
														// Any non-"1" status must carry "message", or a
														// JSONException is thrown. Statuses 10006 and 20002
														// get fixed toasts, any other status shows the
														// server message, and in none of these cases is the
														// original request resent.
														String message = obj.getString("message");
														if (status.equals("10006")) {
															Toast.makeText(context1, "您的账户已失效，请重新登录", Toast.LENGTH_SHORT).show();
														} else if (status.equals("20002")) {
															Toast.makeText(context1, "您的账号不可登录，请联系客服", Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(context1, message, Toast.LENGTH_SHORT).show();
														}
													}
												} catch (JSONException e) {
													ShowMsgPopupWindow.showText(context1, "获取token失败1");
												}
											}
										}
									});
								}
							} else {// 不存在隐蔽登陆用户（真正未登陆的情况）
								// Anonymous path: a cached temporary token is loaded into
								// AppConfig and saved through saveUnloginUserIdAndToken. On this
								// branch doPost1 is not invoked.
								String temporaryToken = sp.getString("temporaryToken", "");
								String unloginedUserId = sp.getString("unloginedUserId", "");
								if (!TextUtils.isEmpty(temporaryToken)) {// 直接使用缓存中的
									AppConfig.temporaryToken = temporaryToken;
									AppConfig.unloginedUserId = unloginedUserId;
									AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, temporaryToken);
								} else {
									// With no cached token, a temporary one is requested. The
									// reply is written to preferences, so later calls take the
									// cached branch above, and to AppConfig before the original
									// request is resent.
									final String paramterQueryToken = ServiceInterfaceDef.getUnloginAccessTokenInputParamter();
									System.out.println("获取token参数：" + paramterQueryToken);
									final Activity context1 = context;
									final String paramter1 = paramter;
									final IGetServiceCorrectReturn getServiceCorrectReturn1 = getServiceCorrectReturn;
									HttpPostCall.doPost("https://api.assets.example/rest/index", paramterQueryToken,
											new IServiceReturnProcess() {

												@Override
												public void process(String serviceReturn) {
													try {
														System.out.println("获取随机token");
														// An empty reply shows a popup and nothing is
														// resent. A status other than "1" falls through with
														// no message and no resend.
														if (TextUtils.isEmpty(serviceReturn)) {
															ShowMsgPopupWindow.showText(context1, "获取token失败，服务器无响应");
														} else {
															JSONObject obj = new JSONObject(serviceReturn);
															if (obj.getString("status").equals("1")) {
																JSONObject obj1 = obj.getJSONObject("beans");
																String accessToken = obj1.getString("accessToken");
																String unloginedUserId = obj1.getString("userId");
																sp.edit().putString("temporaryToken", accessToken).commit();
																sp.edit().putString("unloginedUserId", unloginedUserId)
																		.commit();
																AppConfig.temporaryToken = accessToken;
																AppConfig.unloginedUserId = unloginedUserId;
																AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, accessToken);
																doPost1(context1, paramter1, getServiceCorrectReturn1);
															}
														}
													} catch (JSONException e) {
														ShowMsgPopupWindow.showText(context1, "获取token失败2");
													}
												}
											});
								}
							}
						} else {
							doPost1(context, paramter, getServiceCorrectReturn);
						}
					} else {
						doPost1(context, paramter, getServiceCorrectReturn);
					}
				} else {
					doPost1(context, paramter, getServiceCorrectReturn);
				}
			} catch (JSONException e) {
				ShowMsgPopupWindow.showText(context, "接口传入参数有误\r\n" + paramter);
			}
		}
	}

	/**
	 * Shows the shared loading dialog, posts the request, and in the callback dismisses the dialog
	 * before handling the reply, so error dialogs and the caller's callback run with no loading
	 * dialog on screen.
	 */
	private static void doPost1(final Activity context, final String paramter,
			final IGetServiceCorrectReturn getServiceCorrectReturn) {//loading过程在此显示
		
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context, "正在加载中...");
		}
		// Any exception from show() is swallowed, so the request is still sent even if the dialog
		// cannot appear.
		try{
			progressDialog.show();
		}catch(Exception ex){
		}
		
		
		HttpPostCall.doPost("https://api.assets.example/rest/index", paramter, new IServiceReturnProcess() {

			@Override
			public void process(String serviceReturn) {
				
				// Setting the field to null after dismissal makes the next doPost1 create a fresh
				// dialog bound to its own activity.
				if(progressDialog != null && progressDialog.isShowing()){
					try{
						progressDialog.dismiss();
						progressDialog = null;
					}catch(Exception ex){
					}
				}
				
				// An empty body means no usable reply. A dialog built from dlg_view_normal with
				// the service_return_empty text offers a retry, and Cancel simply closes it.
				if (TextUtils.isEmpty(serviceReturn)) {
					// 服务器无反馈，弹框提示是否重试
					Activity context_new = context;
					final String paramter_new = paramter;
					final IGetServiceCorrectReturn getServiceCorrectReturn_back = getServiceCorrectReturn;
					View layout = LayoutInflater.from(context_new).inflate(R.layout.dlg_view_normal, null);
					((TextView) layout.findViewById(R.id.txtMsg)).setText(String.valueOf(context_new.getResources().getString(R.string.service_return_empty)));
					AlertDialog dlg = new AlertDialog.Builder(context_new).setView(layout)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The retry re-enters call from the start with the same
									// parameter string and callback, so connectivity and the token
									// check run again.
									call(context_new, paramter_new, getServiceCorrectReturn_back);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					dlg.show();
				} else {
					try {
						// A reply without a "status" key, or a non-"1" reply without "message",
						// throws JSONException and shows the service_return_error popup.
						JSONObject jsonObject = new JSONObject(serviceReturn);
						String status = jsonObject.getString("status");
						if (!"1".equals(status)) {
							String err = jsonObject.getString("message");
							// Any status other than "1" is handed with its message to
							// AppUtils.doCallServiceErrorEx, and the caller's callback is not
							// invoked.
							AppUtils.doCallServiceErrorEx(context, status, err);
						} else {
							// 此处交由回调函数来执行
							getServiceCorrectReturn.processCorrectReturn(serviceReturn);
						}
					} catch (JSONException e) {
						ShowMsgPopupWindow.showText(context, context.getResources().getString(R.string.service_return_error));
					}
				}
			}
		});
	}

	/**
	 * List-page variant of doPost1 with no loading dialog. processList is notified on every
	 * response, before the body is examined, so the list side learns loading ended before any
	 * error dialog or callback runs.
	 */
	private static void doPost(final Activity context, final String paramter,
			final IGetServiceCorrectReturn getServiceCorrectReturn, final IListPageLoadCompleted processList) {
		HttpPostCall.doPost("https://api.assets.example/rest/index", paramter, new IServiceReturnProcess() {

			@Override
			public void process(String serviceReturn) {
				Printout.println("服务器反馈数据：" + serviceReturn);
				if (processList != null) {
					processList.processListAfterLoadData();
				}
				if (TextUtils.isEmpty(serviceReturn)) {
					// 服务器无反馈，弹框提示是否重试
					Activity context_new = context;
					final String paramter_new = paramter;
					final IGetServiceCorrectReturn getServiceCorrectReturn_back = getServiceCorrectReturn;
					View layout = LayoutInflater.from(context_new).inflate(R.layout.dlg_view_normal, null);
					((TextView) layout.findViewById(R.id.txtMsg)).setText(String.valueOf(context_new.getResources().getString(R.string.service_return_empty)));
					AlertDialog dlg = new AlertDialog.Builder(context_new).setView(layout)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The retry re-enters call, which takes no processList, so the
									// list is not notified again when the retried request
									// completes.
									call(context_new, paramter_new, getServiceCorrectReturn_back);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					dlg.show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(serviceReturn);
						String status = jsonObject.getString("status");
						if (!"1".equals(status)) {
							String err = jsonObject.getString("message");
							// Unlike in doPost1, any exception thrown by the error handler is
							// caught and ignored here.
							try {
								AppUtils.doCallServiceErrorEx(context, status, err);
							} catch (Exception e) {
							}
						} else {
							// 此处交由回调函数来执行
							getServiceCorrectReturn.processCorrectReturn(serviceReturn);
						}
					} catch (JSONException e) {
						ShowMsgPopupWindow.showText(context, context.getResources().getString(R.string.service_return_error));
					}
				}
			}
		});
	}

	/**
	 * Follows the same decision tree as call but sends through doPost. It also calls
	 * processListAfterLoadData on the offline path and on each token path that ends without
	 * sending: failed login, existing user token, cached temporary token and failed
	 * temporary-token request.
	 */
	public static void callForListPageLoad(final Activity context, final String paramter,
			final IGetServiceCorrectReturn getServiceCorrectReturn, final IListPageLoadCompleted processList) {

		if (context == null)
			return;

		boolean isConnectNet = NetTools.isConnect(context);
		if (!isConnectNet) {
			NoticeDialog.show(context);
			// The list is notified here as well, since no request will follow to do it.
			if (processList != null) {
				processList.processListAfterLoadData();
			}
		} else {/*
				 * 先解析json参数，判断是否有accessToken，
				 * 为空时用缓存的用户名密码登录，或获取未登录用户的临时token
				 */
			try {
				final JSONObject jsonParamter = new JSONObject(paramter);
				if (jsonParamter.has("params")) {
					JSONObject params = jsonParamter.getJSONObject("params");
					if (params.has("accessToken")) {
						String token = params.getString("accessToken");
						if (token.equals("")) {// 为空说明需要登录获取
							final SharedPreferences sp = context.getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
							final String userName = sp.getString("userName", "");
							final String userPassword = sp.getString("userPassword", "");
							if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {// 重新登陆并更新维护缓存
								// As in call, the login request is made only when AppConfig holds
								// no user token.
								if (TextUtils.isEmpty(AppConfig.getUserToken())) {
									String paramterLogin = ServiceInterfaceDef.getLoginInputParamter(userName, userPassword);
									final Activity context1 = context;
									final String paramter1 = paramter;
									final IGetServiceCorrectReturn getServiceCorrectReturn1 = getServiceCorrectReturn;
									HttpPostCall.doPost("https://api.assets.example/rest/index", paramterLogin, new IServiceReturnProcess() {

										@Override
										public void process(String serviceReturn) {
											Printout.println("登录反馈成功");
											if (TextUtils.isEmpty(serviceReturn)) {
												// An empty login reply shows the toast and releases
												// the list, and the original request is dropped.
												Toast.makeText(context1, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
												if (processList != null) {
													processList.processListAfterLoadData();
												}
											} else {
												try {
													JSONObject obj = new JSONObject(serviceReturn);
													String status = obj.getString("status");
													if (status.equals("1")) {// 登陆成功
														JSONObject obj1 = obj.getJSONObject("beans");
														AppConfig.userName = obj1.getString("userName");
														AppConfig.userId = obj1.getString("userId");
														AppConfig.setUserToken(obj1.getString("accessToken"));
														AppConfig.userLoginTag = 1;// 登陆成功
														sp.edit().putString("userName", userName).commit();
														sp.edit().putString("phone", userName).commit();
														sp.edit().putString("userPassword", userPassword).commit();
														getNoticeSet(context);
														// processList is passed on, so doPost notifies the
														// list once the resent request answers.
														doPost(context1, paramter1, getServiceCorrectReturn1, processList);
													} else {
														String message = obj.getString("message");
														if (status.equals("10006")) {
															Toast.makeText(context1, "您的账户已失效，请重新登录", Toast.LENGTH_SHORT).show();
														} else if (status.equals("20002")) {
															Toast.makeText(context1, "您的账号不可登录，请联系客服", Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(context1, message, Toast.LENGTH_SHORT).show();
														}
														// After a rejected login the list is released here,
														// because no request follows.
														if (processList != null) {
															processList.processListAfterLoadData();
														}
													}
												} catch (JSONException e) {
													ShowMsgPopupWindow.showText(context1, "获取token失败3");
													if (processList != null) {
														processList.processListAfterLoadData();
													}
												}
											}
										}
									});
								} else if (processList != null) {
									processList.processListAfterLoadData();
								}
							} else {// 不存在隐蔽登陆用户（真正未登陆的情况）
								String temporaryToken = sp.getString("temporaryToken", "");
								String unloginedUserId = sp.getString("unloginedUserId", "");
								if (!TextUtils.isEmpty(temporaryToken)) {// 直接使用缓存中的
									AppConfig.temporaryToken = temporaryToken;
									AppConfig.unloginedUserId = unloginedUserId;
									AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, temporaryToken);
									// A cached temporary token is restored and the list notified;
									// the original request is not sent on this branch.
									if (processList != null) {
										processList.processListAfterLoadData();
									}
								} else {
									final String paramterQueryToken = ServiceInterfaceDef.getUnloginAccessTokenInputParamter();
									final Activity context1 = context;
									final String paramter1 = paramter;
									final IGetServiceCorrectReturn getServiceCorrectReturn1 = getServiceCorrectReturn;
									HttpPostCall.doPost("https://api.assets.example/rest/index", paramterQueryToken,
											new IServiceReturnProcess() {

												@Override
												public void process(String serviceReturn) {
													try {
														Printout.println("获取随机token");
														// Unlike call, there is no empty-body check here. An
														// empty reply fails to parse, shows the "获取token失败4"
														// popup and releases the list.
														JSONObject obj = new JSONObject(serviceReturn);
														if (obj.getString("status").equals("1")) {
															JSONObject obj1 = obj.getJSONObject("beans");
															String accessToken = obj1.getString("accessToken");
															String unloginedUserId = obj1.getString("userId");
															sp.edit().putString("temporaryToken", accessToken).commit();
															sp.edit().putString("unloginedUserId", unloginedUserId).commit();
															AppConfig.temporaryToken = accessToken;
															AppConfig.unloginedUserId = unloginedUserId;
															AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, accessToken);

															doPost(context1, paramter1, getServiceCorrectReturn1, processList);
														} else if (processList != null) {
															processList.processListAfterLoadData();
														}
													} catch (JSONException e) {
														ShowMsgPopupWindow.showText(context1, "获取token失败4");
														if (processList != null) {
															processList.processListAfterLoadData();
														}
													}
												}
											});
								}
							}
						} else {
							doPost(context, paramter, getServiceCorrectReturn, processList);
						}
					} else {
						doPost(context, paramter, getServiceCorrectReturn, processList);
					}
				} else {
					doPost(context, paramter, getServiceCorrectReturn, processList);
				}
			} catch (JSONException e) {
				// A parse failure of paramter shows the popup but does not notify processList.
				ShowMsgPopupWindow.showText(context, "接口传入参数有误\r\n" + paramter);
			}
		}
	}

	/**
	 * Fetches the notice settings with the current user token and stores actNoticeSwitch in
	 * preferences, then registers push with an alias and tag only when that switch is "1". An
	 * empty reply is ignored, a non-"1" status goes to AppUtils.doCallServiceError, and any
	 * exception in handling is printed and otherwise ignored.
	 */
	private static void getNoticeSet(final Context context) {

		// The token is read when the request is built, so the caller must have stored the new
		// token in AppConfig first.
		String userToken = AppConfig.getUserToken();

		HttpPostCall.doPost("https://api.assets.example/rest/index", ServiceInterfaceDef.getNoticSettingInputParamter(userToken),
				new IServiceReturnProcess() {

					@Override
					public void process(String serviceReturn) {
						if (!TextUtils.isEmpty(serviceReturn)) {
							try {
								JSONObject jsonObject = new JSONObject(serviceReturn);
								String status = jsonObject.getString("status");
								if (status.equals("1")) {
									SharedPreferences sp = context.getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
									String actNoticeSwitch = jsonObject.getJSONObject("beans").getString("actNoticeSwitch");
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("actNoticeSwitch", actNoticeSwitch);
									editor.commit();
									// 极光推送注册，设置别名和标签
									JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
									// For any switch value other than "1", the alias and tag are
									// not set here and registration proceeds with the empty
									// JPushAliasAndTags.
									if (actNoticeSwitch.equals("1")) {
										// 如果已经接收活动通知，则设定别名和标签
										aliasAndTags.setAlias(AppConfig.getUserTwoId());
										aliasAndTags.addTag("all_clients");// 标签为全站app
									}
									// Registration runs for every successful reply, whatever the
									// value of actNoticeSwitch.
									JPushRegister.register(context, aliasAndTags);
								} else {
									String message = jsonObject.getString("message");
									AppUtils.doCallServiceError(context, status, message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
}
