/*
 * Records an amount invested in a bank wealth-management product, which the caller passes in the
 * starting Intent as a serializable extra, and submits it to the backend. onCreate reads the
 * product before initView, which shows the product's Chinese name and opens the keyboard on the
 * amount field. The title bar's right button becomes the save action. onClick checks the amount,
 * builds the request from the user token, the product type id and the product number, and hands it
 * to CallService; on status "1" the screens registered with ActivityMgr are finished and the
 * invest list opens.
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
import com.dranevex.izichan.assets.bean.YHLCSearchBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RecordYHLCActivity extends Activity implements View.OnClickListener {

	private RelativeLayout ll_title;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	private TextView txtYhlcName;
	private EditText edtInvestYhlcMoney;
	private YHLCSearchBean bean;// 传过来的开放产品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_yhlc_activity);
		Intent intent = getIntent();
		// This must run before initView, which reads bean.getChiName() to fill the name label.
		bean = (YHLCSearchBean) intent.getSerializableExtra("YHLCSearchBean");
		initView();
		// Registering with ActivityMgr lets a successful save close this screen through finishAll;
		// onDestroy removes it again.
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();

		// Kept paired with the TCAgent.onPause call in onPause.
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
		mTvTitle.setText("银行理财产品");
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		btnCancelAll.setOnClickListener(this);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		mIbBack.setOnClickListener(this);
		txtYhlcName = (TextView) findViewById(R.id.txtYhlcName);
		txtYhlcName.setText(bean.getChiName());
		edtInvestYhlcMoney = (EditText) findViewById(R.id.edtInvestYhlcMoney);
		edtInvestYhlcMoney.setFocusable(true);
		edtInvestYhlcMoney.setFocusableInTouchMode(true);
		DeviceTools.openInputMethod(edtInvestYhlcMoney);
		RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		// Tapping the row around the field re-enables focus and requests it, so the cursor lands
		// in the amount field even when the tap misses the EditText itself.
		rl_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInvestYhlcMoney.setFocusable(true);
				edtInvestYhlcMoney.setFocusableInTouchMode(true);
				edtInvestYhlcMoney.requestFocus();
			}
		});
		edtInvestYhlcMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole current field text rather than the changed slice s, and passes
				// it with the field to DeviceTools.isAssetsNo on every edit.
				String vsMoney = edtInvestYhlcMoney.getText().toString();
				DeviceTools.isAssetsNo(vsMoney, RecordYHLCActivity.this,
						edtInvestYhlcMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.btn_nav_right:
			// 判断输入条件
			if (TextUtils.isEmpty(edtInvestYhlcMoney.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordYHLCActivity.this, "请填写投资金额");
				return;
			}
			// Runs only after the empty check above; an input Float cannot parse is rejected
			// with a message, and "0", "0.0" and "0.00" are all rejected.
			float investMoney;
			try {
				investMoney = Float.parseFloat(edtInvestYhlcMoney.getText().toString());
			} catch (NumberFormatException e) {
				ShowMsgPopupWindow.showText(RecordYHLCActivity.this, "请填写投资金额");
				return;
			}
			if (investMoney == 0) {
				ShowMsgPopupWindow.showText(RecordYHLCActivity.this, "投资金额不可为零");
				return;
			}
			// The amount is sent as the raw field text, not the parsed float, so "100.50" goes out
			// exactly as typed; the checks above only decide whether the call happens.
			String paramters = ServiceInterfaceDef.getBankRecordInputParamter(
					AppConfig.getUserTwoToken(), InvestTypeDef.getYHLC().id,
					bean.getProdNo(), edtInvestYhlcMoney.getText().toString());
			CallService.call(this, paramters, new IGetServiceCorrectReturn() {

				@Override
				public void processCorrectReturn(String serviceReturn) {
					try {
						JSONObject obj = new JSONObject(serviceReturn);
						String status = obj.getString("status");
						if (status.equals("1")) {
							// The screens registered with ActivityMgr, this one among them, are
							// finished before the invest list is started.
							ActivityMgr.getActivityMgr().finishAll();
							startActivity(new Intent(RecordYHLCActivity.this,
									YHLCInvestListActivity.class));
						} else {
							String message = obj.getString("message");
							// Any status other than "1" goes to AppUtils.doCallServiceError with
							// the server's status and message; a reply without "status" or
							// "message" ends in the JSONException branch instead, because
							// getString throws there.
							AppUtils.doCallServiceError(RecordYHLCActivity.this,
									status, message);
						}
					} catch (JSONException e) {
						ShowMsgPopupWindow.showText(RecordYHLCActivity.this,
								RecordYHLCActivity.this.getResources()
										.getString(R.string.service_return_error));
					}
				}
			});
			break;

		default:
			break;
		}
	}
}
