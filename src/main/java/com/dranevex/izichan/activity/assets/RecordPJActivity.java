/*
 * Records a bill (票据) investment from a form: product name, amount, annual rate, a term in months
 * or days, and investment, value and maturity dates. Text watchers correct each field while it is
 * typed, and they recompute the maturity date from the value date plus the term. The date pickers
 * send their results through mHandler to dateSet, which checks each date against the others before
 * applying it. The monthDayTag field holds the term unit and is shared by the watchers, dateSet,
 * the unit tabs and the save request. Save checks the fields in a fixed order and sends them
 * through CallService.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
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
 * Implements OnClickListener so that a single onClick switch handles the back and save buttons,
 * both date pickers and the month/day unit tabs.
 */
public class RecordPJActivity extends Activity implements OnClickListener{
	private RelativeLayout ll_title;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	
	/**
	 * txtInvestDate holds the investment date, txtInvestStartDate the value date and
	 * txtInvestEndDate the maturity date, each as a yyyy-MM-dd string. Later steps read the dates
	 * back from these views instead of keeping separate fields.
	 */
	private TextView txtMonth,txtDay,txtInvestDate,txtInvestStartDate,txtInvestEndDate;
	private EditText edtInvestMoney,edtRate,edtStartDate;
	private RelativeLayout pickDate;
	private LinearLayout pickStartDate,pickEndDate;
	private DatePickerDialogNew pickerDialog,startPickerDialog,endPickerDialog;
	private Calendar calendar;// 用来装日期的
	/**
	 * Today's date, formatted once in initView and used as the starting text of all three date
	 * views.
	 */
	private String currentDate;
	/**
	 * The date string from the most recent picker message, which handleMessage passes on to
	 * dateSet.
	 */
	private String date;
	private EditText et_pj_name;
	
	/**
	 * Term unit: 2 means months and 1 means days. It starts at 2 to match the txtMonth click in
	 * onCreate, and it is sent to the server as a string.
	 */
	private int monthDayTag=2;
	
	/**
	 * Takes the date chosen in a DatePickerDialogNew. msg.what picks the field (1 investment date, 2
	 * value date, 3 maturity date), and each case reads its own Bundle key. Cases 1 and 2 close
	 * the picker opened from pickDate and pickStartDate. Case 3 closes endPickerDialog, which this
	 * class never assigns, so that path depends on the dialog having been created elsewhere.
	 */
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
            switch (msg.what) {
				case 1:
					date= msg.getData().getString("date");
					dateSet(msg.what,date);
					pickerDialog.dismiss();
					break;
				case 2:
					date= msg.getData().getString("dateStart");
					dateSet(msg.what,date);
					startPickerDialog.dismiss();
					break;
				case 3:
					date= msg.getData().getString("dateEnd");
					dateSet(msg.what,date);
					endPickerDialog.dismiss();
					break;
				default:
					break;
            }
            
        };
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_pj_activity);
		// initView must run before initListener because the listeners attach to views that
		// initView looks up.
		initView();
		initListener();
		// Runs after the listeners are attached so the month tab is drawn as selected. The term is
		// still empty, so no maturity date is computed yet.
		txtMonth.performClick();
		// Registers the screen with ActivityMgr so that finishAll after a successful save can
		// close it. onDestroy removes it again.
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
		// TCAgent.onResume is paired with TCAgent.onPause in onPause, so analytics sees each
		// visible period of this screen.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	private void initView() {
		LinearLayout ll_three = (LinearLayout) findViewById(R.id.ll_three);
		// Each row container passes focus to its EditText, so a tap anywhere in the row starts
		// editing that field.
		ll_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_pj_name.setFocusable(true);
				et_pj_name.setFocusableInTouchMode(true);
				et_pj_name.requestFocus();
				
			}
		});
		RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edtInvestMoney.setFocusable(true);
				edtInvestMoney.setFocusableInTouchMode(true);
				edtInvestMoney.requestFocus();
				
			}
		});
		RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edtRate.setFocusable(true);
				edtRate.setFocusableInTouchMode(true);
				edtRate.requestFocus();
			}
		});
		// 标题栏
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		btnCancelAll=(Button) ll_title.findViewById(R.id.btn_nav_right);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		
		txtMonth=(TextView) findViewById(R.id.txtMonth);
		txtDay=(TextView) findViewById(R.id.txtDay);
		txtInvestDate=(TextView) findViewById(R.id.txtInvestDate);
		txtInvestStartDate=(TextView) findViewById(R.id.txtInvestStartDate);
		txtInvestEndDate=(TextView) findViewById(R.id.txtInvestEndDate);
		edtInvestMoney=(EditText) findViewById(R.id.edtInvestMoney);
		edtInvestMoney.setFocusable(true);
		edtInvestMoney.setFocusableInTouchMode(true);
		// edtInvestMoney and then et_pj_name both request focus here, so the later request leaves
		// the name field focused when the screen opens.
		edtInvestMoney.requestFocus();
		edtRate=(EditText) findViewById(R.id.edtRate);
		edtStartDate=(EditText) findViewById(R.id.edtStartDate);
		et_pj_name=(EditText) findViewById(R.id.et_pj_name);
		et_pj_name.setFocusable(true);
		et_pj_name.setFocusableInTouchMode(true);
		et_pj_name.requestFocus();
		pickDate=(RelativeLayout) findViewById(R.id.pickDate);
		pickStartDate=(LinearLayout) findViewById(R.id.pickStartDate);
		pickEndDate=(LinearLayout) findViewById(R.id.pickEndDate);
		
		mTvTitle.setText("票据");
		mTvTitle.setTextColor(getResources().getColor(R.color.news_list_title));
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		
		calendar = Calendar.getInstance();// 获得日期
		
		// All dates on this screen use this yyyy-MM-dd pattern, both in the views and in the
		// strings given to getAddDate and getYearMonthDayNum.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 定义日期格式
		currentDate = format.format(calendar.getTime());// 获取当前的日期
		
		//initData
		txtInvestDate.setText(currentDate);
		txtInvestStartDate.setText(currentDate);
		txtInvestEndDate.setText(currentDate);
		
	}

	private void initListener() {
		mIbBack.setOnClickListener(this);
		pickDate.setOnClickListener(this);
		pickStartDate.setOnClickListener(this);
		pickEndDate.setOnClickListener(this);
		txtMonth.setOnClickListener(this);
		txtDay.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);
		
		et_pj_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the name at 20 characters or fewer by cutting it to the first 20 and
				// moving the cursor to the end. The setText call fires this watcher again, but the
				// text is then exactly 20 long, so nothing more happens.
				String str = et_pj_name.getText().toString();
				Printout.println("str:::::::::"+str);
				if (str.length() > 20) {
					String lstr=str.substring(0, 20);
					et_pj_name.setText(lstr);
					et_pj_name.setSelection(lstr.length());
					ShowMsgPopupWindow.showText(RecordPJActivity.this, "不得超过20个字");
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
		
		edtInvestMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				String str = edtInvestMoney.getText().toString();
				// DeviceTools.isAssetsNo receives the EditText itself, so it can correct the
				// amount field directly.
				DeviceTools.isAssetsNo(str, RecordPJActivity.this,edtInvestMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				String str = edtRate.getText().toString();
				
				// A single character goes to isAssetsNo without being parsed, so a lone "." never
				// reaches Float.parseFloat.
				if (str.length() == 1){ 
					DeviceTools.isAssetsNo(str, RecordPJActivity.this,edtRate);
				}else if (str.length() > 0)
                { 
                     // Above 15, the character at the edit position is removed. For example,
                     // typing "6" after "1" gives "16" with start=1, so sta is "1", bef is "", and
                     // the field becomes "1".
                     if (Float.parseFloat(str) > 15) { 
                    	 // 超过15%时删掉刚输入的字符
                    	 String sta=str.substring(0, start);
	                	 String bef=str.substring(start+1, str.length());
	                	 String nstr=sta+bef;
	                	 edtRate.setText(nstr);
                       ShowMsgPopupWindow.showText(RecordPJActivity.this, "收益率不超过15%");
                     }else {
                    	 DeviceTools.isAssetsNo(str, RecordPJActivity.this,edtRate);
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
		
		edtStartDate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtStartDate.getText().toString();
				
				
				
				// Term watcher: the term must be a whole number of at most 8 digits and no more
				// than 50 years in the current unit. Rejected input loses its last character, for
				// example "12." becomes "12".
				if (!TextUtils.isEmpty(str)) {
					 if(str.contains(".") && str.length() != 1)
	                 {
						 edtStartDate.setText(str.substring(0, str.length()-1));
						 edtStartDate.setSelection(str.substring(0, str.length()-1).length());
	                     ShowMsgPopupWindow.showText(RecordPJActivity.this, "必须为整数");
	                 }
	                 else if (str.contains(".") && str.length() == 1)
	                 {
	                     edtStartDate.setText("");
	                     ShowMsgPopupWindow.showText(RecordPJActivity.this, "必须为整数");
	                 }
	                 else if (str.length() > 8) {
	                	 edtStartDate.setText(str.substring(0, str.length()-1));
						 edtStartDate.setSelection(str.substring(0, str.length()-1).length());
	                     ShowMsgPopupWindow.showText(RecordPJActivity.this, "最大不超过8位");
	                 } else
	                 {
	                	 int datenum=Integer.parseInt(edtStartDate.getText().toString());
	                     if (monthDayTag == 2)
	                     {
	                         // A limit of 600 months equals 50 years. For example, "601" is cut
	                         // back to "60".
	                         if (datenum > 600)
	                         {
	                        	 edtStartDate.setText(str.substring(0, str.length()-1));
	    						 edtStartDate.setSelection(str.substring(0, str.length()-1).length());
	                             ShowMsgPopupWindow.showText(RecordPJActivity.this, "最大不超过50年");
	                         }
	                         else
	                         {
	                         	// getAddDate takes months as its second argument and days as its
	                         	// third. Month terms pass (n, 0) and day terms pass (0, n),
	                         	// counted from the value date.
	                         	String endDate=CalendarAdapterUtils.getAddDate(txtInvestStartDate.getText().toString(), Integer.parseInt(str), 0);
	                         	txtInvestEndDate.setText(endDate);
	                         }
	                     }else
	                     {
	                         // For day terms the 50-year limit is 18000 days. For example, "18001"
	                         // is cut back to "1800".
	                         if (datenum > 18000) 
	                         {
	                        	 edtStartDate.setText(str.substring(0, str.length()-1));
	    						 edtStartDate.setSelection(str.substring(0, str.length()-1).length());
	                             ShowMsgPopupWindow.showText(RecordPJActivity.this, "最大不超过50年");
	                         }
	                         else
	                         {
	                         	String endDate=CalendarAdapterUtils.getAddDate(txtInvestStartDate.getText().toString(), 0, Integer.parseInt(str));
	  	                     	txtInvestEndDate.setText(endDate);
	                         }
	                     }
	                     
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
	}
	

	/**
	 * Checks a picked date and applies it. what matches the Handler cases: 1 investment date, 2
	 * value date, 3 maturity date. A rejected date only shows a message and leaves every view
	 * unchanged.
	 */
	private void dateSet(int what,String date) {
		if (what==1) {
			// Dates are compared as numbers from getYearMonthDayNum. The investment date is
			// checked against the no-argument getYearMothDayNum.
			long dateTag=DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "投资日期不能大于当前日期");
			}else {
				// An accepted investment date also becomes the value date. If a term has been
				// entered, the maturity date is then recomputed in the current unit.
				txtInvestDate.setText(date);
				txtInvestStartDate.setText(date);
				if (!TextUtils.isEmpty(edtStartDate.getText().toString())) {
					if (monthDayTag==2) {
		            	String endDate=CalendarAdapterUtils.getAddDate(date, Integer.parseInt(edtStartDate.getText().toString()), 0);
		            	txtInvestEndDate.setText(endDate);
		            }else {
		            	String endDate=CalendarAdapterUtils.getAddDate(date, 0, Integer.parseInt(edtStartDate.getText().toString()));
		            	txtInvestEndDate.setText(endDate);
		            }
				}
			}
		}else if (what==2) {
			// The value date must not be earlier than the investment date. A date equal to it is
			// accepted, and the maturity date is then recomputed from it.
			long dateTag=DeviceTools.getYearMonthDayNum(date);
			if (dateTag < DeviceTools.getYearMonthDayNum(txtInvestDate.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "起息日期不能小于投资日期");
			}else {
				txtInvestStartDate.setText(date);
				if (!TextUtils.isEmpty(edtStartDate.getText().toString())) {
					if (monthDayTag==2) {
		            	String endDate=CalendarAdapterUtils.getAddDate(date, Integer.parseInt(edtStartDate.getText().toString()), 0);
		            	txtInvestEndDate.setText(endDate);
		            }else {
		            	String endDate=CalendarAdapterUtils.getAddDate(date, 0, Integer.parseInt(edtStartDate.getText().toString()));
		            	txtInvestEndDate.setText(endDate);
		            }
				}
			}
		}else if (what==3) {
			long dateTag=DeviceTools.getYearMonthDayNum(date);
			// The chosen date is compared only with the value date, and only a strictly earlier
			// date is rejected. An accepted date is written into txtInvestDate.
			if (dateTag < DeviceTools.getYearMonthDayNum(txtInvestStartDate.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "到期日期不能小于等于起息日期");
			}else {
				txtInvestDate.setText(date);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Checks run in this order, and the first failure shows its message and stops the
			// save. The zero checks parse the text as a float, so inputs such as "0.00" also count
			// as zero.
			if (TextUtils.isEmpty(et_pj_name.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "请填写产品名称");
			}else if (TextUtils.isEmpty(edtInvestMoney.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "请填写投资金额");
			}else if (Float.parseFloat(edtInvestMoney.getText().toString())==0) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "投资金额不可为零");
			}else if (TextUtils.isEmpty(edtRate.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "请填写年化收益");
			}else if (Float.parseFloat(edtRate.getText().toString())==0) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "年化收益不可为零");
			}else if (TextUtils.isEmpty(edtStartDate.getText().toString())) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "请填写投资期限");
			}else if (Float.parseFloat(edtStartDate.getText().toString())==0) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this, "投资期限不可为零");
			}else {
				// Sends the user token, the bill type id, the three text fields, the unit as "2"
				// or "1", and the three dates, in the order getPjInputParamter expects.
				String paramters=ServiceInterfaceDef.getPjInputParamter(AppConfig.getUserTwoToken(), 
						InvestTypeDef.getPJ().id, 
	    				et_pj_name.getText().toString(),                       
	    				edtInvestMoney.getText().toString(),               	
	    				edtRate.getText().toString(),            	
	    				edtStartDate.getText().toString(),  		
	    				monthDayTag+"",   					
	    				txtInvestDate.getText().toString(),              
	    				txtInvestStartDate.getText().toString(),           
	    				txtInvestEndDate.getText().toString());              
				
				CallService.call(RecordPJActivity.this, paramters, new IGetServiceCorrectReturn() {
					
					@Override
					public void processCorrectReturn(String serviceReturn) {
						// A reply whose status is "1" is a success. Any other status, together
						// with its message, goes to AppUtils.doCallServiceError. An unparsable
						// reply or a missing key throws JSONException and shows the generic
						// service error.
						try {
							JSONObject obj=new JSONObject(serviceReturn);
							String status = obj.getString("status");
							if (status.equals("1")) {
								// PJInvestListActivity is opened only when finishAll returns true.
								if (ActivityMgr.getActivityMgr().finishAll()) {
									startActivity(new Intent(RecordPJActivity.this,PJInvestListActivity.class));
								}
							}else {
								String message=obj.getString("message");
								AppUtils.doCallServiceError(RecordPJActivity.this, status, message);
							}
						} catch (JSONException e) {
							ShowMsgPopupWindow.showText(RecordPJActivity.this, getResources().getString(R.string.service_return_error));
						}	
					}
				});
			}
			break;
		case R.id.pickDate:
			// A new dialog is created on every tap and starts on the current investment date. Its
			// result comes back through mHandler.
			pickerDialog = new DatePickerDialogNew(RecordPJActivity.this,R.style.MyDialog,0,mHandler,txtInvestDate.getText().toString());
			pickerDialog.show();
		break;
		case R.id.txtMonth:
			
			txtMonth.setSelected(true);
			txtDay.setSelected(false);
			monthDayTag=2;
			if (!TextUtils.isEmpty(edtStartDate.getText().toString())) {
				// Switching to months may leave an over-limit term such as "700" from day mode.
				// Setting the text again makes the term watcher trim it to "70" before the next
				// line reads it.
				if (Integer.parseInt(edtStartDate.getText().toString()) > 600) {
					// Setting the text again lets the term watcher apply the month limit.
					edtStartDate.setText(edtStartDate.getText().toString());
					edtStartDate.setSelection(edtStartDate.getText().length());
				}
				// The field is read again here, so the maturity date uses the trimmed term. For
				// example, "70" means 70 months after the value date.
				String endDate=CalendarAdapterUtils.getAddDate(txtInvestStartDate.getText().toString(), Integer.parseInt(edtStartDate.getText().toString())
						, 0);
				txtInvestEndDate.setText(endDate);
			}
			break;
		case R.id.txtDay:
			txtMonth.setSelected(false);
			txtDay.setSelected(true);
			// No limit is applied here, because any term under the 600-month limit is also under
			// the 18000-day limit.
			monthDayTag=1;
			if (!TextUtils.isEmpty(edtStartDate.getText().toString())) {
				String endDate=CalendarAdapterUtils.getAddDate(txtInvestStartDate.getText().toString(), 0, Integer.parseInt(edtStartDate.getText().toString()));
				txtInvestEndDate.setText(endDate);
			}
			break;
		case R.id.pickStartDate:
			// Opens a picker that starts on the current value date. Its result comes back through
			// mHandler.
			startPickerDialog = new DatePickerDialogNew(RecordPJActivity.this,R.style.MyDialog,1,mHandler,txtInvestStartDate.getText().toString());
			startPickerDialog.show();
		break;
		
		default:
			break;
		}
		
	}
}
