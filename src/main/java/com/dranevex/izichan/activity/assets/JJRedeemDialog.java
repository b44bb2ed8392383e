/*
 * Shows a fund redemption dialog and submits the redemption to the server. The dialog collects a
 * share count, a redemption date and a before-15:00 or after-15:00 choice. Its views and inputs
 * are kept in static fields, and each call to showJJRedeemDialog overwrites them, so the listeners
 * always read the most recently shown dialog. The confirm button checks the count against the held
 * shares and posts the request. It then reads the JSON reply and refreshes the hosting activity
 * according to its type. closeJJRedeemDialog can only dismiss a dialog after showJJRedeemDialog
 * has created one.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赎回基金
 */

public class JJRedeemDialog {

	/**
	 * These statics are shared by showJJRedeemDialog and all its anonymous listeners. A second
	 * call replaces them, so listeners still attached to an older dialog would read the new
	 * values.
	 */
	static Activity mContext;
	static EditText et_num;
	static String mAssetNo;
	static Double mTotalCount;
	static DatePickerDialogNew PickerDialog;
	static TextView txtRedeemDate;
	/**
	 * "1" means before 15:00 and "0" means after, and the string is sent unchanged in the request.
	 * Because it is static it could carry over between dialogs, but performClick on txtBefore
	 * resets it to "1" on every show.
	 */
	static String isBeforeFifteen = "1";
	private static TextView txtBefore;
	private static TextView txtAfter;

	/**
	 * This holds the latest dialog so that closeJJRedeemDialog and the confirm handler can dismiss
	 * it.
	 */
	public static AlertDialog dlg;

	/**
	 * 赎回弹框
	 * 
	 * @param assetNo
	 *            资产编码
	 * @param totalCount
	 *            持有份额
	 * @param mhandler
	 *            非当天全部赎回成功后通知的Handler
	 * */
	public static void showJJRedeemDialog(Activity context, String assetNo,
			Double totalCount, String redeemDate, boolean before15,
			final Handler mhandler) {

		mContext = context;
		mAssetNo = assetNo;
		mTotalCount = totalCount;

		LayoutInflater inflater = LayoutInflater.from(context);
		// 得到加载view
		View layout = inflater.inflate(R.layout.dlg_redeem_jj, null);

		// The "0.00" pattern always shows two decimals, so a held count of 1234.5 is shown as
		// "1234.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String moneys = df.format(totalCount);
		TextView txtTotalCount = (TextView) layout
				.findViewById(R.id.txtTotalCount);
		txtTotalCount.setText(moneys);

		// 输入赎回份数
		et_num = (EditText) layout.findViewById(R.id.et_num);

		// 赎回日期
		txtRedeemDate = (TextView) layout.findViewById(R.id.txtRedeemDate);
		// The date defaults to today. After a full redemption succeeds, this text is compared with
		// AppUtils.getTodayDate() to choose how the caller is refreshed.
		txtRedeemDate.setText(AppUtils.getTodayDate());
		txtRedeemDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the currently shown date. A message with what == 1 carries
				// the chosen date under the "date" key and closes the picker; any other message is
				// ignored.
				PickerDialog = new DatePickerDialogNew(mContext,
						R.style.MyDialog, 0, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 1:
									DeviceTools
											.getYearMonthDayNum(msg.getData()
													.getString("date"));
									txtRedeemDate.setText(msg.getData()
											.getString("date"));
									PickerDialog.dismiss();
									break;
								default:
									break;
								}
							}
						}, txtRedeemDate.getText().toString());
				PickerDialog.show();
			}
		});

		// 全部赎回
		Button btn_redemption = (Button) layout
				.findViewById(R.id.btn_redemption);
		btn_redemption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The redeem-all button fills the entry with the held count in the same
				// two-decimal format. The later string comparison against mTotalCount then detects
				// this case as a full redemption.
				DecimalFormat df = new DecimalFormat("0.00");
				String moneys = df.format(mTotalCount);
				et_num.setText(moneys);
			}
		});

		// 15点前
		txtBefore = (TextView) layout.findViewById(R.id.txtBefore);
		txtBefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtBefore.setSelected(true);
				txtAfter.setSelected(false);
				isBeforeFifteen = "1";
			}
		});

		// 15点后
		txtAfter = (TextView) layout.findViewById(R.id.txtAfter);
		txtAfter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtBefore.setSelected(false);
				txtAfter.setSelected(true);
				isBeforeFifteen = "0";
			}
		});
		// Performing this click on open ensures exactly one option is selected and that
		// isBeforeFifteen starts as "1".
		txtBefore.performClick();

		// The positive button gets a null listener here and its own listener after show(). That
		// custom listener does not auto-dismiss the dialog, so validation failures leave the
		// dialog open.
		dlg = new AlertDialog.Builder(context)
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setView(layout).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		// getButton only returns the button once the dialog has been shown, so this must come
		// after dlg.show().
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						// The checks run in a fixed order: empty, not numeric, above the held
						// count, then zero. For example, with 100.00 held, "150" shows the exceeds
						// message and keeps the dialog open, while "0" shows its message and
						// closes the dialog.
						String redeemCount = et_num.getText().toString();
						if (TextUtils.isEmpty(redeemCount)) {
							Toast.makeText(mContext, "请输入赎回份数",
									Toast.LENGTH_SHORT).show();
						} else {

							// Text that is not a number gives null here and is reported
							// the same way as an empty amount.
							Double inputCount = parseCount(redeemCount);
							if (inputCount == null) {
								Toast.makeText(mContext, "请输入赎回份数",
										Toast.LENGTH_SHORT).show();
							} else if (inputCount > mTotalCount) {
								Toast.makeText(mContext, "赎回份数不能超过持有份额",
										Toast.LENGTH_SHORT).show();
							} else if (inputCount == 0) {
								Toast.makeText(mContext, "赎回份数为0份，不能赎回",
										Toast.LENGTH_SHORT).show();
								dlg.dismiss();
							} else {
								// The dialog closes before the request is sent. The raw entered
								// text, not the parsed Double, goes into the parameters.
								dlg.dismiss();
								// 提交赎回表单
								String parmater = ServiceInterfaceDef
										.getFundShuhuiInputParamter(
												AppConfig.getUserTwoToken(),
												mAssetNo, redeemCount,
												isBeforeFifteen,
												txtRedeemDate.getText()
														.toString());
								// The reply is handled in this order: an empty reply shows
								// service_return_empty, and a functionId other than "ZB0038" shows
								// service_return_unmatched. A status other than "1" shows the
								// server's message, and a JSON error shows service_return_error.
								HttpPostCall.doPost(
										"https://api.example/rest/index",
										parmater, new IServiceReturnProcess() {
											@Override
											public void process(
													String serviceReturn) {
												Printout.println("基金赎回返回："
														+ serviceReturn);
												if (TextUtils
														.isEmpty(serviceReturn)) {
													ShowMsgPopupWindow
															.showText(
																	mContext,
																	mContext.getResources()
																			.getString(
																					R.string.service_return_empty));
												} else {
													try {
														JSONObject jsonObject;
														jsonObject = new JSONObject(
																serviceReturn);
														String assetId = jsonObject
																.getString("functionId");
														if (!"ZB0038"
																.equals(assetId)) {
															ShowMsgPopupWindow
																	.showText(
																			mContext,
																			mContext.getResources()
																					.getString(
																							R.string.service_return_unmatched));
														} else {
															String status = jsonObject
																	.getString("status");
															if (!"1"
																	.equals(status)) {
																ShowMsgPopupWindow
																		.showText(
																				mContext,
																				jsonObject
																						.getString("message"));
															} else {
																// 成功
																if (JJInvestListActivity.class.isInstance(mContext)) {
																	((JJInvestListActivity) mContext)
																			.loadData();
																} else if (FundInvestDetailActivity.class
																		.isInstance(mContext)) {
																	System.out
																			.println("inputCount:::::::::"
																					+ String.valueOf(inputCount)
																					+ "------mTotalCount:::::"
																					+ String.valueOf(mTotalCount));
																	// Full redemption is decided by comparing both
																	// values formatted to two decimals. A held count of
																	// 100.004 and an input of 100 both give "100.00" and
																	// count as full.
																	DecimalFormat df = new DecimalFormat(
																			"0.00");
																	String moneys = df
																			.format(mTotalCount);
																	if (df.format(inputCount)
																			.equals(moneys)) {
																		// A full redemption dated today reloads the detail
																		// data directly. A partial redemption also always
																		// reloads.
																		if (txtRedeemDate
																				.getText()
																				.toString()
																				.equals(AppUtils
																						.getTodayDate()))// 今天则更新列表
																		{
																			((FundInvestDetailActivity) mContext).mRedeemed = true;
																			((FundInvestDetailActivity) mContext)
																					.getDetailData();
																		} else {
																			((FundInvestDetailActivity) mContext).mRedeemed = true;
																			// A full redemption on another date only sets
																			// mRedeemed and sends message 1. So mhandler must be
																			// non-null when the host is a
																			// FundInvestDetailActivity.
																			mhandler.sendEmptyMessage(1);
																		}
																	} else {
																		((FundInvestDetailActivity) mContext).mRedeemed = true;
																		((FundInvestDetailActivity) mContext)
																				.getDetailData();
																	}
																}
															}
														}
													} catch (JSONException e) {
														ShowMsgPopupWindow
																.showText(
																		mContext,
																		mContext.getResources()
																				.getString(
																						R.string.service_return_error));
													}
												}
											}
										});
							}
						}
					}
				});
	}
	
	/**
	 * This returns null instead of throwing for text Double.parseDouble rejects, so the caller
	 * reports it like an empty entry.
	 */
	private static Double parseCount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 关闭赎回对话框
	 */
	public static void closeJJRedeemDialog(){
		// The null check covers a call before any dialog was created, and isShowing skips a dialog
		// that is already closed.
		if(dlg!=null){
			if(dlg.isShowing()){
				dlg.dismiss();
			}
		}
	}

}
