/*
 * Records a stock purchase: the stock name and code come from the launching Intent, the user types
 * a cost price and a count, and a read-only amount field is kept equal to price × count × 100
 * while either field is edited. Each edit field has a TextWatcher that checks every keystroke and
 * removes the character just typed when a limit is exceeded. Each watcher recomputes the amount
 * only when both fields are non-empty, and otherwise blanks it. Save checks the inputs again and
 * sends the price, the count times 100 and the shown amount through CallService. On a reply status
 * of "1" it closes every activity registered with ActivityMgr and opens GPInvestListActivity.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RecordStockActivity
 * @Description: 记录股票购买
 */
public class RecordStockActivity extends Activity implements View.OnClickListener {

	private String stockName;
	private String stockCode;
	private TextView txtStockName;
	private String numTag = "";
	private EditText edtBuyCbPrice;
	private EditText edtBuyNum;
	/**
	 * Holds the derived amount; the watchers write it and Save reads its text as the amount sent
	 * to the service.
	 */
	private TextView edtInvestMoney;

	private RelativeLayout ll_title;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	private RelativeLayout rl_one;
	private RelativeLayout rl_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_stock_activity);

		initView();
		// Registration lets ActivityMgr.finishAll close this screen after a successful save;
		// onDestroy removes it again.
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent session tracking is paired with the onPause call below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	private void initView() {

		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("股票");
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		mIbBack.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);

		stockName = getIntent().getStringExtra("stockName");
		stockCode = getIntent().getStringExtra("stockCode");

		txtStockName = (TextView) findViewById(R.id.txtStockName);
		txtStockName.setText(stockName);

		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		// Tapping anywhere on the price row moves keyboard focus into the price field.
		rl_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtBuyCbPrice.setFocusable(true);
				edtBuyCbPrice.setFocusableInTouchMode(true);
				edtBuyCbPrice.requestFocus();
			}
		});

		edtBuyCbPrice = (EditText) findViewById(R.id.edtBuyCbPrice);

		// The price field takes focus as the screen opens.
		edtBuyCbPrice.setFocusable(true);
		edtBuyCbPrice.setFocusableInTouchMode(true);
		edtBuyCbPrice.requestFocus();

		edtBuyCbPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtBuyCbPrice.getText().toString();
				if (str.length() > 0) {
					Float num;
					// Text that Float cannot parse, such as a lone ".", goes to
					// DeviceTools.isAssetsThreeNo with the field, and the amount is cleared.
					try {
						num = Float.parseFloat(str);
					} catch (NumberFormatException e) {
						DeviceTools.isAssetsThreeNo(str,
								RecordStockActivity.this, edtBuyCbPrice);
						edtInvestMoney.setText("");
						return;
					}
					// Example: with "100" shown, typing "1" at the end gives "1001", start = 3, so
					// sta = "100", bef = "" and the field is reset to "100".
					if (num > 1000) {
						// drop the character just typed
						String sta = str.substring(0, start);
						String bef = str.substring(start + 1, str.length());
						String nstr = sta + bef;
						// setText fires this watcher again with the shortened text, which then
						// passes the limit and recomputes the amount.
						edtBuyCbPrice.setText(nstr);
						ShowMsgPopupWindow.showText(RecordStockActivity.this,
								"买入成本不得超过1000元");
					} else {
						DeviceTools.isAssetsThreeNo(str,
								RecordStockActivity.this, edtBuyCbPrice);
						if (!TextUtils.isEmpty(edtBuyNum.getText().toString())
								&& !TextUtils.isEmpty(edtBuyCbPrice.getText()
										.toString())) {
							// Example: price "12.5" and count "3" give 12.5 × 3 × 100 = 3750,
							// shown as "3750.00".
							double money = Double.parseDouble(edtBuyCbPrice
									.getText().toString())
									* Double.parseDouble(edtBuyNum.getText()
											.toString()) * 100;
							// The "0.00" pattern always shows two decimals, with DecimalFormat's
							// default half-even rounding.
							DecimalFormat df = new DecimalFormat("0.00");
							String moneys = df.format(money);
							edtInvestMoney.setText(moneys);
						} else {
							edtInvestMoney.setText("");
						}
					}
				} else {
					edtInvestMoney.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtBuyNum.setFocusable(true);
				edtBuyNum.setFocusableInTouchMode(true);
				edtBuyNum.requestFocus();
			}
		});

		edtBuyNum = (EditText) findViewById(R.id.edtBuyNum);
		edtBuyNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Printout.println("当前输入" + s + "---start:" + start + "----before:"
						+ before + "----count:" + count);

				String str = edtBuyNum.getText().toString();
				if (str.length() > 0) {
					// Example: with "12345" shown, typing "6" at the end gives 123456 > 99999, so
					// the character at start = 5 is dropped and "12345" is restored.
					if (Long.parseLong(str) > 99999) {
						String sta = str.substring(0, start);
						String bef = str.substring(start + 1, str.length());
						String nstr = sta + bef;
						edtBuyNum.setText(nstr);
						ShowMsgPopupWindow.showText(RecordStockActivity.this,
								"买入数量不得超过七位数");
					} else {
						// Only a field holding exactly "0" is cleared; clearing fires the watcher
						// again, which blanks the amount.
						if (edtBuyNum.getText().toString().equals("0")) {
							edtBuyNum.setText("");
							ShowMsgPopupWindow.showText(
									RecordStockActivity.this, "第一位不可为0");
						}
						if (!TextUtils.isEmpty(edtBuyNum.getText().toString())
								&& !TextUtils.isEmpty(edtBuyCbPrice.getText()
										.toString())) {
							double money = Double.parseDouble(edtBuyCbPrice
									.getText().toString())
									* Double.parseDouble(edtBuyNum.getText()
											.toString()) * 100;
							DecimalFormat df = new DecimalFormat("0.00");
							String moneys = df.format(money);
							edtInvestMoney.setText(moneys);
						} else {
							edtInvestMoney.setText("");
						}
					}
				} else {
					edtInvestMoney.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The watchers above reach this field only when the user edits text, which happens after
		// this assignment.
		edtInvestMoney = (TextView) findViewById(R.id.edtInvestMoney);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Checks run in order: price present, price non-zero, count present, count non-zero;
			// only the first failure is shown.
			if (TextUtils.isEmpty(edtBuyCbPrice.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordStockActivity.this,
						"请填写买入成本价");
			} else if (Float.parseFloat(edtBuyCbPrice.getText().toString()) == 0) {
				ShowMsgPopupWindow.showText(RecordStockActivity.this,
						"买入成本价不可为零");
			} else if (TextUtils.isEmpty(edtBuyNum.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordStockActivity.this,
						"请填写买入数量");
			} else if (Float.parseFloat(edtBuyNum.getText().toString()) == 0) {
				ShowMsgPopupWindow.showText(RecordStockActivity.this,
						"买入数量不可为零");
			} else {
				// The count is multiplied by 100 here as well, so the largest accepted count,
				// 99999, is sent as 9999900.
				String paramters = ServiceInterfaceDef.getGpInputParamter(
						AppConfig.getUserTwoToken(), InvestTypeDef.getGP().id,
						stockName, edtBuyCbPrice.getText().toString(), (Integer
								.parseInt(edtBuyNum.getText().toString()) * 100)
								+ "", edtInvestMoney.getText().toString(),
						stockCode);
				CallService.call(RecordStockActivity.this, paramters,
						new IGetServiceCorrectReturn() {

							@Override
							public void processCorrectReturn(String serviceReturn) {

								try {
									JSONObject obj = new JSONObject(
											serviceReturn);
									String status = obj.getString("status");
									// "1" is the only status treated as success; any other status
									// goes with its message to AppUtils.doCallServiceError.
									if (status.equals("1")) {
										ActivityMgr.getActivityMgr()
												.finishAll();
										RecordStockActivity.this
												.startActivity(new Intent(
														RecordStockActivity.this,
														GPInvestListActivity.class));
									} else {
										String message = obj
												.getString("message");
										AppUtils.doCallServiceError(
												RecordStockActivity.this,
												status, message);
									}
								} catch (JSONException e) {
									// A reply that is not JSON, or that lacks "status" or
									// "message", shows the generic service_return_error text.
									ShowMsgPopupWindow
											.showText(
													RecordStockActivity.this,
													RecordStockActivity.this
															.getResources()
															.getString(
																	R.string.service_return_error));
								}
							}
						});
			}
			break;

		default:
			break;
		}
	}

}
