/*
 * Records a fixed-term deposit for the bank passed in the Intent as "bankbean". The term and date
 * dialogs report back through mHandler, which updates the shared fields date, limitTag and
 * selectTag. initRate fetches yields per term for an investment date into rates, indexed like
 * textStrings and DateNumStrings, and puts the yield for the current term into the rate field. It
 * runs once on start with an empty date and again whenever an accepted date is picked. Saving
 * validates amount and rate in order, posts the deposit, then finishes all activities tracked by
 * ActivityMgr and raises the asset refresh flag.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.app.DatePickerDialog;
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
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.InvestmentPeriodDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.ActivityMgr;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RearchDCActivity extends AppBaseActivity implements View.OnClickListener{
	
	private RelativeLayout pickDate;
	private TextView mTvTitle;
	private View ll_title;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	private EditText edtInvestDCMoney,edtDCRate;
	private DatePickerDialogNew mPickerDialog;
	private DatePickerDialog PickerDialog;
	private TextView txtDCInvestDate,txtDCName;
	private String date;
	private BankSearchBean bankBean;
	/**
	 * Labels for the six terms. The same index selects the month count in DateNumStrings and the
	 * fetched yield in rates.
	 */
	final String[] textStrings = { 
		    "3个月", 
		    "6个月", 
		    "1年",
		    "2年",
		    "3年",
		    "5年"
		};
	/**
	 * Filled by initRate. An entry stays null when the response has no yield for that term.
	 */
	String[] rates=new String[6];
	/**
	 * Term lengths in months, sent as limitTag: index 2 ("1年") sends "12", index 5 ("5年") sends
	 * "60".
	 */
	final String[] DateNumStrings = { 
		    "3", 
		    "6", 
		    "12",
		    "24",
		    "36",
		    "60"
		};
	/**
	 * The default "3" and selectTag 0 both point at the three-month term, so they agree before any
	 * pick.
	 */
	private String limitTag="3";
	private InvestmentPeriodDialog periodDialog;
	private RelativeLayout rl_one,rl_three;//投资金额和投资期限
	private TextView tv_investment_period;
	private int selectTag=0;
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Message 1 comes from the date picker, with the chosen date under "date". Message 2
			// comes from the term dialog, with the index under "num" and the label under "unit".
			case 1:
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				mPickerDialog.dismiss();
				break;
			case 2:
				Bundle b=msg.getData();
				int num=b.getInt("num");
				String unit=b.getString("unit");
				tv_investment_period.setText(unit);
				// num must be in 0–5 to index both DateNumStrings and rates.
				limitTag=DateNumStrings[num];
				selectTag=num;
				// Overwrites the rate only when a yield is known for the new term. A rate the user
				// typed survives a switch to a term with no fetched yield.
				if(!TextUtils.isEmpty(rates[selectTag])){
					edtDCRate.setText(rates[selectTag]);
				}

				break;
			default:
				break;
			}

		}

	};
	
	@Override
	protected void initVars() {
		super.initVars();
		setContentView(R.layout.record_dc_activity);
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
		// bankBean supplies the bank name shown in txtDCName and the name and code sent on save.
		bankBean = (BankSearchBean) getIntent().getSerializableExtra("bankbean");
		// Starts the rate lookup with an empty date before any date is picked. The response fills
		// edtDCRate for the three-month term unless another term has been chosen by then.
		initRate("");
		ll_title=findViewById(R.id.ll_title);
		mTvTitle=(TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("定期存款");
		btnCancelAll=(Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack=(ImageButton) ll_title.findViewById(R.id.back);


		periodDialog=new InvestmentPeriodDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,mHandler);
		tv_investment_period=(TextView) findViewById(R.id.tv_investment_period);
		tv_investment_period.setOnClickListener(this);
		
		txtDCName = (TextView)findViewById(R.id.txtDCName);
		txtDCName.setText(bankBean.getBankname());
		
		pickDate=(RelativeLayout) findViewById(R.id.pickDate);
		txtDCInvestDate=(TextView) findViewById(R.id.txtDCInvestDate);
		// The investment date defaults to today as formatted by DeviceTools.
		txtDCInvestDate.setText(DeviceTools.getYearMonthDay());
		rl_one=(RelativeLayout) findViewById(R.id.rl_one);
		rl_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtInvestDCMoney.setFocusable(true);
				edtInvestDCMoney.setFocusableInTouchMode(true);
				edtInvestDCMoney.requestFocus();
			}
		});
		rl_three=(RelativeLayout) findViewById(R.id.rl_three);
		edtInvestDCMoney=(EditText) findViewById(R.id.edtInvestDCMoney);
		edtInvestDCMoney.setFocusable(true);
		edtInvestDCMoney.setFocusableInTouchMode(true);
		edtInvestDCMoney.requestFocus();
		DeviceTools.openInputMethod(edtInvestDCMoney);
		RelativeLayout rl_two=(RelativeLayout) findViewById(R.id.rl_two);
		rl_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtDCRate.setFocusable(true);
				edtDCRate.setFocusableInTouchMode(true);
				edtDCRate.requestFocus();
			}
		});
		edtDCRate=(EditText) findViewById(R.id.edtDCRate);
		mIbBack.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);
		pickDate.setOnClickListener(this);
		edtInvestDCMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str=edtInvestDCMoney.getText().toString();
				DeviceTools.isAssetsNo(str,RearchDCActivity.this, edtInvestDCMoney);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtDCRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str=edtDCRate.getText().toString();
				// A single character goes straight to the DeviceTools check. Longer input is first
				// compared with the 20 percent cap.
				if(str.length()==1){
					DeviceTools.isAssetsThreeNo(str,RearchDCActivity.this, edtDCRate);
				}else if(str.length()>0){
					// Above 20, the character just typed at position start is cut out. Typing 5
					// after 2 gives "25" with start 1, so "2" + "" leaves "2". setText fires this
					// watcher again with the shortened text.
					if(Float.parseFloat(str)>20){
							String sta=str.substring(0, start);
							String bef=str.substring(start+1,str.length());
							String nstr=sta+bef;
							edtDCRate.setText(nstr);
							ShowMsgPopupWindow.showText(RearchDCActivity.this, "利率不超过20%");
					}else{
						DeviceTools.isAssetsThreeNo(str,RearchDCActivity.this, edtDCRate);
					}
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
		rl_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				periodDialog.show();
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickDate:
			// The picker opens on the date already shown, or with an empty initial date when the
			// field is blank.
			if(TextUtils.isEmpty(txtDCInvestDate.getText().toString())){
				mPickerDialog = new DatePickerDialogNew(this,
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0, mHandler, "");
			}else{
				mPickerDialog = new DatePickerDialogNew(this,
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0, mHandler, txtDCInvestDate.getText().toString());
			}
			mPickerDialog.show();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Checks run in the order amount empty, amount zero, rate empty, rate zero. The first
			// failure shows its message and nothing is sent.
			if(TextUtils.isEmpty(edtInvestDCMoney.getText().toString())){
				ShowMsgPopupWindow.showText(RearchDCActivity.this, "请填写存入金额");
			}else{
				if(Float.parseFloat(edtInvestDCMoney.getText().toString())==0){
					ShowMsgPopupWindow.showText(RearchDCActivity.this, "存入金额不可为零");
				}else{
					if(TextUtils.isEmpty(edtDCRate.getText().toString())){
						ShowMsgPopupWindow.showText(RearchDCActivity.this, "请填写利率");
					}else{
						if(Float.parseFloat(edtDCRate.getText().toString())==0){
							ShowMsgPopupWindow.showText(RearchDCActivity.this, "利率不可为零");
						}else{
							System.out.println("名字："+bankBean.getBankname());
							// Sends the deposit type id, the bank name and code, the term in
							// months from limitTag, the shown date, and the amount and rate as
							// typed.
							String paramters=ServiceInterfaceDef.getDqckInputParamter(AppConfig.getUserTwoToken(),
									InvestTypeDef.getDC().id, bankBean.getBankname(), bankBean.getBankcode(),
									limitTag, "2", txtDCInvestDate.getText().toString(), edtInvestDCMoney.getText().toString(),
									edtDCRate.getText().toString());
							InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(this) {
								@Override
								public void onSuccess(String data) {
									// Closes every activity tracked by ActivityMgr and sets
									// AppConfig.refreshAssetsContent. finish() then ends this
									// screen as well.
									ActivityMgr.getActivityMgr().finishAll();
									AppConfig.refreshAssetsContent = true;
									TCAgent.onEvent(RearchDCActivity.this, "定期存款添加");
									finish();
								}
								@Override
								public void onFailure(String errCode, String errMessage) {
									super.onFailure(errCode, errMessage);
								}
							});
							
						}
						
					}
				}
			}
			
			break;
		case R.id.tv_investment_period:
			periodDialog.show();
			break;
		default:
			break;
		}
	}

	private void dateSet(int what, String date) {
		if (what == 1) {
			// A date later than today is rejected, and the previous date and rates stay. Otherwise
			// the date is shown and yields are fetched again for it.
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(RearchDCActivity.this, "投资日期不能大于当前日期");
			} else {
				txtDCInvestDate.setText(date);
				initRate(date);
			}
		}
	}
    private void initRate(String investDate){
    	String paramters=ServiceInterfaceDef.getDcRateInputParamter(AppConfig.getUserTwoToken(), investDate);
		InterfaceServiceVisit.postVisit(RearchDCActivity.this, paramters,
				new NetVisitCallback<String>(RearchDCActivity.this) {
					@Override
					public void onSuccess(String data) {
						try {
							// Each element's periods key maps to a fixed slot: threeMonth 0,
							// sixMonth 1, oneYear 2, twoYear 3, threeYear 4, fiveYear 5. Unknown
							// keys are skipped, and a later duplicate overwrites an earlier one.
							JSONArray ary = new JSONArray(data);
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj1 = ary.getJSONObject(i);
								if(obj1.getString("periods").equals("threeMonth")){
									rates[0]=obj1.getString("annualYield");
								}else if(obj1.getString("periods").equals("sixMonth")){
									rates[1]=obj1.getString("annualYield");
								}else if(obj1.getString("periods").equals("oneYear")){
									rates[2]=obj1.getString("annualYield");
								}else if(obj1.getString("periods").equals("twoYear")){
									rates[3]=obj1.getString("annualYield");
								}else if(obj1.getString("periods").equals("threeYear")){
									rates[4]=obj1.getString("annualYield");
								}else if(obj1.getString("periods").equals("fiveYear")){
									rates[5]=obj1.getString("annualYield");
								}
							}
							// Puts the yield for the currently selected term into the field,
							// replacing any rate the user typed.
							edtDCRate.setText(rates[selectTag]);
						} catch (JSONException e) {
							// A malformed response is only printed. rates keeps whatever entries
							// were stored before the failing element.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String errCode, String errMessage) {
						super.onFailure(errCode, errMessage);
					}
				});
    }
	
}
