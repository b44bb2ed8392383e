/*
 * Shows one housing fund asset's details and dispatches the actions that can be taken on it.
 * initVars reads the asset number and state from the launching intent. initViews builds the header
 * and fills placeholder values, and loadData fetches the detail from the server. On success the
 * response fills balance, city and update time. The sync type in that response then decides two
 * things: the menu entries, and whether the sync row opens the web enquiry screen or the manual
 * update screen. Menu picks are matched by label text to auto sync, manual sync, update records or
 * deletion. Deletion posts a request and then returns to MainActivity.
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
import com.dranevex.izichan.bean.HousingFundDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetHousingFundDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.DetailMenuViewLayout;
import com.dranevex.izichan.ui.HousingFundDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 住房公积金详情
 */

public class AssetAddHousingFundDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {
    private AssetAddHousingFundDetailActivity mActivity;

    private TextView mTvMoney;
    private TextView mTvTag;
    private TextView mTvCity;
    private TextView mTvAddress;
    private TextView mTvTime;

    private ImageButton mBtnMore;
    private TextView mTvTitle;
    private TextView mTvSmallTitle;

    /**
     * Asset number from the "assetNo" extra, used for the detail fetch, the deletion request and
     * the update record screen.
     */
    private String mAssetNo;
    /**
     * Stays null until the first successful detail fetch; the two sync navigation methods read
     * city and address from it.
     */
    private HousingFundDetailBean mHousingFundDetailBean;

    private DetailMenuViewLayout mDetailMenuViewLayout;     // 菜单选择界面
    private DetailMenuDialog mDetailMenuDialog;             // 菜单选择
    /**
     * Starts false, so manual mode is assumed until a fetched synType of "2" switches it.
     */
    private boolean mIsSync = false;                                   // 是否自动同步
    private TextView mTvSyn;                                    // 是否自动同步
    private RelativeLayout mRlSyn;
    private ArrayList<String> mMenuNames;

    private int assetsBg;
    /**
     * Only "0" keeps the header's more button visible; a missing or empty extra becomes "0" in
     * initVars.
     */
    private String state;

    /**
     * These labels are both shown in the menu and used as dispatch keys in menuItemChoice, so
     * renaming one also changes which action it triggers.
     */
    private String[] msMenuName = {"自动同步", "手动同步", "更新记录", "删除资产"};

    @Override
    protected void initVars() {
        super.initVars();
        mAssetNo = getIntent().getStringExtra("assetNo");
        state = getIntent().getStringExtra("state");
        // TextUtils.isEmpty covers both null and "", so state is non-null afterwards, which the
        // state.equals call in initViews needs.
        if (TextUtils.isEmpty(state)) {
            state = "0";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面开始
        TCAgent.onResume(this);
    }

    /**
     * 手机切换到后台或者退出程序时结束应用时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        //页面结束
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.housing_fund_detail_activity);
        mActivity = this;

        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // Falls back to img_detail_six when the caller passes no "assetsBg" extra.
        assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_detail_six);
        ll_title.setBackground(getResources().getDrawable(assetsBg));
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("住房公积金");
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        // For example, state "1" hides the more button, so the action menu cannot be opened on
        // this screen.
        if(!state.equals("0")){
            mBtnMore.setVisibility(View.GONE);
        }
        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTvSmallTitle = (TextView) findViewById(R.id.tv_small_title);
        mTvSmallTitle.setVisibility(View.GONE);

        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mRlSyn = (RelativeLayout)findViewById(R.id.rl_syn);
        mTvSyn = (TextView) findViewById(R.id.tv_syn);

        mDetailMenuViewLayout = (DetailMenuViewLayout) findViewById(R.id.menu_view_layout);   // 菜单条目选择界面
        // The dialog reports picks back through this activity's MenuItemClickListener methods.
        mDetailMenuDialog = new DetailMenuDialog(mActivity);// 菜单界面
        mDetailMenuDialog.setMenuItemClickListener(this);

        setListener();
        // Shows placeholders such as "0.00" for the balance until the server response replaces
        // them.
        initViewData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        request();
    }

    private void setListener() {
        mBtnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDetailMenuDialog.showDialog();
            }
        });
    }

    //网络请求
    private void request() {
        // The progress dialog is dismissed in both onSuccess and onFailure.
        progressDialog.show();
        final String paramter = ServiceInterfaceDef.getHousingFundDetailParamter(
                AppConfig.getUserTwoToken(), mAssetNo);
        GetHousingFundDetailServiceVisit mGetHousingFundDetailServiceVisit = new GetHousingFundDetailServiceVisit(
                mActivity, paramter);
        mGetHousingFundDetailServiceVisit.getResult(new NetVisitCallback<HousingFundDetailBean>(this) {

            @Override
            public void onSuccess(HousingFundDetailBean data) {
                progressDialog.dismiss();
                // Stored before refreshView and initDataAfterRequest run, because both read it.
                mHousingFundDetailBean = data;
                refreshView();
                initDataAfterRequest();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                progressDialog.dismiss();
                super.onFailure(errorEvent, message);
                System.out.println("返回错误：" + errorEvent + "#" + message);
            }
        });
    }

    /**
     * Builds the menu from the fetched sync type. Auto mode gives four entries: auto sync, manual
     * sync, records, delete. Manual mode gives three: manual sync, records, delete. It also sets
     * the sync row label.
     */
    private void initDataAfterRequest() {
        // 添加数据
        String synType = mHousingFundDetailBean.getSynType();
        // "1" means manual and "2" means automatic; any other value leaves mIsSync as it was.
        if("1".equals(synType)){//1-手动 2-自动同步
            mIsSync = false;
        }else if("2".equals(synType)){
            mIsSync = true;
        }
        mMenuNames = new ArrayList<String>();
        if (mIsSync) {
            mMenuNames.add(msMenuName[0]);
            mMenuNames.add(msMenuName[1]);
            mTvSyn.setText("自动同步余额");
        } else {
            mMenuNames.add(msMenuName[1]);
            mTvSyn.setText("手动同步余额");
        }
        // Update records and delete are appended last in both modes.
        mMenuNames.add(msMenuName[2]);
        mMenuNames.add(msMenuName[3]);
        mDetailMenuDialog.setMenuItemName(mMenuNames);
    }

    // 根据返回，填充数据.
    private void refreshView() {
        // The null check guards only the text fields; the sync row listener below is attached
        // either way.
        if (mHousingFundDetailBean != null) {
            mTvMoney.setText(mHousingFundDetailBean.getBalance());
            mTvCity.setText(mHousingFundDetailBean.getCity());
            mTvTime.setText(mHousingFundDetailBean.getUpdateTime());
        }
        // The listener reads mIsSync at click time, so it follows whatever initDataAfterRequest
        // set last.
        mRlSyn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIsSync){
                    skipToAutoUpdateHouFundAct();
                }else {
                    skipToManualUpdateHouFundAct();
                }
            }
        });
    }

    //初始化数据
    private void initViewData() {
        mTvTitle.setText("住房公积金");
        mTvMoney.setText("0.00");
        mTvTag.setText("住房公积金");
        mTvCity.setText("");
        mTvTime.setText("");
    }

    // 菜单-0
    @Override
    public void onFirstClickListener(View view, String itemName) {
        // All four positional callbacks go through menuItemChoice by label, so the three-item
        // manual menu dispatches correctly even though positions shift.
        menuItemChoice(itemName);
    }

    // 菜单-1
    @Override
    public void onSecondClickListener(View view, String itemName) {
        menuItemChoice(itemName);
    }

    // 菜单-2
    @Override
    public void onThirdClickListener(View view, String itemName) {
        menuItemChoice(itemName);
    }

    // 菜单-3
    @Override
    public void onFouthClickListener(View view, String itemName) {
        menuItemChoice(itemName);
    }

    //只有一个菜单
    @Override
    public void onOnlyClickListener(View v, String itemName) {

    }

    /**
     * 菜单被选中了
     */
    private void menuItemChoice(String itemName) {
        // Compares the clicked label with msMenuName; a label matching none of the four does
        // nothing.
        if (msMenuName[0].equals(itemName)) {  //自动同步
            skipToAutoUpdateHouFundAct();
        } else if (msMenuName[1].equals(itemName)) {
            skipToManualUpdateHouFundAct();
        } else if (msMenuName[2].equals(itemName)) {
            skipToAssetAddRefreshRecordAct();
        } else if (msMenuName[3].equals(itemName)) {
            deleteAsset();
        }
    }

    private void showSyncRefreshView(){
        HousingFundDialog housingFundDialog = new HousingFundDialog(mActivity, "http://www.baidu.com");
        housingFundDialog.showDialog();
    }
    //跳到自动更新界面
    private void skipToAutoUpdateHouFundAct() {
        // The bean's address is passed as the "url" the enquiry screen loads, along with the city.
        Intent intent = new Intent(mActivity, AssetAddHousingFundEnquiryActivity.class);
        intent.putExtra("url", mHousingFundDetailBean.getAddress());
        intent.putExtra("city", mHousingFundDetailBean.getCity());
        // The balance is taken from the displayed text, so it is "0.00" if the fetch never filled
        // it.
        intent.putExtra("balance", mTvMoney.getText().toString());
        startActivity(intent);
    }

    //跳到手动更新界面
    private void skipToManualUpdateHouFundAct() {
        // Unlike the auto path, no url is passed; the manual screen gets the city, the displayed
        // balance and state "modify".
        Intent intent = new Intent(mActivity, AssetAddManualUpdateHousingFundActivity.class);
        intent.putExtra("city", mHousingFundDetailBean.getCity());
        intent.putExtra("balance", mTvMoney.getText().toString());
        intent.putExtra("state","modify");
        startActivity(intent);
    }

    //跳到住房公积金更新记录界面
    private void skipToAssetAddRefreshRecordAct() {
        Intent intent = new Intent(mActivity, AssetAddRefreshRecordActivity.class);
        // The record screen receives only the asset number.
        intent.putExtra("assetNo", mAssetNo);
        startActivity(intent);
    }

    private void deleteAsset() {
        // Builds the deletion parameters from the user token and asset number, then posts them
        // through the request(String) overload.
        final String paramter = ServiceInterfaceDef.getDeleteInputParamter(
                AppConfig.getUserTwoToken(), mAssetNo);
        request(paramter);
    }

    // 网络请求
    private void request(final String paramter) {
        progressDialog.show();
        InterfaceServiceVisit.postVisit(AssetAddHousingFundDetailActivity.this, paramter,
                new NetVisitCallback<String>(AssetAddHousingFundDetailActivity.this) {
                    @Override
                    public void onSuccess(String data) {
                        progressDialog.dismiss();
                        // data is already a String, so toString returns the same text.
                        Printout.println("获得数据:" + data.toString());
                        ShowMsgPopupWindow.showText(mActivity, "删除成功");
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        TCAgent.onEvent(AssetAddHousingFundDetailActivity.this, "住房公积金删除");
                        // Sets the shared refresh flag before starting MainActivity.
                        AppConfig.refreshAssetsContent = true;
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        progressDialog.dismiss();
                        super.onFailure(errorEvent, message);

                    }
                });
    }
}
