/*
 * Collects a city and a housing-fund balance from the user and posts them to the server. initVars
 * reads the balance, city and state extras before the views exist, so initViews can pick the title
 * from state and loadData can prefill the fields. A non-empty city also locks the city field. Text
 * watchers check each field as it is typed. The save button runs submit, whose checks gate
 * request; a successful post sets the asset refresh flag and opens MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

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
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

/**
 * 添加公积金
 * 
 */
public class AssetAddManualUpdateHousingFundActivity extends AppBaseActivity {
	private EditText mEtCity;
	private EditText mEtMoney;
	private String mBalance;
	private String mCity;
	private String mState;
	private AssetAddManualUpdateHousingFundActivity mActivity;
	
	@Override
	protected void initVars() {
		super.initVars();
		mActivity = this;
		Intent intent = getIntent();
		mBalance = intent.getStringExtra("balance");
		mCity = intent.getStringExtra("city");
		mState = intent.getStringExtra("state");
		// Writes a state extra back into this activity's intent after mState was read, so mState
		// keeps the incoming value and only later getIntent reads see modify.
		intent.putExtra("state", "modify");
		TCAgent.onEvent(this, "住房公积金手动同步");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.add_housing_fund_activity);
		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		TextView mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		// Any non-empty state extra selects the modify title; a missing or empty one selects the
		// add title.
		if (mState != null && !"".equals(mState)) {
			mTvTitle.setText("修改住房公积金余额");
		} else {
			mTvTitle.setText("添加住房公积金");
		}
		final Button mBtnSave = (Button) ll_title.findViewById(R.id.btn_nav_right);
		mBtnSave.setText("保存");
		mBtnSave.setVisibility(View.VISIBLE);
		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mEtCity = (EditText) findViewById(R.id.et_city);
		mEtMoney = (EditText) findViewById(R.id.money);
		// Makes the city field focusable before requesting focus and opening the keyboard on it.
		mEtCity.setFocusable(true);
		mEtCity.setFocusableInTouchMode(true);
		mEtCity.requestFocus();
		DeviceTools.openInputMethod(mEtCity);
		setListener();
	}
	
	@Override
	protected void loadData() {
		// Prefills the balance only when it parses to a non-zero number; text such as abc fails
		// parsing and is skipped silently, and 0 leaves the field empty.
		if (mBalance != null && !"".equals(mBalance)) {
			try {
				if (Float.valueOf(mBalance) != 0) {
					mEtMoney.setText(mBalance);
				}
			} catch (Exception e) {
			}
		}
		// A non-empty city leads to refreshView, which sets the balance text again without the
		// zero check, so a balance of 0 is shown in that case.
		if (mCity != null && !"".equals(mCity)) {
			refreshView();
		}
	}
	
	private void refreshView() {
		mEtCity.setText(mCity);
		mEtMoney.setText(mBalance);
		// The city becomes read-only and focus moves to the balance.
		mEtCity.setEnabled(false);
		mEtMoney.requestFocus();
	}

	private void setListener() {
		mEtCity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = mEtCity.getText().toString();
				// Reruns the DeviceTools city check on the full text after each change.
				DeviceTools.SearchCheckCity(str, mActivity, "城市");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mEtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = mEtMoney.getText().toString();
				// Reruns the DeviceTools amount check on the full balance text after each change.
				DeviceTools.isAssetsNo(str, mActivity, mEtMoney, "金额");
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

	/**
	 * For example, 12.5 returns 12.5, while abc or 1.2.3 makes Float.parseFloat throw and returns
	 * 0.
	 */
	private float parseMoney(String text) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The request is sent only when the city passes SearchCheckCity, the balance is non-empty, and
	 * the balance parses to a non-zero float. Unparseable text is treated as zero.
	 */
	private void submit() {
		String city = mEtCity.getText().toString();
		// An empty city shows a prompt; otherwise the same city check used while typing must
		// return true before the balance is looked at.
		if (TextUtils.isEmpty(city)) {
			ShowMsgPopupWindow.showText(this, "请填写城市");
		} else {
			boolean boo = DeviceTools.SearchCheckCity(city, mActivity, "城市");
			if (boo) {
				// Emptiness is checked before parsing so an empty field gets its own message
				// instead of the zero message.
				if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
					ShowMsgPopupWindow.showText(this, "请填写公积金余额");
				} else if (parseMoney(mEtMoney.getText().toString()) == 0) {
					ShowMsgPopupWindow.showText(this, "公积金余额不可为零");
				} else {
					// Sends the user token, the type id from InvestTypeDef.getGJJ(), and the raw
					// city and balance texts.
					String paramter = ServiceInterfaceDef
							.getAddHousingFundParamter(
									UserInfo.getInstance().getToken(),
									InvestTypeDef.getGJJ().id,
									mEtCity.getText().toString(), mEtMoney
											.getText().toString());
					request(paramter);
				}
			}
		}
	}

	/**
	 * 请求
	 * 
	 * @param paramter
	 */
	private void request(String paramter) {
		progressDialog.show();
		// Posts through the static postVisit entry point rather than an InterfaceServiceVisit
		// instance.
		InterfaceServiceVisit
				.postVisit(
						this,
						paramter,
						new NetVisitCallback<String>(this) {

							@Override
							public void onSuccess(String data) {
								progressDialog.dismiss();
								Printout.println("获得数据:" + data.toString());
								ShowMsgPopupWindow.showText(mActivity, "保存成功");
								Intent intent = new Intent(mActivity,
										MainActivity.class);
								TCAgent.onEvent(AssetAddManualUpdateHousingFundActivity.this, "住房公积金添加");
								// Sets the shared refresh flag before opening MainActivity; this
								// activity is not finished here.
								AppConfig.refreshAssetsContent = true;
								startActivity(intent);
							}

							@Override
							public void onFailure(String errCode,
									String errMessage) {
								// Dismisses the dialog, lets the base callback handle the error,
								// then logs the code and message joined by #.
								progressDialog.dismiss();
								super.onFailure(errCode, errMessage);
								Printout.println("返回错误：" + errCode + "#"
										+ errMessage);
							}
						});
	}
}
