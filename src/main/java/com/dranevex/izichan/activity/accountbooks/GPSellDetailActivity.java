/*
 * Records the sale of a stock holding. The held quantity, stock code, stock name and last trade
 * date arrive as intent extras, and the shared record_gp_activity layout is relabelled for
 * selling. Two text watchers keep investMoney in step with the price and quantity fields. The
 * confirm button checks the input, flags a full or partial sale, and posts it through
 * InterfaceServiceVisit. Dates picked in DatePickerDialogNew come back through mHandler and are
 * checked against today and lastTradeDate before they are shown.
 */
package com.dranevex.izichan.activity.accountbooks;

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
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;

/**
 * 卖出股票
 */
public class GPSellDetailActivity extends AppBaseActivity {
	private ImageButton mIbBack;
	private View 		ll_title;
	private TextView 	mTvTitle;
	private Button 		btnCancelAll;
	/**
	 * Set by both watchers to price × quantity × 100, formatted to two decimals, so 12.5 and 3
	 * give "3750.00"; reset to empty whenever either field is blank or the price is a lone ".".
	 */
	private String investMoney="";
	private DatePickerDialogNew mPickerDialog;
	private TextView txtGPInvestType;
	private int assetsBg;
	private String assetNo;
	private TextView txtStockName;
	private String date;
	private EditText edtBuyCbPrice;
	private EditText edtBuyNum;
	private String stockCode;
	private String stockName;
	/**
	 * Held quantity from extra "num", defaulting to 0; it prefills the quantity field and decides
	 * whether the sale counts as full.
	 */
	private int stockNum;
	private int ifInto;
	private RelativeLayout pickDate;
	/**
	 * Must be present and all digits, since dateSet parses it with Long.parseLong to compare it
	 * with the picked date.
	 */
	private String lastTradeDate;
	private RelativeLayout rl_one;
	private RelativeLayout rl_two;
	@Override
	protected void initVars() {
		stockNum=getIntent().getIntExtra("num", 0);	
		stockCode=getIntent().getStringExtra("stockCode");
		stockName=getIntent().getStringExtra("stockName");
		super.initVars();
		lastTradeDate = getIntent().getStringExtra("lastTradeDate");;
		// The layout is the shared record screen; initViews replaces its labels with the selling
		// wording.
		setContentView(R.layout.record_gp_activity);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // TCAgent page tracking is paired, starting here and stopping in onPause, so it covers the
	    // span this screen is visible.
	    TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    TCAgent.onPause(this);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		//替换字符
		((TextView)findViewById(R.id.tv_sell_money)).setText("卖出价格");
		((TextView)findViewById(R.id.tv_sell_data)).setText("卖出日期");
		((TextView)findViewById(R.id.tv_sell_num)).setText("卖出数量");
		//初始化标题
		ll_title= findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("卖出股票");
		btnCancelAll= (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("确定");
		btnCancelAll.setVisibility(View.VISIBLE);
		//返回键
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		mIbBack.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//日期选择
		txtGPInvestType=(TextView) this.findViewById(R.id.txtGPInvestType);
		// The sale date starts as today's date and changes only through the picker path handled in
		// dateSet.
		txtGPInvestType.setText(DeviceTools.getYearMonthDay());
		
		pickDate=(RelativeLayout) this.findViewById(R.id.pickDate);
		pickDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The dialog opens on the date already shown, or on an empty date if the field is
			// blank; its result returns through mHandler as message 1.
			if(TextUtils.isEmpty(txtGPInvestType.getText().toString())){
				
				mPickerDialog = new DatePickerDialogNew(GPSellDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0,mHandler, "");
			}else{
				mPickerDialog = new DatePickerDialogNew(GPSellDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0,mHandler, txtGPInvestType.getText().toString());
			}
			mPickerDialog.show();
				
			}
		});
		//股票名称字段显示
		txtStockName=(TextView) findViewById(R.id.txtStockName);
		txtStockName.setText(stockName);	
		
		rl_one=(RelativeLayout) findViewById(R.id.rl_one);
		rl_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtBuyCbPrice.setFocusable(true);
				edtBuyCbPrice.setFocusableInTouchMode(true);
				edtBuyCbPrice.requestFocus();
			}
		});
		
		
		edtBuyCbPrice=(EditText) findViewById(R.id.edtBuyCbPrice);
		edtBuyCbPrice.setFocusable(true);
		edtBuyCbPrice.setFocusableInTouchMode(true);
		edtBuyCbPrice.requestFocus();
		edtBuyCbPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str=edtBuyCbPrice.getText().toString();
				
				if(str.length()>0){
					
					// A lone "." cannot be parsed by Float.parseFloat, so it is handled before the
					// parse.
					if(str.equals(".")){
						investMoney="";
						DeviceTools.isAssetsThreeNo(str, GPSellDetailActivity.this, edtBuyCbPrice);
						return;
					}
					Float num=Float.parseFloat(str);
					// The character inserted at position start is cut out, so typing "9" after
					// "999" gives "9999", which exceeds 1000 and is trimmed back to "999". The
					// setText call re-enters this watcher with the shorter text, which then runs
					// the same checks again.
					if(num>1000){
						String sta=str.substring(0, start);
						String iend=str.substring(start+1, str.length());
						String nstr=sta+iend;
						
						edtBuyCbPrice.setText(nstr);
						ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出成本不得超过1000元");
					}else{
						DeviceTools.isAssetsThreeNo(str, GPSellDetailActivity.this,edtBuyCbPrice);
						if(TextUtils.isEmpty(edtBuyNum.getText().toString()) || TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
							investMoney="";
						}else{
							
							// The amount is recomputed from the current text of both fields, so
							// editing either price or quantity refreshes it.
							double money= Double.parseDouble(edtBuyCbPrice.getText().toString())
									*Double.parseDouble(edtBuyNum.getText().toString())*100;
					
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数            
							String moneys = df.format(money);  
							investMoney=moneys;
						}
						
					}
				}else{
					investMoney="";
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
		
		rl_two=(RelativeLayout) findViewById(R.id.rl_two);
		rl_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtBuyNum.setFocusable(true);
				edtBuyNum.setFocusableInTouchMode(true);
				edtBuyNum.requestFocus();
			}
		});
		
		
		edtBuyNum=(EditText) findViewById(R.id.edtBuyNum);
		// Prefilling the held quantity makes a full sale the default, which the confirm button
		// then flags as "11".
		edtBuyNum.setText(stockNum+"");
		edtBuyNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String str=edtBuyNum.getText().toString();
				
				if(str.length()>0){
					
					long num=Long.parseLong(str);

					// At most seven digits are kept. Typing one more digit after "9999999" removes
					// that digit again, by the same trim and re-entry as the price field.
					if(num>9999999){
						String sta=str.substring(0, start);
						String iend=str.substring(start+1, str.length());
						String nstr=sta+iend;
						
						edtBuyNum.setText(nstr);
						ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出数量不得超过九位数");
					}else{
						
						// A lone "0" is cleared; the resulting empty text re-enters the watcher
						// and resets investMoney.
						if(edtBuyNum.getText().toString().equals("0")){
				    		
				    		edtBuyNum.setText("");
				    		
				    		ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "第一位不可为0");
				    		
				    	}
						if(TextUtils.isEmpty(edtBuyNum.getText().toString())|| TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
							investMoney="";
						}else{
							
							double money= Double.parseDouble(edtBuyCbPrice.getText().toString())
									*Double.parseDouble(edtBuyNum.getText().toString())*100;
					
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数            
							String moneys = df.format(money);
							investMoney=moneys;
						}

					
					}
									
				}else{
					investMoney="";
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
		
		
		
		btnCancelAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: price empty, price zero, quantity empty, quantity zero,
				// then whole hundreds. A quantity of 250 fails because 250 % 100 is 50, while 300
				// passes.
				if(TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
					ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "请填写卖出成本价");
					return;
				}else if(Float.parseFloat(edtBuyCbPrice.getText().toString())==0){
					ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出成本价不可为零");
					return;
				}else if(TextUtils.isEmpty(edtBuyNum.getText().toString())){
					ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "请填写买入数量");
					return;
				}else if(Float.parseFloat(edtBuyNum.getText().toString())==0){
					ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出数量不可为零");
					return;
				}else if(Float.parseFloat(edtBuyNum.getText().toString())%100!=0){
					ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出数量必须为100的整数倍");
					return;
				}else{
					
					final String s;
					// Since the quantity holds at most seven digits, Integer.parseInt cannot
					// overflow here. "11" marks the sale of the whole holding and "00" a partial
					// sale; the flag is final so the callback can read it.
					if(stockNum==Integer.parseInt(edtBuyNum.getText().toString())){
						
						s="11";
					
					}else{
						s="00";
					}
					// The price, quantity and date are sent as the raw field text, together with
					// the user's token, the stock code and the sale flag.
					String paramters=ServiceInterfaceDef.getStockSaleInputParamter(UserInfo.getInstance().getToken()
							,edtBuyCbPrice.getText().toString(),edtBuyNum.getText().toString(),stockCode,s,txtGPInvestType.getText().toString());
					
					// The base class's progress dialog is dismissed in both the success and the
					// failure callback.
					progressDialog.show();
					InterfaceServiceVisit.postVisit(GPSellDetailActivity.this,paramters,
							new NetVisitCallback<String>(GPSellDetailActivity.this){
				
						@Override
						public void onSuccess(String data) {	
							progressDialog.dismiss();
			
							// Selling the whole holding goes to MainActivity, while a partial sale
							// logs an analytics event and returns to the previous screen.
							if(s.equals("11")){
								//卖出所有数量跳回首页
								Intent intent=new Intent(GPSellDetailActivity.this,MainActivity.class);
								startActivity(intent);
							}else{
								TCAgent.onEvent(GPSellDetailActivity.this, "股票卖出");
								finish();
							}
							
						}
				
						@Override
						public void onFailure(String errCode, String errMessage) {
							// The base callback handles the failure first; only the progress
							// dialog is closed here.
							super.onFailure(errCode, errMessage);
							progressDialog.dismiss();
							
						}
					});
				}
					
			}
		});
		
		// Focus is requested again once every listener is set up, and the input method is opened
		// so the keyboard appears on the price field.
		edtBuyCbPrice.setFocusable(true);
		edtBuyCbPrice.setFocusableInTouchMode(true);
		edtBuyCbPrice.requestFocus();
		DeviceTools.openInputMethod(edtBuyCbPrice);
	}
	
	/**
	 * 日期点击确定后设置日期
	 */
	private void dateSet(int what, String date) {
		// Only message 1 carries a picked date. Both comparisons are strict, so today or the last
		// trade date itself is accepted, and a rejected date leaves the shown date unchanged.
		if (what == 1) {
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出日期不能大于当前日期");
			} else if(dateTag < Long.parseLong(lastTradeDate)) {
				ShowMsgPopupWindow.showText(GPSellDetailActivity.this, "卖出时间不得早于上次购买时间");
			} else {
				txtGPInvestType.setText(date);
			}
		} 
	}
	
	/**
	 * 接收日期选择框选中的日期
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				// The dialog closes whether or not dateSet accepted the date.
				mPickerDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	

}
