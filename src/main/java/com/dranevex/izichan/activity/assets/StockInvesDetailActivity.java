/*
 * Shows one recorded stock holding: its summary figures, update time and a list of trade records
 * fetched from a service, plus buttons to redeem shares or record a new trade. Setup happens in
 * initDetail(), and fillData() then clears the list, labels the inherited header views and
 * requests the detail for stockCode. The response fills the views and appends the records. The
 * same handler goes to the list adapter and the redemption dialog: message 1 reloads the data and
 * message 2 closes the screen. Each exit path reports RESULT_OK to the caller only when
 * isModified() is true.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.GPDetailAdapter;
import com.dranevex.izichan.assets.bean.GPDetailBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockInvesDetailActivity extends InvestDetailBaseActivity {

	/**
	 * Its height is set in code by fixListViewHeight so that every record row is laid out at once.
	 */
	private ListView stockListView;
	/**
	 * Rows shown by the adapter; this same list is cleared and refilled on each fillData() call.
	 */
	private List<GPDetailBean.StockList> beans;
	
	private GPDetailAdapter adapter;
	private TextView txtInvestMoney;
	private TextView txtLoseMoney;
	private TextView txtRiseFallMoney;
	private Button btn_redemption;
	
	private String assetNo;
	private String stockCode;
	/**
	 * Set from the response's holdNum and passed to the redemption dialog; it stays empty until
	 * the first successful response.
	 */
	private String holdNum = "";
	private Button btn_add;
	/**
	 * Filled from the response and passed to RecordStockActivity when a trade is added.
	 */
	private String stockName = "";
	
    /**
     * Together with mDeleteOperate, this is read by isModified() to decide whether the caller gets
     * RESULT_OK.
     */
    public boolean mRedeemed = false;
    public boolean mDeleteOperate = false;

	@Override
	protected void initDetail() {
		// The detail layout is set before super.initDetail(), and every childView lookup below
		// comes after that call.
		this.setDetailLayout(R.layout.ui_detail_stock);
		
		super.initDetail();
		// Registered here and removed again in onDestroy(), so the manager's list does not keep a
		// finished instance.
		ActivityMgr.getActivityMgr().add(this);
		
		beans = new ArrayList<GPDetailBean.StockList>();
		
		txtRiseFallMoney = (TextView) childView.findViewById(R.id.txtRiseFallMoney);
		txtRiseFallMoney.setText("");
		txtInvestMoney = (TextView) childView.findViewById(R.id.txtInvestMoney);
		txtInvestMoney.setText("");
		txtLoseMoney = (TextView) childView.findViewById(R.id.txtLoseMoney);
		txtLoseMoney.setText("");
		stockListView = (ListView)childView.findViewById(R.id.stockListView);
		// The adapter gets mHandler, the same handler the redemption dialog receives, so messages
		// 1 and 2 work the same from either source.
		adapter = new GPDetailAdapter(this, beans,mHandler);
		stockListView.setAdapter(adapter);
		
		assetNo = getIntent().getStringExtra("assetNo");
		stockCode = getIntent().getStringExtra("stockCode");
		
		btn_redemption = (Button)childView.findViewById(R.id.btn_redemption);
		btn_redemption.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                // holdNum is whatever the last response set, or "" if no response has arrived yet.
                GPRedemptionDialog.showGPRedemptionDialog(StockInvesDetailActivity.this, holdNum, stockCode, mHandler, 2);
			}});
		
		btn_add = (Button) childView.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StockInvesDetailActivity.this, RecordStockActivity.class);

				intent.putExtra("stockName", stockName);
				intent.putExtra("stockCode", stockCode);
				
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Analytics session tracking, paired with TCAgent.onPause in onPause().
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void fillData(){
		super.fillData();
		// Clearing first keeps a reload (handler message 1) from appending the records a second
		// time after the earlier ones.
		beans.clear();
		adapter.notifyDataSetChanged();
		txtColor.setBackgroundResource(InvestTypeDef.getGP().colorResourceId);
		txtTitle.setText("股票详情");
		txtRate.setText("涨跌幅");
		txtMoney.setText("当前价格（元）");
		txtDate.setText("持股数量（股）");
		tv_update_time.setVisibility(View.VISIBLE);

		String paramters = ServiceInterfaceDef.getStockDeatilInputParamter(AppConfig.getUserTwoToken(), stockCode);
		CallService.call(this, paramters, new IGetServiceCorrectReturn() {
			
			@Override
			public void processCorrectReturn(String serviceReturn) {
		         try {
		                JSONObject obj = new JSONObject(serviceReturn);
		                // Only status "1" is processed. Any other status leaves the views as they
		                // are and shows no message.
		                if (obj.getString("status").equals("1")) {		
		                	JSONObject obj1 = obj.getJSONObject("beans");
		                	txtDescription.setText(obj1.getString("stockName"));
		                	stockName = obj1.getString("stockName");
		                	// A value containing "-" is shown as is. A positive number such as
		                	// "12.5" is also shown. Anything else, such as "0.00", means nothing
		                	// is held, so the screen closes, reporting RESULT_OK first if
		                	// isModified().
		                	if(obj1.getString("allMoney").contains("-")){
			                	txtTotalMoney.setText(obj1.getString("allMoney"));
		                	}else if(Float.parseFloat(obj1.getString("allMoney")) > 0){
			                	txtTotalMoney.setText(obj1.getString("allMoney"));
		                	}else{
                                if (isModified()){
                                    Intent it = new Intent();
                                    setResult(Activity.RESULT_OK, it);
                                }
		                		finish();
		                	}

		                	txtRateValue.setText(obj1.getString("floatRate"));
		                	txtMoneyValue.setText(obj1.getString("currentPrice"));
		                	txtDateValue.setText(obj1.getString("holdNum"));
		                	// Kept so that the redemption button offers the current share count.
		                	holdNum = obj1.getString("holdNum");
		                	txtRiseFallMoney.setText(obj1.getString("floatMoney"));	
		                	Printout.println(obj1.getString("investMoney"));
		                	txtInvestMoney.setText(obj1.getString("investMoney"));	
		                	txtLoseMoney.setText(obj1.getString("incomeMoney"));
		                	tv_update_time.setText("数据更新时间（非实时）  " + obj1.getString("dataUpdateTime"));
		                	
		                	JSONArray ary = obj1.getJSONArray("list");
		                	for(int i=0; i<ary.length(); i++){
		                		JSONObject obj2 = ary.getJSONObject(i);
		                		beans.add(new GPDetailBean.StockList(obj2.getString("recordDate"),obj2.getString("transType"),obj2.getString("transNum"),
		                				obj2.getString("transMoney"),obj2.getString("flowNo")));
		                	}
		                	// The row heights are recomputed only after all records are appended,
		                	// so the new rows are measured.
		                	fixListViewHeight(stockListView);
		            		adapter.notifyDataSetChanged();
		            				                	
		                }
		            } catch (JSONException e) {
		            	ShowMsgPopupWindow.showText(StockInvesDetailActivity.this, getResources().getString(R.string.service_return_error));
		            }
				
			}
		});
		
	}
	
	/**
	 * Measures each adapter row with unspecified specs and sets the list height to the sum of the
	 * row heights plus one divider between each pair. For example, 3 rows of 100px with a 2px
	 * divider give 300 + 2×2 = 304px.
	 */
	public void fixListViewHeight(ListView listView) {
		//如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int size = 0, len = listAdapter.getCount(); size < len; size++) {
			//listAdapter.getCount()返回数据项的数目
			View listViewItem = listAdapter.getView(size, null, listView);
			//计算子项View 的宽高
			listViewItem.measure(0, 0);
			//统计所有子项的总高度
			totalHeight += listViewItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	@Override
	protected void onDestroy(){
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}
	
	/**
	 * Message 1 reloads the data. Message 2 closes the screen, setting RESULT_OK first when
	 * isModified(). Other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				fillData();
				break;
			case 2:
                if (isModified()){
                    Intent it = new Intent();
                    setResult(Activity.RESULT_OK, it);
                }
				finish();
				break;
			default:
				break;
		}
		}
	};
	
	private boolean isModified(){
	    return mDeleteOperate || mRedeemed;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling finishes the activity, so the caller
        // receives it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (isModified()){
                Intent it = new Intent();
                setResult(Activity.RESULT_OK, it);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void finishActivityForResult(){
        // The result has to be set before the base class finishes, or the caller sees no change.
        if (isModified()){
            Intent it = new Intent();
            setResult(Activity.RESULT_OK, it);
        }
        super.finishActivityForResult();
    }
}
