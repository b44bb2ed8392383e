/*
 * Records an investment in a money-market fund. The fund name and code come from the launching
 * Intent; the user enters an amount, picks an investment date that starts at today, and chooses
 * one of two options stored in isBeforeFifteen as "1" or "0". The date is chosen in
 * DatePickerDialogNew, which reports back through mHandler, and dateSet rejects dates later than
 * today. Save checks the amount and sends it through CallService with the date text and the flag.
 * On status "1" it closes all ActivityMgr activities and opens YEBInvestListActivity.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dranevex.izichan.ui.DatePickerDialogNew;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RecordYEBActivity
 * @Description: 余额宝
 */
public class RecordYEBActivity extends Activity implements View.OnClickListener {

	private String name;
	private String code;
	private TextView txtFundName;
	private String date;
	private TextView txtDate;
	private TextView txtBefore;
	private TextView txtAfter;
	/**
	 * The default "1" matches the txtBefore selection made by performClick in onCreate.
	 */
	private String isBeforeFifteen = "1";
	private EditText edtInvestMoney;
	private DatePickerDialogNew datePickerDialog;
	private Calendar calendar;
	private String currentDate;
	private RelativeLayout pickDate;

	private RelativeLayout ll_title;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	private RecordYEBActivity mSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_yeb_activity);
		// mSelf is the context passed to CallService from inside the anonymous callback setup.
		mSelf = this;
		initView();
		initListener();
		name = getIntent().getStringExtra("name");
		txtFundName.setText(name);
		code = getIntent().getStringExtra("code");
		// performClick runs onClick, so initListener must already have registered the listener; it
		// marks txtBefore selected and sets the flag to "1".
		txtBefore.performClick();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityMgr.getActivityMgr().remove(this);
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

	private void initView() {
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		pickDate = (RelativeLayout) findViewById(R.id.pickDate);

		txtDate = (TextView) findViewById(R.id.txtDate);
		txtBefore = (TextView) findViewById(R.id.txtBefore);
		txtAfter = (TextView) findViewById(R.id.txtAfter);

		txtFundName = (TextView) findViewById(R.id.txtFundName);
		edtInvestMoney = (EditText) findViewById(R.id.edtInvestMoney);

		edtInvestMoney.setFocusable(true);
		edtInvestMoney.setFocusableInTouchMode(true);
		edtInvestMoney.requestFocus();
		calendar = Calendar.getInstance();
		// The date text is kept in this pattern, for example "2020-03-09", and sent to the service
		// as shown.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = format.format(calendar.getTime());
		txtDate.setText(currentDate);

		mTvTitle.setText("货币基金/宝宝类");
		mTvTitle.setTextColor(getResources().getColor(R.color.news_list_title));
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		mIbBack.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);
		pickDate.setOnClickListener(this);
		txtBefore.setOnClickListener(this);
		txtAfter.setOnClickListener(this);
		edtInvestMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtInvestMoney.getText().toString();
				// Every edit to the amount is handed to DeviceTools.isAssetsNo together with the
				// field.
				DeviceTools
						.isAssetsNo(str, RecordYEBActivity.this, edtInvestMoney);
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
		// The two option views act as a pair: selecting one deselects the other and sets the flag
		// to match.
		case R.id.txtBefore:
			txtBefore.setSelected(true);
			txtAfter.setSelected(false);
			isBeforeFifteen = "1";
			break;
		case R.id.txtAfter:
			txtBefore.setSelected(false);
			txtAfter.setSelected(true);
			isBeforeFifteen = "0";
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:

			if (TextUtils.isEmpty(edtInvestMoney.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordYEBActivity.this, "请填写投资金额");
			} else if (Float.parseFloat(edtInvestMoney.getText().toString()) == 0) {
				ShowMsgPopupWindow.showText(RecordYEBActivity.this, "投资金额不可为零");
			} else {
				String paramters = ServiceInterfaceDef.getYebRecordInputParamter(
						AppConfig.getUserTwoToken(), InvestTypeDef.getYEB().id,
						name, code, edtInvestMoney.getText().toString(),
						txtDate.getText().toString(), isBeforeFifteen);
				CallService.call(mSelf, paramters,
						new IGetServiceCorrectReturn() {

							@Override
							public void processCorrectReturn(String serviceReturn) {
								Printout.println("余额宝记一笔反馈数据：" + serviceReturn);
								try {
									JSONObject obj = new JSONObject(
											serviceReturn);
									String status = obj.getString("status");
									if (status.equals("1")) {
										ActivityMgr.getActivityMgr()
												.finishAll();
										RecordYEBActivity.this
												.startActivity(new Intent(
														RecordYEBActivity.this,
														YEBInvestListActivity.class));
									} else {
										String message = obj
												.getString("message");
										AppUtils.doCallServiceError(
												RecordYEBActivity.this, status,
												message);
									}
								} catch (JSONException e) {
									// A malformed reply is only printed; the user sees no message.
									e.printStackTrace();
								}
							}
						});
			}

			break;
		case R.id.pickDate:
			// The dialog gets the currently shown date and mHandler, through which it returns the
			// chosen date.
			datePickerDialog = new DatePickerDialogNew(this,
					R.style.MyDialog, 0, mHandler, txtDate.getText()
							.toString());
			datePickerDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * The Handler is created with the activity, on its main thread, so handleMessage can update
	 * views directly.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 carries the picked date in the Bundle under "date"; the dialog is dismissed
			// after the date is checked.
			case 1:
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				// 消除对话框
				datePickerDialog.dismiss();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * @Title: dateSet
	 * @Description: 日期设置，投资日期不能晚于当天
	 */
	private void dateSet(int what, String date) {
		if (what == 1) {

			long dateTag = DeviceTools.getYearMonthDayNum(date);
			// Example: if today is 20200309 and the picked date gives 20200310, the popup is shown
			// and txtDate keeps its previous value.
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(RecordYEBActivity.this,
						"投资日期不能大于当前日期");
			} else {
				txtDate.setText(date);
			}

		}
	}

}
