/*
 * Records a fund investment for the fund name and code passed in the launching Intent. The date
 * starts at today, and the "before" option is selected by simulating a click, which sets
 * isBeforeFifteen through onClick. The date picker reports through mHandler to dateSet, which
 * refuses dates after today. Save runs checkInput, posts the record, and accepts the reply only
 * when its functionId is "ZB0003" and its status is "1". It then sets AppConfig.JJRecored, opens
 * the fund list and closes all registered activities.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.ui.DatePickerDialogNew;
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

public class RecordFundActivity extends Activity implements OnClickListener {
	private RelativeLayout ll_title;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private RelativeLayout pickDate;

	private TextView txtDate;
	private TextView txtBefore;
	private TextView txtAfter;
	private TextView txtFundName;
	private EditText edtInvestMoney;

	private DatePickerDialogNew datePickerDialog;
	/**
	 * Last date sent by the picker, stored before it is checked.
	 */
	private String date;

	private Calendar calendar;// 用来装日期的
	private String currentDate;// 用来装日期的

	/**
	 * "1" while txtBefore is selected and "0" while txtAfter is; sent as the last save parameter.
	 */
	private String isBeforeFifteen = "1";

	private String fundName;// 基金名字
	private String prodNo;// 基金代码
	private boolean fromDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_fund_activity);

		initView();
		initListener();
		fundName = getIntent().getStringExtra("fundName");
		prodNo = getIntent().getStringExtra("prodNo");
		fromDetail = getIntent()
				.getBooleanExtra("from_detail", false);
		// Runs after initView because txtFundName is only assigned there.
		txtFundName.setText(fundName);
		// Must follow initListener; without the listener the click would not reach onClick and
		// neither option would be shown as selected.
		txtBefore.performClick();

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

		calendar = Calendar.getInstance();
		// The pattern gives a four-digit year and two-digit month and day joined by hyphens; this
		// text is sent as the investment date and handed to the picker.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = simpleDateFormat.format(calendar.getTime());
		txtDate.setText(currentDate);

		mTvTitle.setText("基金");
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
				DeviceTools.isAssetsNo(str, RecordFundActivity.this,
						edtInvestMoney);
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
		// The two options behave as a pair: selecting one clears the other, so exactly one carries
		// the selected state after any click.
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
			// Nothing is sent unless checkInput passes; its failures already showed their own
			// message.
			if (checkInput()) {
				String investDate = txtDate.getText().toString();
				String investMoney = edtInvestMoney.getText().toString();
				String paramter = ServiceInterfaceDef.getFundRecordInputParamter(AppConfig.getUserTwoToken(),
						InvestTypeDef.getJJ().id, fundName, prodNo,
						investMoney, investDate, isBeforeFifteen);
				CallService.call(this, paramter, new IGetServiceCorrectReturn() {
					
					@Override
					public void processCorrectReturn(String serviceReturn) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(serviceReturn);
							// A reply for a different function is reported as unmatched and stops
							// here, before status is read.
							if(!"ZB0003".equals(jsonObject.getString("functionId"))) {
								ShowMsgPopupWindow.showText(RecordFundActivity.this,
										getResources().getString(R.string.service_return_unmatched));
								return;
							}
							String status = jsonObject.getString("status");
							// Non-"1" statuses go to the extended error handler along with the
							// server's message.
							if (!"1".equals(status)) {
								String message = jsonObject.getString("message");
								AppUtils.doCallServiceErrorEx(RecordFundActivity.this, status, message);
							} else {
								Intent intent = new Intent(RecordFundActivity.this, JJInvestListActivity.class);
								// The flag is set before the list starts; here the list is started
								// before finishAll closes the registered activities.
								AppConfig.JJRecored = true;
								startActivity(intent);
								ActivityMgr.getActivityMgr().finishAll();
							}
						} catch (JSONException e) {
							ShowMsgPopupWindow.showText(RecordFundActivity.this,
									getResources().getString(R.string.service_return_error));
						}
					}
				});
			}
			break;
		case R.id.pickDate:
			// Starts the picker from the date currently shown; its result arrives as message 1 on
			// mHandler.
			datePickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 0,mHandler,
					txtDate.getText().toString());
			datePickerDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查用户输入
	 * 
	 * @return 输入是否有效
	 */
	private boolean checkInput() {
		// Returns true only for a non-empty amount that does not parse to zero, e.g. "0.00"
		// becomes 0 and is rejected with the zero message.
		boolean isCheckSuccess = false;
		if (TextUtils.isEmpty(edtInvestMoney.getText().toString())) {
			ShowMsgPopupWindow
					.showText(RecordFundActivity.this, "请输入投资金额");
		} else if (Float.parseFloat(edtInvestMoney.getText().toString()) == 0) {
			ShowMsgPopupWindow.showText(RecordFundActivity.this, "投资金额不可为零");
		} else {
			isCheckSuccess = true;
		}
		return isCheckSuccess;
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				date = msg.getData().getString("date");
				// 日期只在校验通过后由 dateSet 写入
				dateSet(msg.what, date);
				// The dialog is closed after dateSet whether the date was accepted or not.
				datePickerDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Only message code 1 is acted on; the picked date is compared as a number with today's, an
	 * equal date is accepted, and a later one leaves txtDate unchanged and shows a message.
	 */
	private void dateSet(int what, String date) {
		if (what == 1) {
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(RecordFundActivity.this,
						"投资日期不能大于当前日期");
			} else {
				txtDate.setText(date);
			}
		}
	}
}
