/*
 * Provides the shared screen for investment detail pages. onCreate sets the common layout, then
 * runs initTitle, initDetail and fillData in that order. initTitle binds and blanks the header and
 * label/value views, initDetail inflates a child layout chosen by the subclass into the detail
 * area, and fillData is an empty hook for subclasses. Subclasses must call setDetailLayout before
 * super.initDetail().
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;

public class InvestDetailBaseActivity extends Activity {

	// 标题栏上控件
	protected RelativeLayout layBack;
	protected TextView txtColor;
	protected TextView txtTitle;
	protected TextView txtDescription;
	protected TextView txtTitleRight;
	protected TextView txtTotalMoney;// 总金额
	protected TextView tv_update_time;// 更新时间

	// 以下控件的文字描述和值都要设置
	protected TextView txtRate;
	protected TextView txtRateValue;
	protected TextView txtMoney;
	protected TextView txtMoneyValue;
	protected TextView txtDate;
	protected TextView txtDateValue;

	// 主显示区域
	protected LinearLayout layDetail;

	// 子显示区域
	protected View childView = null;
	// 布局
	private int childLayoutId = 0;

	protected String mAssetNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_invest_detail);

		// 初始化
		init();
	}

	// 初始化控件和数据
	private void init() {
		// 初始化标题
		initTitle();
		// 初始化显示区域
		initDetail();
		// 填充数据
		fillData();
	}

	// 关闭子Activity时 父Activity可以进行的内容
	protected void finishActivityForResult(){
		
	}
	
	/**
	 * This runs before initDetail, so subclasses find these views already bound and empty when
	 * they fill them.
	 */
	private void initTitle() {
		layBack = (RelativeLayout) findViewById(R.id.layBack);
		layBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subclass hook that runs before finish() when the back area is tapped; here it
				// does nothing.
				finishActivityForResult();// 子类可重写
				finish();
			}
		});

		txtColor = (TextView) findViewById(R.id.txtColor);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);
		// 清空控件值
		txtTitle.setText("");
		txtDescription.setText("");
		txtTotalMoney.setText("");

		txtRate = (TextView) findViewById(R.id.txtRate);
		txtRateValue = (TextView) findViewById(R.id.txtRateValue);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtMoneyValue = (TextView) findViewById(R.id.txtMoneyValue);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtDateValue = (TextView) findViewById(R.id.txtDateValue);
		tv_update_time = (TextView) findViewById(R.id.tv_update_time);

		// 清空控件值
		txtRate.setText("");
		txtRateValue.setText("");
		txtMoney.setText("");
		txtMoneyValue.setText("");
		txtDate.setText("");
		txtDateValue.setText("");
		tv_update_time.setText("");
	}

	protected void setDetailLayout(int childLayoutId) {
		this.childLayoutId = childLayoutId;
	}

	protected void initDetail() {
		layDetail = (LinearLayout) findViewById(R.id.layDetail);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the child layout to layDetail and returns
		// layDetail itself. Because of this, childView.findViewById searches the whole detail
		// area.
		childView = inflater.inflate(childLayoutId, layDetail);
	}

	protected void fillData() {
	}

}
