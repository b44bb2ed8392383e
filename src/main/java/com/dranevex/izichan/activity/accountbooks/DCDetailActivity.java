/*
 * Shows the detail screen for one fixed-term bank deposit, identified by the assetNo intent extra.
 * initVars sets the layout and the screen state, and initViews binds the views and starts
 * loadContent. When the detail JSON arrives, loadContent fills the views and builds the "more"
 * menu, with one or two items depending on isReturn. Every menu click goes through setOperation to
 * either the mark-as-repaid request or the delete request. Both requests open MainActivity with
 * flag 0 when they succeed.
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
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetDCDetailInfo;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DCDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener{

    /**
     * Screen mode read from the "state" extra. A missing or empty value becomes "0", which keeps
     * the more button visible; any other value hides it.
     */
    private String state;
    /** 获取传过来的资产编号 **/
    private String assetNo;
    /** 动态改变标题的背景图 **/
    private int assetsBg;
    /** 标题上的textView **/
    private TextView mTvTitle;
    /** 更多按钮 **/
    private ImageButton mBtnMore;
    /** 标题显示的金额 **/
    private TextView tv_money;
    /** 投资金额 **/
    private TextView tv_yesterday_profit_num;
    /** 年化收益率 **/
    private TextView tv_current_profit_num;
    /** 待返金额 **/
    private TextView tv_stay_back_num;
    /** 存款银行 **/
    private TextView tv_bank_name;
    /** 存款期限数 **/
    private TextView tv_bank_num;
    /** 存款期限单位 **/
    private TextView tv_bank_date;
    /** 存款到期时间 **/
    private TextView tv_bank_time;
    /** 银行存款收益 **/
    private TextView tv_bank_money;
    /** 名称菜单 **/
    private ArrayList<String> mMenuNames;
    /** 点击更多按钮弹出的菜单 **/
    private DetailMenuDialog mDetailMenuDialog;
    /**
     * Set to 1 when the loaded menu holds only the delete item, and 2 when it also offers 已回款.
     */
    private int ifShowDialog = 0;
    
    @Override
    protected void initVars() {
        super.initVars();
        // The layout has to be set here so that the findViewById calls in initViews can find the
        // title bar and detail views.
        setContentView(R.layout.activity_dc_detail);
        
        state = getIntent().getStringExtra("state");
        if(TextUtils.isEmpty(state)){
           state ="0"; 
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // May be null if the caller sent no extra; it is passed as it is to the detail, repaid and
        // delete requests.
        assetNo = getIntent().getStringExtra("assetNo");
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // Falls back to img_detail_six when the caller gives no background resource.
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
        
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        // Depends on initVars having replaced a null state with "0"; without that default, equals
        // would throw here.
        if(!(state.equals("0"))){
            mBtnMore.setVisibility(View.GONE);
        }
        TextView tv_small_title  = (TextView) ll_title.findViewById(R.id.tv_small_title);
        tv_small_title.setText("（本金加当前收益）");
        tv_money = (TextView) ll_title.findViewById(R.id.tv_money);
        TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
        tv_tag.setText("定期存款");
        
        //存款期限单位
        tv_bank_date = (TextView) findViewById(R.id.tv_bank_date);
        //投资金额
        tv_yesterday_profit_num = (TextView) findViewById(R.id.tv_yesterday_profit_num);
        //年化收益率
        tv_current_profit_num  = (TextView) findViewById(R.id.tv_current_profit_num);
        //待返金额
        tv_stay_back_num = (TextView) findViewById(R.id.tv_stay_back_num);
        //银行期限数
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        //银行到期日
        tv_bank_time = (TextView) findViewById(R.id.tv_bank_time);
        //银行存款收益
        tv_bank_money  =  (TextView) findViewById(R.id.tv_bank_money);
        //银行名称 
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        
        
        // The load is asynchronous, so the listener set next may be in place before the menu
        // exists; the null check in the click handler covers that gap.
        loadContent();
        setListener();
        
    }
    
    private void setListener() {
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 菜单在详情数据加载完成后才创建
                if (mDetailMenuDialog != null) {
                    mDetailMenuDialog.showDialog();
                }
            }
        });
        
    }

    private void loadContent() {
        // Uses the token from UserInfo, while the repaid and delete requests take theirs from
        // AppConfig.getUserTwoToken.
        GetDCDetailInfo info = new GetDCDetailInfo(this,
                UserInfo.getInstance().getToken(), assetNo);
        info.getStringResult(new NetVisitCallback<String>(this) {

            @Override
            public void onSuccess(String data) {
                LogTools.i("定存详情反馈数据："+data);
                try {
                    // getString throws JSONException for any missing key, which skips every
                    // setText after it. If, say, "expireDate" is absent, the menu is never built
                    // and the more button does nothing.
                    JSONObject detail = new JSONObject(data);
                    mTvTitle.setText(detail.getString("investName"));
                    tv_yesterday_profit_num.setText(detail.getString("investMoney"));
                    // Appends the percent sign to the raw server value, so "4.5" is shown as
                    // "4.5%".
                    tv_current_profit_num.setText(detail.getString("annualYield")+"%");
                    tv_stay_back_num.setText(detail.getString("waitEarnings"));
                    tv_bank_num.setText(detail.getString("periods"));
                    // Shows the raw unit first; a unit of "月" is then replaced, so periods "6"
                    // with unit "月" reads "6" "个月".
                    tv_bank_date.setText(detail.getString("periodsUnit"));
                    tv_bank_money.setText(detail.getString("dailyIncome"));
                    final String isReturn = detail.getString("isReturn");
                    if(detail.getString("periodsUnit").equals("月")){
                    	tv_bank_date.setText("个月");
                    }
                    tv_bank_time.setText(detail.getString("expireDate"));
                    // Only the exact string "0" gives the single-item menu; any other value adds
                    // 已回款 as the first item.
                    if(isReturn.equals("0")){
                        mMenuNames = new ArrayList<String>();
                        mMenuNames.add("删除资产");
                        
                        mDetailMenuDialog = new DetailMenuDialog(DCDetailActivity.this);
                        mDetailMenuDialog.setMenuItemClickListener(DCDetailActivity.this);
                        mDetailMenuDialog.setMenuItemName(mMenuNames);
                        ifShowDialog = 1;
                    }else{
                        mMenuNames = new ArrayList<String>();
                        mMenuNames.add("已回款");
                        mMenuNames.add("删除资产");
                        
                        mDetailMenuDialog = new DetailMenuDialog(DCDetailActivity.this);
                        mDetailMenuDialog.setMenuItemClickListener(DCDetailActivity.this);
                        mDetailMenuDialog.setMenuItemName(mMenuNames);
                        ifShowDialog = 2;
                    }
                    // Set last, so a JSONException earlier in the block leaves the header amount
                    // and the bank name at their layout defaults.
                    tv_money.setText(detail.getString("curTotalMoney"));
                    tv_bank_name.setText(detail.getString("bankName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // No extra handling: the views keep their layout defaults and no menu is created.
                super.onFailure(errCode, errMessage);
            }
        });
    }

    @Override
    public void onFirstClickListener(View v, String itemName) {
        // All five menu callbacks pass to setOperation, so the item's name, not its position,
        // decides the action.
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

    private void setOperation(String itemName){
        // Any name other than exactly "已回款" is treated as delete, including the single item of the
        // one-item menu.
        if(itemName.equals("已回款")){
          //作为未回款改回已回款
          paymentAssets();
        }else{
          //如果点击的是删除资产  
          deleteAsset(); 
        }
    }
    
    /** 点击了已回款，未回款改成已回款 **/
    private void paymentAssets(){
        // progressDialog comes from the base activity and is dismissed in both the success and the
        // failure callback.
        progressDialog.show();
        // Sends the asset number with the status argument "1" to the payment-status change
        // request.
        String paramters = ServiceInterfaceDef.getPaymentStatusChange
                (AppConfig.getUserTwoToken(),
                        assetNo, "1");
        InterfaceServiceVisit.postVisit(DCDetailActivity.this, paramters, new NetVisitCallback<String>(this) {

            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                ShowMsgPopupWindow.showText(DCDetailActivity.this, "已回款成功");
                Intent intent = new Intent(DCDetailActivity.this,MainActivity.class);
                TCAgent.onEvent(DCDetailActivity.this, "定期存款已回款");
                // MainActivity is started with flag 0; this activity is not finished here, so it
                // stays on the back stack.
                intent.putExtra("flag", 0);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume and onPause are paired with the activity lifecycle so
        // that page time is tracked.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    
    /** 删除资产 **/
   private void deleteAsset(){
       // Unlike paymentAssets, the delete request shows no progress dialog while it runs.
       String paramter = ServiceInterfaceDef.getDeleteInputParamter(
               AppConfig.getUserTwoToken(), assetNo);
       request(paramter);
   }
   
   private void request(String paramter) {
       InterfaceServiceVisit.postVisit(this, paramter,
               new NetVisitCallback<String>(this) {

                   @Override
                   public void onSuccess(String data) {
                       // Same success path as the repaid request: a message, an analytics event,
                       // then MainActivity with flag 0.
                       ShowMsgPopupWindow.showText(DCDetailActivity.this, "删除成功");
                       Intent intent = new Intent(DCDetailActivity.this, MainActivity.class);
                       TCAgent.onEvent(DCDetailActivity.this, "定期存款删除");
                       intent.putExtra("flag", 0);
                       startActivity(intent);
                     
                   }

                   @Override
                   public void onFailure(String errorEvent, String message) {
                       // Only the base callback's failure handling runs; the screen stays as it
                       // is.
                       super.onFailure(errorEvent, message);
                   }
               });
   }
}
