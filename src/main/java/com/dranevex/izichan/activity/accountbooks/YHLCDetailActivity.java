/*
 * Shows the details of one bank wealth-management asset, identified by the "assetNo" intent extra.
 * initVars sets the layout and defaults "state" to "0", and initViews binds the title bar and
 * fields, then calls loadContent. loadContent posts a detail request and fills the views from the
 * JSON reply. Its success path also builds the DetailMenuDialog, with items chosen by "isReturn",
 * and sets ifShowDialog, so the more button opens a menu only after a successful load. Every menu
 * callback goes through setOperation, which either marks the asset as paid back or deletes it;
 * both then start MainActivity with flag 0.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行理财详情页面
 */
public class YHLCDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

	private TextView mTvTitle;
	private ImageButton mBtnMore;
	private DetailMenuDialog mDetailMenuDialog;
	/**
	 * Stays 0 until the detail reply is parsed, then becomes 1 for a delete-only menu or 2 for the
	 * two-item menu; the click handler only checks for nonzero.
	 */
	private int ifShowDialog = 0;
	private TextView tv_money;
	private TextView tv_yesterday_profit_num,tv_current_profit_num,tv_stay_back_num,tv_bank_num;
	private TextView tv_bank_time,tv_bank_money,tv_bank_date,tv_bank_name;
	/**
	 * state ends up "0" or whatever non-empty value the intent carried; any value other than "0"
	 * hides the more button.
	 */
	private String assetNo,state; // 资产编号
	private ArrayList<String> mMenuNames;
	private int assetsBg;
	
	@Override
	protected void initVars() {
		setContentView(R.layout.bank_financing_detail);
		super.initVars();
		state=getIntent().getStringExtra("state");
		// A missing or empty "state" extra becomes "0", so initViews can call state.equals without
		// a null check.
		if (TextUtils.isEmpty(state)) {
			state="0";
		}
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
		// 获取附加值
		assetNo = getIntent().getStringExtra("assetNo");
		RelativeLayout ll_title=(RelativeLayout)findViewById(R.id.ll_title);
		// With no "assetsBg" extra, the title bar falls back to img_detail_six.
		assetsBg = getIntent().getIntExtra("assetsBg",
				R.drawable.img_detail_six);
		System.out.println("assetsbg:"+assetsBg);
		ll_title.setBackground(getResources().getDrawable(
				assetsBg));
		mTvTitle=(TextView)ll_title.findViewById(R.id.title);
		ImageButton back=(ImageButton)ll_title.findViewById(R.id.back);
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YHLCDetailActivity.this.finish();
			}
		});
		mBtnMore=(ImageButton)ll_title.findViewById(R.id.ib_nav_right);
		// Only the button is hidden; setListener still attaches its click listener.
		if (!state.equals("0")) {
			mBtnMore.setVisibility(View.GONE);
		}
		TextView tv_small_title=(TextView)ll_title.findViewById(R.id.tv_small_title);
		tv_small_title.setText("（本金加当前收益）");
		tv_money=(TextView)ll_title.findViewById(R.id.tv_money);
		TextView tv_tag=(TextView)ll_title.findViewById(R.id.tv_tag);
		tv_tag.setText("银行理财");
		tv_yesterday_profit_num=(TextView)findViewById(R.id.tv_yesterday_profit_num);
		tv_current_profit_num=(TextView)findViewById(R.id.tv_current_profit_num);
		tv_stay_back_num=(TextView)findViewById(R.id.tv_stay_back_num);
		tv_bank_num=(TextView)findViewById(R.id.tv_bank_num);
		tv_bank_time=(TextView)findViewById(R.id.tv_bank_time);
		tv_bank_money=(TextView)findViewById(R.id.tv_bank_money);
		tv_bank_date=(TextView)findViewById(R.id.tv_bank_date);
		tv_bank_name=(TextView)findViewById(R.id.tv_bank_name);
		// 设置跑马灯效果
		mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTvTitle.setFocusable(true);
		mTvTitle.setFocusableInTouchMode(true);
		mTvTitle.setMarqueeRepeatLimit(6);
		mTvTitle.setSingleLine(true); 
		// 加载详情内容
		loadContent();
		// 添加监听事件
		this.setListener();
	}
	
	/**
	 * @Description: 添加监听事件
	 */
	private void setListener() {
		// mDetailMenuDialog is created only in loadContent's success path, so a tap before that
		// reply arrives, or after a parse failure, does nothing.
		mBtnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出对话方式
				if (ifShowDialog != 0 ) {
					mDetailMenuDialog.showDialog();
				}
			}
		});
	}
	
	/**
	 * @Description: 加载详情内容 
	 */
	private void loadContent() {
		// The progress dialog is dismissed in both onSuccess and onFailure.
		progressDialog.show();
		// The request carries the user token, the YHLC investment type id and this asset's number.
		String paramters = ServiceInterfaceDef.getYhlcDeatilInputParamter(
				AppConfig.getUserTwoToken(), InvestTypeDef.getYHLC().id,
				assetNo);
		InterfaceServiceVisit.postVisit(this, paramters,
				new NetVisitCallback<String>(this) {
					@Override
					public void onSuccess(String data) {
						progressDialog.dismiss();
						LogTools.i("银行理财详情反馈数据：" + data);
						JSONObject obj;
						try {
							// Any missing key throws JSONException, which is caught below; fields
							// set before that key keep their text, the menu is not built, and
							// ifShowDialog stays 0.
							obj = new JSONObject(data);
							mTvTitle.setText(obj.getString("prodName"));
							tv_money.setText(obj.getString("curTotalMoney"));
							// Views are filled by code, not by their names:
							// tv_yesterday_profit_num shows investMoney, and tv_current_profit_num
							// shows annualYield with a "%" appended.
							tv_yesterday_profit_num.setText(obj.getString("investMoney"));
							tv_current_profit_num.setText(obj.getString("annualYield")+"%");
							tv_stay_back_num.setText(obj.getString("expireSum"));
							tv_bank_num.setText(obj.getString("investTerm"));
							String isReturn=obj.getString("isReturn");
							// A value containing "--" is shown unchanged. Otherwise the first 11
							// characters are kept, so a 19-character value is cut to 11. A value
							// shorter than 11 characters makes substring throw, and the full
							// string is shown instead.
							if (obj.getString("expireDate").contains("--")) {
								tv_bank_time.setText(obj.getString("expireDate"));
							}else{
								try {
									tv_bank_time.setText(obj.getString("expireDate").substring(0,11));
								} catch (Exception e) {
									tv_bank_time.setText(obj.getString("expireDate"));
								}
							}
							tv_bank_money.setText(obj.getString("averageIncome"));
							tv_bank_name.setText(obj.getString("bankName"));
							// When isReturn is "0" the menu has only "删除资产"; any other value puts
							// "已回款" first and "删除资产" second.
							if (isReturn.equals("0")) {
								mMenuNames = new ArrayList<String>();
								mMenuNames.add("删除资产");
								mDetailMenuDialog = new DetailMenuDialog(
										YHLCDetailActivity.this);
								mDetailMenuDialog
										.setMenuItemClickListener(YHLCDetailActivity.this);
								mDetailMenuDialog.setMenuItemName(mMenuNames);
								ifShowDialog=1;
							}else{
								mMenuNames = new ArrayList<String>();
								mMenuNames.add("已回款");
								mMenuNames.add("删除资产");
								mDetailMenuDialog = new DetailMenuDialog(
										YHLCDetailActivity.this);
								mDetailMenuDialog
										.setMenuItemClickListener(YHLCDetailActivity.this);
								mDetailMenuDialog.setMenuItemName(mMenuNames);
								ifShowDialog=2;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					@Override
					public void onFailure(String errCode, String errMessage) {
						super.onFailure(errCode, errMessage);
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * All five menu callbacks forward to setOperation, so the action depends only on the item's
	 * text, not its position.
	 */
	@Override
	public void onFirstClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onSecondClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onThirdClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onFouthClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onOnlyClickListener(View v, String itemName) {
		setOperation(itemName);
	}
	
	/**
	 * @Description:已回款资产
	 */
	private void paymentAssets() {
		// Sends this asset's number with the status value "1"; on success it shows a message and
		// returns to MainActivity with flag 0.
		String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), assetNo, "1");
        InterfaceServiceVisit.postVisit(YHLCDetailActivity.this, paramters, new NetVisitCallback<String>(YHLCDetailActivity.this) {
 			@Override
 			public void onSuccess(String data) {
 					Printout.println("获得数据:" + data.toString());
 					ShowMsgPopupWindow.showText(YHLCDetailActivity.this, "已回款成功");
 					Intent intent = new Intent(YHLCDetailActivity.this, MainActivity.class);
 					intent.putExtra("flag", 0);
 					TCAgent.onEvent(YHLCDetailActivity.this, "银行理财已回款");
 					startActivity(intent);
 			}
 			@Override
 			public void onFailure(String errCode, String errMessage) {
 				super.onFailure(errCode, errMessage);
 				LogTools.e(errMessage);
 			}
 		});
	}
	
	/**
	 * @Description: 删除资产 
	 */
	private void deleteAsset() {
		// 进行删除操作
		String paramter = ServiceInterfaceDef.getDeleteInputParamter(
				AppConfig.getUserTwoToken(), assetNo);
		request(paramter);
	}
	
	/**
	 * @Description: 根据功能设置操作 
	 * @param itemName 
	 */
	private void setOperation(String itemName) {
		// Any item name other than "已回款", including "删除资产", leads to deletion.
		if (itemName.equals("已回款")) {
			paymentAssets();
		} else {
			// 删除
			deleteAsset();
		}
	}
	
	/**
	 * @Description: 网络请求 
	 * @param paramter 
	 */
    private void request(String paramter) {
		// Unlike loadContent, no progress dialog is shown here; on failure, only the error code
		// and message are printed.
		InterfaceServiceVisit.postVisit(YHLCDetailActivity.this, paramter, new NetVisitCallback<String>(YHLCDetailActivity.this) {
 			@Override
 			public void onSuccess(String data) {
 					Printout.println("获得数据:" + data.toString());
 					ShowMsgPopupWindow.showText(YHLCDetailActivity.this, "删除成功");
 					Intent intent = new Intent(YHLCDetailActivity.this, MainActivity.class);
 					intent.putExtra("flag", 0);
 					TCAgent.onEvent(YHLCDetailActivity.this, "银行理财删除");
 					startActivity(intent);
 			}
 			@Override
 			public void onFailure(String errCode, String errMessage) {
 				super.onFailure(errCode, errMessage);
 				Printout.println("返回错误：" + errCode + "#" + errMessage);
 			}
 		});
 	}
}
