/*
 * Records a stock purchase, either a new holding or a further buy into one, by collecting a cost
 * price, a share count and a date, then posting them to the server. initVars reads the stock and
 * the mode from the launching intent before the base class runs, and initViews wires the fields.
 * Two text watchers keep investMoney equal to price times quantity whenever either field changes.
 * The date picker reports back through mHandler, whose dateSet rejects future dates and, in
 * further-buy mode, dates earlier than lastTradeDate. The save click validates the fields, posts
 * them, and on success either opens MainActivity or finishes.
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
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;

/**
 * 记录股票
 */
public class RecordGpActivity extends AppBaseActivity implements View.OnClickListener{
	private View ll_title;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private Button btnCancelAll;
	
	private RelativeLayout pickDate;
	private DatePickerDialogNew mPickerDialog;
	private RelativeLayout rl_one,rl_two;
	
	private TextView txtGPInvestType;//投资日期
	private EditText edtBuyCbPrice,edtBuyNum;//买入成本,买入数量
	private TextView txtStockName;//股票名称
	private String stockName,stockCode;
	/**
	 * Rewritten by both text watchers and sent as the amount on save; it is empty whenever either
	 * field is empty or the price is a lone ".".
	 */
	private String investMoney = "";//投资金额
	
	private int assetsBg ;
	/**
	 * Kept as a numeric string because dateSet parses it with Long.parseLong and compares it with
	 * the picked date's number. The "0" default is replaced from the intent only when ifInto is 1,
	 * the only case in which dateSet reads it.
	 */
	private String lastTradeDate = "0";//最后一次资产加仓时间
	private String date;
	/**
	 * 1 means a further buy into an existing holding, and the default 0 means adding the stock. It
	 * chooses the title, whether lastTradeDate bounds the date, and where a successful save leads.
	 */
	private int ifInto;
	
	@Override
	protected void initVars() {
		setContentView(R.layout.record_gp_activity);
		stockName = getIntent().getStringExtra("stockName");
		stockCode = getIntent().getStringExtra("stockCode");
		ifInto = getIntent().getIntExtra("ifInto", 0);
		// The last trade date and assetsBg are read only when continuing a buy; otherwise
		// lastTradeDate keeps "0".
		if(ifInto == 1){
			lastTradeDate = getIntent().getStringExtra("lastTradeDate");
			assetsBg = getIntent().getIntExtra("assetsBg", 0);
		}
		super.initVars();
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
		ll_title = (View) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		if(ifInto == 1){
			mTvTitle.setText("继续买入");	
		}else{
			mTvTitle.setText("添加股票");	
		}
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setOnClickListener(this);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		mIbBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txtGPInvestType = (TextView) findViewById(R.id.txtGPInvestType);
		// The date label starts at today's date. Its text is what gets posted unless the picker
		// replaces it.
		txtGPInvestType.setText(DeviceTools.getYearMonthDay());
		pickDate = (RelativeLayout)findViewById(R.id.pickDate);
		pickDate.setOnClickListener(this);

		stockName = getIntent().getStringExtra("stockName");
		stockCode = getIntent().getStringExtra("stockCode");
		txtStockName = (TextView) findViewById(R.id.txtStockName);
		txtStockName.setText(stockName+"   ("+stockCode+")");
		
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtBuyCbPrice.setFocusable(true);
				edtBuyCbPrice.setFocusableInTouchMode(true);
				edtBuyCbPrice.requestFocus();
			}
		});
		// The price field takes focus first, and the keyboard is opened on it at the end of
		// initViews.
		edtBuyCbPrice = (EditText) findViewById(R.id.edtBuyCbPrice);
		edtBuyCbPrice.setFocusable(true);
		edtBuyCbPrice.setFocusableInTouchMode(true);
		edtBuyCbPrice.requestFocus();
		edtBuyCbPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtBuyCbPrice.getText().toString();
				// A lone "." cannot be parsed by Float.parseFloat, so it is handled before parsing
				// and the amount is cleared.
				if(str.equals(".")){
					DeviceTools.isAssetsThreeNo(str, RecordGpActivity.this, edtBuyCbPrice);
					investMoney = "";
				}else if(str.length() > 0){						
					Float num = Float.parseFloat(str);
					// Over the limit, the one character at start, the position of the edit, is cut
					// out. For example, typing "5" after "1000" gives "10005" with start 4, which
					// becomes "1000" again. setText runs this watcher once more on the shortened
					// text.
					if(num > 1000){
						String sta = str.substring(0, start);
						String bef = str.substring(start+1, str.length()); 
						String nstr = sta + bef;
						edtBuyCbPrice.setText(nstr);
						ShowMsgPopupWindow.showText(RecordGpActivity.this, "买入成本不得超过1000元");	
					}else{
						DeviceTools.isAssetsThreeNo(str,RecordGpActivity.this, edtBuyCbPrice);
						if(!TextUtils.isEmpty(edtBuyNum.getText().toString()) && !TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
							// Total = price × quantity (in shares), formatted to two decimals; for
							// example a price of 12.5 with a quantity of 300 gives 3750.00. The same
							// formula runs in the quantity watcher, so either field edited last
							// refreshes investMoney.
							double money = Double.parseDouble(edtBuyCbPrice.getText().toString()) * Double.parseDouble(edtBuyNum.getText().toString());
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String moneys = df.format(money);
							investMoney = moneys;
						}else{			
							investMoney = "";
						}	
					}
				}else{			
					investMoney = "";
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
				String str = edtBuyNum.getText().toString();
				if(str.length() > 0){
					// This is the same one-character rollback as in the price watcher. For
					// example, "9999999" plus a typed "1" is 99999991, so the character at start 7
					// is cut and "9999999" is restored.
					if(Long.parseLong(str) > 9999999){
						String sta = str.substring(0, start);
						String bef = str.substring(start+1, str.length()); 
						String nstr = sta + bef;
						edtBuyNum.setText(nstr);
						ShowMsgPopupWindow.showText(RecordGpActivity.this, "买入数量不得超过九位数");	
					}else{
						// Only a field holding just "0" is cleared. The amount check below then
						// sees an empty field and clears investMoney.
						if(edtBuyNum.getText().toString().equals("0")){
							edtBuyNum.setText("");
							ShowMsgPopupWindow.showText(RecordGpActivity.this, "第一位不可为0");	
						}
						if(!TextUtils.isEmpty(edtBuyNum.getText().toString()) && !TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
							double money = Double.parseDouble(edtBuyCbPrice.getText().toString()) * Double.parseDouble(edtBuyNum.getText().toString());
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String moneys = df.format(money);
							investMoney = moneys;
						}else{			
							investMoney = "";
						}		
					}
				}else{			
					investMoney = "";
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
		
		
		DeviceTools.openInputMethod(edtBuyCbPrice);
	}
	@Override
	public void onClick(View v) {
		// Handles only the date row and the save button; the back button and the two rows have
		// their own listeners.
		switch (v.getId()) {
		case R.id.pickDate://投资时间
			// The label's current text is passed as the preset date, or an empty string when it is
			// blank.
			if(TextUtils.isEmpty(txtGPInvestType.getText().toString())){
				mPickerDialog = new DatePickerDialogNew(this, 
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0, mHandler,"");			
			}else{
				mPickerDialog = new DatePickerDialogNew(this, 
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0, mHandler,txtGPInvestType.getText().toString());																
			}						
			mPickerDialog.show();			
			break;
		case R.id.btn_nav_right://保存
			// The checks run in order: price present, price nonzero, quantity present, quantity
			// nonzero, quantity a multiple of 100. Each failure shows a message and breaks without
			// posting. For example, 250 leaves remainder 50 and is rejected, while 300 passes.
			if(TextUtils.isEmpty(edtBuyCbPrice.getText().toString())){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "请填写买入成本价");	
				break;
			}
			if(Float.parseFloat(edtBuyCbPrice.getText().toString()) == 0){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "买入成本价不可为零");	
				break;
			}
			if(TextUtils.isEmpty(edtBuyNum.getText().toString())){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "请填写买入数量");	
				break;
			}
			if(Float.parseFloat(edtBuyNum.getText().toString()) == 0){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "买入数量不可为零");	
				break;
			}
			if(Float.parseFloat(edtBuyNum.getText().toString())%100 != 0){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "买入数量必须为100的整数倍");	
				break;
			}	    
			// The quantity is sent as an integer string. investMoney is whatever the watchers last
			// computed, and the date is the label text.
			String paramters = ServiceInterfaceDef.getGpInputParamter(UserInfo.getInstance().getToken(),
					InvestTypeDef.getGP().id, stockName , edtBuyCbPrice.getText().toString() ,
					String.valueOf(Integer.parseInt(edtBuyNum.getText().toString())), investMoney, stockCode,txtGPInvestType.getText().toString());
			// The progress dialog shown here is dismissed in both the success and failure
			// callbacks.
			progressDialog.show();
			InterfaceServiceVisit.postVisit(RecordGpActivity.this,paramters , new NetVisitCallback<String>(RecordGpActivity.this) {
				@Override
				public void onSuccess(String data) {
					progressDialog.dismiss();
					ShowMsgPopupWindow.showText(RecordGpActivity.this, "保存成功");
					// A new stock sets AppConfig.refreshAssetsContent before opening MainActivity.
					// A further buy simply finishes back to the caller.
					if(ifInto == 0){
						TCAgent.onEvent(RecordGpActivity.this, "股票添加");
						Intent intent = new Intent(RecordGpActivity.this,MainActivity.class);
						AppConfig.refreshAssetsContent = true;
						startActivity(intent);
					}else{
						TCAgent.onEvent(RecordGpActivity.this, "股票继续买入");
						RecordGpActivity.this.finish();
					}					
				}
				@Override
				public void onFailure(String errCode, String errMessage) {
					super.onFailure(errCode, errMessage);
					progressDialog.dismiss();
				};				
			});
		
			break;		
		default:
			break;
		}
	}
	
	//日期选择回调
	Handler mHandler = new Handler() {
		// A message with what 1 carries the picked date under the key "date". The dialog is
		// dismissed after dateSet whether or not the date was accepted.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://投资日期					
				date = msg.getData().getString("date");										
				dateSet(msg.what,date);						
				mPickerDialog.dismiss();						
				break;			
			}
		}
	};
	
	/**
	 * Dates are compared by the numbers DeviceTools derives from them. The label changes only for
	 * an accepted date: not after today and, when ifInto is 1, not before lastTradeDate. A
	 * rejected pick leaves the previous date in place.
	 */
	private void dateSet(int what,String date){
		if(what == 1){
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if(dateTag > DeviceTools.getYearMothDayNum()){
				ShowMsgPopupWindow.showText(RecordGpActivity.this, "投资日期不能大于当前日期");		
			}else if(ifInto == 1){
				if(dateTag < Long.parseLong(lastTradeDate)){
					ShowMsgPopupWindow.showText(RecordGpActivity.this, "再次买入时间不得早于上次购买时间");	
				}else{
					txtGPInvestType.setText(date);		
				}
			}else{
				txtGPInvestType.setText(date);
			}
		}
	}
}
