/*
 * Shows one custom asset fetched from the server and offers menu actions on it. loadContent posts
 * the asset number with the stored user token, fills the header and the detail fields from the
 * JSON reply, and builds the menu according to isReturn. Every menu pick goes through
 * setOperation. That method either marks the asset as repaid or deletes it, and either way opens
 * MainActivity with flag 0 on success. A state extra other than "0" hides the menu button so
 * neither action can be reached.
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它详情界面
 **/
public class OtherDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener{

    /**
     * Opens the operations menu; hidden when state is not "0".
     */
    private ImageButton mBtnMore;
    private TextView mTvTitle;
    private ArrayList<String> mMenuNames;
    /**
     * Built only in loadContent's success callback, with items that depend on isReturn.
     */
    private DetailMenuDialog mDetailMenuDialog;
    private TextView tv_yesterday_profit_num;
    private TextView tv_current_profit_num;
    private TextView tv_stay_back_num;
    private TextView tv_bank_num;
    private TextView tv_bank_time;
    private TextView tv_bank_money;
    private TextView tv_money;
    private String assetNo;
    /**
     * Mode from the intent; "0", which also stands in when the extra is absent or empty, keeps the
     * menu button.
     */
    private String state;
    private int assetsBg;
    private TextView tv_bank_date;

    @Override
    protected void initVars() {
        super.initVars();
        // initViews looks up views without setting a layout, so it relies on this call having run
        // first.
        setContentView(R.layout.other_detail_activity);
        state = getIntent().getStringExtra("state");
        if (TextUtils.isEmpty(state)) state = "0";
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
        assetNo = getIntent().getStringExtra("assetNo");
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // The header background comes from the intent, falling back to img_detail_six.
        assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_detail_six);
        ll_title.setBackground(getResources().getDrawable(assetsBg));
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        ImageButton back = (ImageButton) ll_title.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnMore = (ImageButton)ll_title.findViewById(R.id.ib_nav_right);

        // Any state other than "0" removes the menu button.
        if(!state.equals("0"))
            mBtnMore.setVisibility(View.GONE);

        final TextView tv_small_title = (TextView) ll_title.findViewById(R.id.tv_small_title);
        tv_small_title.setText("（本金加当前收益）");
        tv_money = (TextView) ll_title.findViewById(R.id.tv_money);
        final TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
        tv_tag.setText("自定义");

        tv_bank_date = (TextView) findViewById(R.id.tv_bank_date);
        tv_yesterday_profit_num = (TextView) findViewById(R.id.tv_yesterday_profit_num);
        tv_current_profit_num = (TextView) findViewById(R.id.tv_current_profit_num);
        tv_stay_back_num = (TextView) findViewById(R.id.tv_stay_back_num);
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        tv_bank_time = (TextView) findViewById(R.id.tv_bank_time);
        tv_bank_money = (TextView) findViewById(R.id.tv_bank_money);

        // loadContent only starts the request; the fields and the menu are filled when its
        // callback returns.
        loadContent();

        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 菜单在详情加载成功后才创建
                if (mDetailMenuDialog != null) {
                    mDetailMenuDialog.showDialog();
                }
            }
        });
    }

    /**
     * 加载内容
     */
    private void loadContent() {
        progressDialog.show();
        // Builds the detail request from the stored second user token and assetNo.
        String paramters = ServiceInterfaceDef.getZDYDetailInputParamter(AppConfig.getUserTwoToken(), assetNo);

        InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                LogTools.i("自定义详情反馈数据：" + data);
                try {
                    // Each getString throws JSONException for a missing key. The catch only prints
                    // the trace, so every field after the failing key stays unset, including the
                    // menu and the header amount; the progress dialog is already dismissed by
                    // then.
                    JSONObject obj = new JSONObject(data);
                    mTvTitle.setText(obj.getString("prodName"));
                    tv_yesterday_profit_num.setText(obj.getString("investMoney"));
                    tv_current_profit_num.setText(obj.getString("annualYield") + "%");
                    tv_stay_back_num.setText(obj.getString("expectTotalIncome"));
                    tv_bank_num.setText(obj.getString("periods"));
                    tv_bank_time.setText(obj.getString("expireDate"));
                    tv_bank_money.setText(obj.getString("yesterdayIncome"));
                    // periodsUnit is shown as sent, except "月", which is replaced by "个月".
                    tv_bank_date.setText(obj.getString("periodsUnit"));
                    if (obj.getString("periodsUnit").equals("月")) {
                        tv_bank_date.setText("个月");
                    }
                    // An isReturn of "0" gives a menu with only deletion; any other value puts
                    // "已回款" before "删除资产".
                    if(obj.getString("isReturn").equals("0"))
                    {
                        // 如果未回款
                        mMenuNames=new ArrayList<String>();
                        mMenuNames.add("删除资产");
                        mDetailMenuDialog=new DetailMenuDialog(OtherDetailActivity.this);
                        mDetailMenuDialog.setMenuItemClickListener(OtherDetailActivity.this);
                        mDetailMenuDialog.setMenuItemName(mMenuNames);
                    }else {
                        mMenuNames = new ArrayList<>();
                        mMenuNames.add("已回款");
                        mMenuNames.add("删除资产");
                        mDetailMenuDialog = new DetailMenuDialog(OtherDetailActivity.this);
                        mDetailMenuDialog.setMenuItemClickListener(OtherDetailActivity.this);
                        mDetailMenuDialog.setMenuItemName(mMenuNames);
                    }


                    tv_money.setText(obj.getString("investMoneyAndCurrentIncome"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // Base error handling runs before the progress dialog is dismissed.
                super.onFailure(errCode, errMessage);
                progressDialog.dismiss();
            }
        });

    }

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
     * 功能操作
     * @param itemName
     */
    private void setOperation(String itemName) {
        // Only the exact label "已回款" marks the asset repaid; every other label, including "删除资产",
        // deletes it.
        if (itemName.equals("已回款")) {
            paymentAssets();//已回款

        } else {
            //删除
            deleteAsset();
        }
    }

    /**
     * 已回款接口
     */
    private void paymentAssets() {

        // Requests the repayment status change for this asset with the status argument "1"; unlike
        // loadContent, no progress dialog is shown.
        String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), assetNo, "1");
        InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                Printout.println("获得数据:" + data.toString());
                ShowMsgPopupWindow.showText(OtherDetailActivity.this, "已回款成功");
                // On success this opens MainActivity with flag 0 and does not finish itself.
                Intent intent = new Intent(OtherDetailActivity.this,MainActivity.class);
                TCAgent.onEvent(OtherDetailActivity.this, "自定义已回款");
                    intent.putExtra("flag", 0);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                // Errors go to the base callback and are also logged.
                LogTools.e(errMessage);
            }
        });
    }

    /**
     * 删除接口
     */
    private void deleteAsset() {
        // Builds the delete parameters from the token and assetNo and sends them through request,
        // its only caller here.
        String paramter = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), assetNo);
        request(paramter);
    }

    private void request(String paramter){
        // Posts the given parameters. On success it shows the delete popup, logs the analytics
        // event and opens MainActivity with flag 0, the same ending as paymentAssets.
        InterfaceServiceVisit.postVisit(this, paramter, new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                Printout.println("获得数据:" + data.toString());
                ShowMsgPopupWindow.showText(OtherDetailActivity.this, "删除成功");
                Intent intent = new Intent(OtherDetailActivity.this,MainActivity.class);
                    TCAgent.onEvent(OtherDetailActivity.this, "自定义删除");
                        intent.putExtra("flag", 0);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // Prints the code and message, then hands them to the base callback.
                Printout.println("返回错误：" + errCode + "#" + errMessage);
                super.onFailure(errCode, errMessage);
            }
        });
    }
}
