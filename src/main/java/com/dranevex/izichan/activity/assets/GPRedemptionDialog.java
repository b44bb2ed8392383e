/*
 * Shows a modal dialog for selling shares of a held stock, checks the entered share count and
 * per-share price, and posts a sale request to the remote service. The static entry method
 * inflates the layout, shows the held amount, and wires three buttons: one copies the full holding
 * into the count field, one runs the checks in a fixed nested order, and one dismisses. The two
 * static helpers do the holding comparison and the whole-number test. On a successful reply the
 * dialog closes and the caller's Handler receives message 1 or 2.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class GPRedemptionDialog {
	private DatePickerDialogNew PickerDialog;

	public static void showGPRedemptionDialog(final Context context,
			final String stockNum, final String stockCode,
			final Handler mhandler, final int sourceTag) {

		final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_gp_dell, null);
		final Dialog dialog = new android.app.Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();

		// 设置确定按钮
		final Button sure = (Button) layout.findViewById(R.id.btn_sure);
		// 设置取消按钮
		final Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
		// 持股剩余
		final TextView holdMoney = (TextView) layout.findViewById(R.id.tv_yuan);

		holdMoney.setText(stockNum);
		// 输入卖出股数
		final EditText redemptionMoney = (EditText) layout.findViewById(R.id.et_num);
		Button redemptionAll = (Button) layout.findViewById(R.id.btn_redemption);
		final EditText date = (EditText) layout.findViewById(R.id.tv_date);
		// The held amount is captured once as text, and both the sell-all button and the
		// over-holding check use this snapshot rather than rereading the view.
		final String sholdMoney = holdMoney.getText().toString();

		redemptionAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redemptionMoney.setText(sholdMoney+"");
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(TextUtils.isEmpty(redemptionMoney.getText().toString())){
					Toast.makeText(context, "请输入股票卖出股数", Toast.LENGTH_SHORT).show();
				}else{
					// Float.parseFloat throws NumberFormatException on text that is not a number;
					// that case shows a prompt and stops here.
					float stockNum1;
					try {
						stockNum1 = Float.parseFloat(redemptionMoney.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(context, "请输入有效的股票卖出股数", Toast.LENGTH_SHORT).show();
						return;
					}
					// This is an exact float comparison, so both "0" and "0.0" are refused here.
					if(stockNum1 == 0){
						Toast.makeText(context, "卖出股数不可为0",Toast.LENGTH_SHORT).show();
					}else{
						if(TextUtils.isEmpty(date.getText().toString())){
							Toast.makeText(context, "请输入股票卖出价格", Toast.LENGTH_SHORT).show();
						}else{
							float date1;
							try {
								date1 = Float.parseFloat(date.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(context, "请输入股票卖出价格", Toast.LENGTH_SHORT).show();
								return;
							}
							// The field named date carries the per-share price, as its prompts
							// show. A price of 999 passes, while 999.5 is refused.
							if(date1 > 999){
								Toast.makeText(context, "卖出单股价格不得大于一千元", Toast.LENGTH_SHORT).show();
							}else if(date1 == 0){
								Toast.makeText(context, "卖出价格不可为0",  Toast.LENGTH_SHORT).show();
							}else{
								String sredemptionMoney = redemptionMoney.getText().toString();
								if(isAgraterThanB(sredemptionMoney, sholdMoney)){
									Toast.makeText(context,"卖出数量不能超过持股数量",  Toast.LENGTH_SHORT).show();
								}else{
									// Dividing by 100 and testing for a fractional part enforces
									// lots of 100: 300 gives 3.0 and passes, while 250 gives 2.5
									// and is refused.
									float buyStockNum = Float.parseFloat(sredemptionMoney)/100;
									if(!isInteger(buyStockNum+"")){
										Toast.makeText(context, "卖出数量必须为100的整数倍",  Toast.LENGTH_SHORT).show();
									}else{
										String dateValue = date.getText().toString();
										String paramters = ServiceInterfaceDef.getStockSaleInputParamter(
												AppConfig.getUserTwoToken(),date.getText().toString(),redemptionMoney.getText().toString(),stockCode,"00");
										HttpPostCall.doPost("https://api.service.example/rest/index", paramters, new IServiceReturnProcess() {

											@Override
											public void process(String serviceReturn) {
												Printout.println("股票卖出数据反馈："+serviceReturn);
												
												try {
													JSONObject obj = new JSONObject(serviceReturn);
													// Only a status of "1" counts as success. Any other
													// status shows the service's message and leaves the
													// dialog open.
													if(obj.getString("status").equals("1")){
														// Tag 1 avoids the cast below, so a context that is
														// not a StockInvesDetailActivity needs tag 1. For
														// other tags, the entered count is compared as text
														// with stockNum to pick message 2 for a full sale or
														// 1 for a partial sale.
														if(sourceTag == 1){
															dialog.dismiss();
															mhandler.sendEmptyMessage(1);// 成功后，关闭当前对话框，关闭详情页面
														}else if(redemptionMoney.getText().toString().equals(stockNum)){
															((StockInvesDetailActivity)context).mRedeemed = true;
															dialog.dismiss();
															mhandler.sendEmptyMessage(2);// 全部卖出
														}else{
															((StockInvesDetailActivity)context).mRedeemed = true;
															dialog.dismiss();
															mhandler.sendEmptyMessage(1);
														}
													}else{
														Toast.makeText(context,obj.getString("message"), Toast.LENGTH_SHORT).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}
								}
							}
						}
					}
				}


			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	// 判断A数是否大于B数（忽略千分位逗号）
	static boolean isAgraterThanB(String aMoney,String bMoney){
		// Commas are stripped before parsing, so "1,200" against "1000" compares 1200 with 1000
		// and returns true. Equal values return false, so selling the whole holding passes.
		String aClean = aMoney.replace(",", "");
		String bClean = bMoney.replace(",", "");
		float faMoney = Float.valueOf(aClean);
		float fbMoney = Float.valueOf(bClean);
		
		if(faMoney > fbMoney){
			return true;
		}else{
			return false;
		}
	}
	
	// 判断是否是整数
	public static boolean isInteger(String number) {
		boolean result = true;
		// Only the digits after the first dot are inspected: "3.0" yields 0 and counts as whole,
		// while "2.5" yields 5 and does not. Text without a dot counts as whole.
		if (number.contains(".")) {// 判断是不是整数
			String[] split = number.split("\\.");
			int integer = Integer.parseInt(split[1]);
			if (integer > 0) {// 小数点后面不全是0
				result = false;
			} else {
				result = true;
			}
		}
		return result;

	}
}
