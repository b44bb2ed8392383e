/*
 * Lets the user correct the stored balance of a bank card by hand and send it to the server.
 * loadData reads the intent extras to fill the card label, and when a balance is given it prefills
 * the card tail and locks it. Two text watchers check input as it is typed. The save button runs
 * submit, which validates the card tail and balance in a fixed order and builds the request
 * parameter with the user's token. It hands that to request, which posts it and opens MainActivity
 * on success.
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
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

/**
 * 手动更新银行卡余额
 *
 */
public class AssetAddManualUpdateBankActivity extends AppBaseActivity {
	private String mCardNo;
	private String mBalance;
	private String mBankCode;
	private String mCardName;
	private EditText mEtCardNum;
	private EditText mEtBalance;
	private boolean mCanSave = false;
	/**
	 * Self reference used inside anonymous listeners and callbacks, where plain this would mean
	 * the listener; set in initVars.
	 */
	private AssetAddManualUpdateBankActivity mActivity;
	private TextView mTvCardName;

	@Override
	protected void initVars() {
		super.initVars();
		mActivity = this;
		// Records an analytics event when the variables are initialised.
		TCAgent.onEvent(this, "银行卡活期理财手动同步");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics agent can track time spent on this
		// page.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.manual_update_bank_activity);
		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		TextView mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("手动更新银行卡余额");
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
		mTvCardName = (TextView) findViewById(R.id.tv_bank_card_name);
		mEtCardNum = (EditText) findViewById(R.id.et_card_num);
		mEtBalance = (EditText) findViewById(R.id.et_balance);
		// Opens the soft keyboard on the card-tail field; refreshView later moves focus to the
		// balance when a balance is prefilled.
		DeviceTools.openInputMethod(mEtCardNum);
		mEtCardNum.requestFocus();
		setListener();
	}

	@Override
	protected void loadData() {
		// Extras are read here, after initViews, because the label and fields written below must
		// already exist.
		mBankCode = getIntent().getStringExtra("bankCode");
		mCardName = getIntent().getStringExtra("bank");
		mBalance = getIntent().getStringExtra("balance");
		mCardNo = getIntent().getStringExtra("cardNo");
		mTvCardName.setText(mCardName + "银行卡");
		// Only a non-empty balance extra triggers prefilling; otherwise both fields start empty
		// and the user types them.
		if (mBalance != null && !"".equals(mBalance)) {
			refreshView();
		}
	}

	private void refreshView() {
		// Keeps the last four characters, e.g. a cardNo of 6222021234 gives 1234; this expects
		// cardNo to have at least four characters.
		String tail = mCardNo.substring(mCardNo.length() - 4);
		mEtCardNum.setText(tail);
		// Locks the tail so only the balance can change, and focus moves to the balance.
		mEtCardNum.setEnabled(false);
		mEtBalance.setText(mBalance);
		mEtBalance.requestFocus();
	}

	private void setListener() {
		mEtCardNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field instead of the changed range, so every keystroke rechecks
				// the full text; a non-numeric entry shows a popup from checkCardTailNum.
				String str = mEtCardNum.getText().toString();
				if (checkCardTailNum(str)) {
					mCanSave = true;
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

		mEtBalance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = mEtBalance.getText().toString();
				// Reruns the DeviceTools amount check on the full balance text after each change,
				// with a label for its messages.
				DeviceTools.isAssetsNo_zj10(str, mActivity, mEtBalance, "金额");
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
	 * 开始请求
	 * 
	 */
	private void submit() {
		// Checks run in this order and stop at the first failure, each with its own popup: empty
		// tail, tail shorter than four, non-numeric tail, empty balance, leading zero, unparseable
		// balance, zero balance.
		String cardNum = mEtCardNum.getText().toString();
		if (TextUtils.isEmpty(cardNum)) {
			ShowMsgPopupWindow.showText(this, "请输入卡号后4位");
			return;
		}
		// Only a length below four is refused here; a longer entry passes this check.
		if(cardNum.length()<4){
            ShowMsgPopupWindow.showText(mActivity, "请输入卡号后4位");	
            return;
		}
		boolean b = DeviceTools.isNumeric(cardNum);
		if(!b){
            ShowMsgPopupWindow.showText(mActivity, "请输入数字");	
            return;
		}
		String money = mEtBalance.getText().toString();
		if (TextUtils.isEmpty(money)) {
			ShowMsgPopupWindow.showText(this, "请填写当前余额");
			return;
		}
		// Any leading zero is refused, so 0.5 and 05 are both rejected before parsing.
		if (money.startsWith("0")) {
			ShowMsgPopupWindow.showText(mActivity, "数字第一位不可为零");
			return;
		}
		// Text like "." or "1.2.3" passes the earlier checks; it is refused here as not a number.
		float moneyValue;
		try {
			moneyValue = Float.parseFloat(money);
		} catch (NumberFormatException e) {
			ShowMsgPopupWindow.showText(mActivity, "请输入数字");
			return;
		}
		// Together with the leading-zero rule, this catches text such as .0 that parses to zero.
		if (moneyValue == 0) {
			ShowMsgPopupWindow.showText(this, "当前余额不可为零");
			return;
		}
		String str = mEtBalance.getText().toString();
		DeviceTools.isAssetsNo(str, mActivity, mEtBalance, "金额");	
		// The request carries the user token, the type id from InvestTypeDef.getHQCK(), the bank
		// code from the intent and the raw field texts rather than the parsed float.
		String paramter = ServiceInterfaceDef.getUpdateBankBalanceParamter(
				UserInfo.getInstance().getToken(),
				InvestTypeDef.getHQCK().id,
				mBankCode,
				mEtCardNum.getText().toString(),
				mEtBalance.getText().toString());
		LogTools.i("手动更新银行paramter :" + paramter);
		request(paramter);
	}

	/**
	 * 请求
	 * 
	 * @param paramter
	 */
	private void request(String paramter) {
		// The dialog is dismissed in both callbacks, so it stays up only while the network call
		// runs.
		progressDialog.show();
		InterfaceServiceVisit iv = new InterfaceServiceVisit(this);
		iv.getStringResult(paramter, new NetVisitCallback<String>(this) {
			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				LogTools.i("手动更新银行:" + data.toString());
				ShowMsgPopupWindow.showText(mActivity, "保存成功");
				Intent intent = new Intent(mActivity, MainActivity.class);
				// Sets the shared refresh flag before starting MainActivity; this activity itself
				// is not finished here.
				AppConfig.refreshAssetsContent = true;
				TCAgent.onEvent(AssetAddManualUpdateBankActivity.this,
						"银行卡活期理财添加");
				startActivity(intent);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				progressDialog.dismiss();
				// Dismisses the dialog first, then lets the base callback handle the error.
				super.onFailure(errorEvent, message);
			}
		});
	}

	/**
	 * 检查卡号后4位
	 * 
	 */
	private boolean checkCardTailNum(String str) {
		// Returns true only when DeviceTools.isNumeric accepts the text and shows a popup
		// otherwise; length is not checked here.
		boolean b = DeviceTools.isNumeric(str);
		if (!b) {
            ShowMsgPopupWindow.showText(mActivity, "请输入数字");	
            return false;
		}
		return true;
	}
}
