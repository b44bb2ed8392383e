/*
 * Shows one bank-card asset: it reads the asset number and a state flag from the launching intent,
 * fills the views with placeholders, then asks the server for the card's details. On success, the
 * returned BankDetailBean drives the screen in two steps: initDataAfterRequest sets the sync mode
 * and builds the overflow menu, then refreshView fills the views and wires the sync row. Menu
 * choices and the sync row open the auto-sync, manual-update or update-record screens, or send a
 * delete request that returns to MainActivity. The TCAgent calls report page visits and the delete
 * event.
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
import com.dranevex.izichan.bean.BankDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetBankCardDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.HousingFundDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * Implements the dialog's click interface so that the more-menu in the title bar reports picks
 * back to this activity.
 */
public class AssetAddBankCardDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {
    private TextView mTvTitle;
    private ImageButton mBtnMore;
    private DetailMenuDialog mDetailMenuDialog;
    private AssetAddBankCardDetailActivity mActivity;
    private TextView mTvSmallTitle;
    private TextView mTvMoney;
    private TextView mTvTag;
    private TextView mTvBankName;
    private TextView mTvBankNum;
    private TextView mTvTime;
    private TextView mTvSyn;
    /**
     * Drawable resource id for the title bar background, taken from the intent;
     * R.drawable.img_detail_six is used when the extra is absent.
     */
    private int assetsBg;
    private String mAssetNo;
    private BankDetailBean mBankDetailBean;
    /**
     * True when the server reports synType "2" (auto sync). It selects both the menu contents and
     * the screen the sync row opens.
     */
    private boolean mIsSync = false;
    /**
     * Any value other than "0" hides the more button, so the user gets no menu and no delete.
     */
    private String state;

    /**
     * The menu dispatch matches these labels by text: auto sync, manual sync, update records,
     * delete asset.
     */
    private String[] msMenuName = new String[]{"自动同步", "手动同步", "更新记录", "删除资产"};
    private ArrayList<String> mMenuNames;
    private RelativeLayout mRlSyn;

    @Override
    protected void initVars() {
        super.initVars();
        mAssetNo = getIntent().getStringExtra("assetNo");
        // Defaulting to "0" keeps the later state.equals call in initViews from failing when the
        // extra is missing.
        state = getIntent().getStringExtra("state");
        if (TextUtils.isEmpty(state)) {
            state = "0";
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.bank_card_detail_activity);
        mActivity = this;
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // 设置背景颜色
        assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_detail_six);
        // Uses the given drawable id directly, so callers must pass a valid drawable resource.
        ll_title.setBackground(getResources().getDrawable(assetsBg));
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("银行卡");
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        if (!state.equals("0")) {
            mBtnMore.setVisibility(View.GONE);
        }
        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mTvSmallTitle = (TextView) findViewById(R.id.tv_small_title);
        mTvSmallTitle.setVisibility(View.GONE);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mTvBankNum = (TextView) findViewById(R.id.tv_bank_num);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mRlSyn = (RelativeLayout) findViewById(R.id.rl_syn);
        mTvSyn = (TextView) findViewById(R.id.tv_syn);

        // The menu starts with no items. initDataAfterRequest fills it only after a successful
        // request.
        mDetailMenuDialog = new DetailMenuDialog(mActivity);
        mDetailMenuDialog.setMenuItemClickListener(this);
        setListener();

        // Placeholder text is shown until the detail request answers.
        initViewData();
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
    protected void loadData() {
        super.loadData();
        // Every loadData call sends a fresh detail request and rebuilds the menu from the reply.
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

    private void request() {
        progressDialog.show();
        // The request needs the user token and the asset number from the intent. A missing assetNo
        // is passed on as null.
        String paramter = ServiceInterfaceDef.getBankCardDetailParamter(AppConfig.getUserTwoToken(), mAssetNo);
        GetBankCardDetailServiceVisit visit = new GetBankCardDetailServiceVisit(mActivity, paramter);
        visit.getResult(new NetVisitCallback<BankDetailBean>(mActivity) {
            @Override
            public void onSuccess(BankDetailBean data) {
                progressDialog.dismiss();
                mBankDetailBean = data;
                initDataAfterRequest();
                refreshView();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                progressDialog.dismiss();
                // On failure the screen keeps its placeholders and gets no menu items or sync-row
                // listener.
                System.out.println("返回错误：" + errorEvent + "#" + message);
            }
        });
    }

    private void initDataAfterRequest() {
        String synType = mBankDetailBean.getSynType();
        // Only synType "1" or "2" changes mIsSync. Any other value keeps the current value, which
        // is false on first load.
        if ("1".equals(synType)) { // 银行卡手动同步
            mIsSync = false;
        } else if ("2".equals(synType)) {
            // 银行卡自动同步
            mIsSync = true;
        }

        // A new list is built on each reply, so entries are not duplicated across reloads. Auto
        // sync gives four items: auto, manual, records, delete. Manual gives three: manual,
        // records, delete.
        mMenuNames = new ArrayList<String>();
        if (mIsSync) {
            mMenuNames.add(msMenuName[0]);
            mMenuNames.add(msMenuName[1]);
            mTvSyn.setText("自动同步余额");
        } else {
            mMenuNames.add(msMenuName[1]);
            mTvSyn.setText("手动同步余额");
        }
        mMenuNames.add(msMenuName[2]);
        mMenuNames.add(msMenuName[3]);
        mDetailMenuDialog.setMenuItemName(mMenuNames);
    }

    private void refreshView() {
        if (mBankDetailBean != null) {
            try {
                String bankName = mBankDetailBean.getBankName();
                String cardNo = mBankDetailBean.getCardNo();
                // Takes the last four characters, for example "6222020012345678" gives "5678". A
                // card number shorter than four characters, or null, throws here, and the empty
                // catch leaves the earlier text in place.
                String tail = cardNo.substring(cardNo.length() - 4);
                mTvTitle.setText(bankName + "银行卡" + "(*" + tail + ")");
                mTvMoney.setText(mBankDetailBean.getBalance());
                mTvTag.setText("银行卡");
                mTvBankName.setText(bankName);
                mTvBankNum.setText("*" + tail);
                mTvTime.setText(mBankDetailBean.getLastUpdateTime());
                if (mIsSync) {
                    // In auto-sync mode, each successful load opens the housing-fund dialog.
                    showSyncRefreshView();
                }
            } catch (Exception e) {
            }
        }

        // 设置点击进入的详情
        mRlSyn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSync) {
                    skipToAutoUpdateBankCardAct();
                } else {
                    skipToManualUpdateBankCardAct();
                }
            }
        });
    }

    private void initViewData() {
        mTvTitle.setText("银行卡");
        mTvMoney.setText("0.00");
        mTvTag.setText("银行卡");
        mTvBankName.setText("");
        mTvBankNum.setText("");
        mTvTime.setText("");
    }

    /**
     * The four position callbacks all dispatch by label text, so the varying menu length does not
     * matter.
     */
    @Override
    public void onFirstClickListener(View v, String itemName) {
        menuItemChoice(itemName);
    }

    @Override
    public void onSecondClickListener(View v, String itemName) {
        menuItemChoice(itemName);
    }

    @Override
    public void onThirdClickListener(View v, String itemName) {
        menuItemChoice(itemName);
    }

    @Override
    public void onFouthClickListener(View v, String itemName) {
        menuItemChoice(itemName);
    }

    /**
     * Single-item clicks are ignored.
     */
    @Override
    public void onOnlyClickListener(View v, String itemName) {
    }

    private void menuItemChoice(String itemName) {
        // Labels are compared by text, so renaming an entry in msMenuName changes both what is
        // shown and what it matches.
        if (msMenuName[0].equals(itemName)) {
            skipToAutoUpdateBankCardAct();
        } else if (msMenuName[1].equals(itemName)) {
            skipToManualUpdateBankCardAct();
        } else if (msMenuName[2].equals(itemName)) {
            // 更新记录
            skipToAssetAddRefreshRecordAct();
        } else if (msMenuName[3].equals(itemName)) {
            // 删除资产
            deleteAsset();
        }
    }

    private void showSyncRefreshView() {
        HousingFundDialog bankDialog = new HousingFundDialog(mActivity,"http://www.baidu.com");
        bankDialog.showDialog();
    }

    /**
     * 手动更新银行卡资产
     */
    private void skipToManualUpdateBankCardAct() {
        Intent intent = new Intent(mActivity, AssetAddManualUpdateBankActivity.class);
        // Passes the card's code, name, balance and number from the last reply to the manual
        // update screen.
        intent.putExtra("bankCode", mBankDetailBean.getBankCode());
        intent.putExtra("bank", mBankDetailBean.getBankName());
        intent.putExtra("balance", mBankDetailBean.getBalance());
        intent.putExtra("cardNo", mBankDetailBean.getCardNo());
        startActivity(intent);

    }

    /**
     * 自动更新余额
     */
    private void skipToAutoUpdateBankCardAct() {
        Intent intent = new Intent(mActivity, AssetAddBankBalanceEnquiryActivity.class);
        // The auto-sync screen also receives the address field from the reply as its "url" extra.
        intent.putExtra("url", mBankDetailBean.getAddress());
        intent.putExtra("bankCode", mBankDetailBean.getBankCode());
        intent.putExtra("bank", mBankDetailBean.getBankName());
        intent.putExtra("balance", mBankDetailBean.getBalance());
        intent.putExtra("cardNo", mBankDetailBean.getCardNo());
        startActivity(intent);
    }

    private void skipToAssetAddRefreshRecordAct() {
        Intent intent = new Intent(mActivity, AssetAddRefreshRecordActivity.class);
        // The record screen needs only the asset number from the intent.
        intent.putExtra("assetNo", mAssetNo);
        startActivity(intent);
    }

    /**
     * 删除资产
     */
    private void deleteAsset() {
        // The delete call needs the same token and asset number that the detail request used.
        String paramter = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), mAssetNo);
        requestDeleteAsset(paramter);
    }

    private void requestDeleteAsset(String paramter) {
        progressDialog.show();
        // The reply is posted through the shared service helper. Its body is only logged.
        InterfaceServiceVisit.postVisit(this, paramter, new NetVisitCallback<String>(mActivity) {
            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                Printout.println("获得数据:" + data.toString());
                ShowMsgPopupWindow.showText(mActivity, "删除成功");

                Intent intent = new Intent(mActivity, MainActivity.class);
                // Sets a shared flag so the asset list can reload, then opens MainActivity.
                AppConfig.refreshAssetsContent = true;
                TCAgent.onEvent(AssetAddBankCardDetailActivity.this, "银行卡活期理财删除");
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                progressDialog.dismiss();
                // The progress dialog is dismissed before the base callback handles the error.
                super.onFailure(errorEvent, message);
            }
        });
    }
}
