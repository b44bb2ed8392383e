/*
 * Shows the user's asset-management score screen: on every resume it requests an AnalysisTotalBean
 * with the current user's token, keeps it in mAnalysisTotalBean and writes its fields into the
 * score counters, the dial chart and four rating rows. Row and button clicks then read either that
 * stored bean or the texts written from it to decide whether to open a detail screen and which
 * extras to pass. When the result shows zero asset categories and a mobility of "--", a modal
 * prompt appears whose button sends the host activity to its assets section. onCreateView must run
 * initView before setListener, because the listeners attach to the views initView looks up.
 */
package com.dranevex.izichan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.assetanalysis.AnalysisShareDialog;
import com.dranevex.izichan.activity.assetanalysis.DistributionActivity;
import com.dranevex.izichan.activity.assetanalysis.MobilityActivity;
import com.dranevex.izichan.activity.assetanalysis.ProfitLossActivity;
import com.dranevex.izichan.activity.assetanalysis.RiskActivity;
import com.dranevex.izichan.activity.assetanalysis.ScoringCriteriaActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.AnalysisTotalBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.AnalysisTotalServiceVisit;
import com.dranevex.izichan.ui.widget.DialChartView;
import com.dranevex.izichan.ui.widget.RiseNumberTextView;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

/**
 * Class Note:
 * 分析
 */
public class AssetsAnalysisFrag extends AppBaseFragment {

    private View contentView;
    /**
     * Host activity, cast in onCreateView; the cast throws ClassCastException if the fragment is
     * attached to any activity other than MainActivity.
     */
    private MainActivity mActivity;
    private ImageButton mBtnShare;        //分享
    private TextView mTvTitle;            //分析
    private TextView mTvHow;                //评分依据
    private RelativeLayout mRlDistribution;        //资产分布
    private RelativeLayout mRlIncome;              //资产收益
    private RelativeLayout mRlRisk;                //抗风险
    private RelativeLayout mRlMobility;            //流动性
    private RiseNumberTextView mRTvScore;        //管理能力评分
    private RiseNumberTextView mRTvNum;            // 打败多少百分比
    private TextView mTvLook;                    //查看评分标准
    private TextView mTvDis;                        //评定资产分布
    private TextView mTvIc;                        //评定资产收益
    private TextView mTvRisk;                         //评定抗风险
    private TextView mTvMobility;                      //评定流动性

    /**
     * Last successful server result, null until the first request succeeds; click handlers either
     * null-check it or test the view texts written from it.
     */
    private AnalysisTotalBean mAnalysisTotalBean;
    private DialChartView mDialChartView;        //环形图

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mActivity =  (MainActivity)getActivity();
        // Inflated without a parent, so layout params declared on the root of frag_assets_analysis
        // are not applied by a container.
        contentView = inflater.inflate(R.layout.frag_assets_analysis, null);
        initView();
        setListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so the score and ratings reload each time the
        // fragment comes back to the foreground.
        request();
        // Uses the same page name as onPause so the start and end analytics calls pair up.
        TCAgent.onPageStart(getActivity(), "分析");
        Printout.println("分析"+"  onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "分析");
        Printout.println("分析"+"  onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Printout.println("分析"+"  onStop");
    }
    private void initView(){
        RelativeLayout ll_title = (RelativeLayout) contentView.findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("资产管理能力");
        mBtnShare  = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        mBtnShare.setImageResource(R.drawable.m_share);
        ImageButton iv_back = (ImageButton) ll_title.findViewById(R.id.back);
        // The shared title bar is reused: its right button becomes the share icon and its back
        // button is hidden.
        iv_back.setVisibility(View.GONE);

        mTvLook = (TextView) contentView.findViewById(R.id.tv_look);
        mRlDistribution = (RelativeLayout) contentView.findViewById(R.id.rl_1);
        mRlIncome = (RelativeLayout) contentView.findViewById(R.id.rl_2);
        mRlRisk = (RelativeLayout) contentView.findViewById(R.id.rl_3);
        mRlMobility = (RelativeLayout) contentView.findViewById(R.id.rl_4);
        mRTvScore = (RiseNumberTextView) contentView.findViewById(R.id.tv_score);
        mRTvNum= (RiseNumberTextView) contentView.findViewById(R.id.tv_pos_num);
        mTvHow = (TextView) contentView.findViewById(R.id.tv_how);
        mTvDis = (TextView) contentView.findViewById(R.id.iv_distribution_bak);
        mTvIc = (TextView) contentView.findViewById(R.id.iv_income_bak);
        mTvRisk = (TextView) contentView.findViewById(R.id.iv_anti_risk_bak);
        mTvMobility= (TextView) contentView.findViewById(R.id.iv_mobility_bak);
        mDialChartView = (DialChartView) contentView.findViewById(R.id.dial);

    }

    private void setListener(){
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until data has loaded, because the share URL comes from the
                // bean.
                if(mAnalysisTotalBean!=null){
                    AnalysisShareDialog.showDialog(mActivity, mAnalysisTotalBean.getShareUrl());
                    TCAgent.onEvent(getActivity(), "分析分享");
                }

            }
        });
        mTvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Without loaded data the criteria screen still opens, only without the score and
                // description extras.
                if(mAnalysisTotalBean!=null){
                    intent.putExtra("assetManageScore", mAnalysisTotalBean.getAssetManageScore());
                    intent.putExtra("abilityDesc", mAnalysisTotalBean.getAbilityDesc());
                }

                intent.setClass(mActivity, ScoringCriteriaActivity.class);
                startActivity(intent);
            }
        });
        mRlDistribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the distribution screen only when the category text differs from the exact
                // zero-category label that refreshView may have written.
                if(!"0类资产".equals(mTvDis.getText().toString())){
                    Intent intent = new Intent(mActivity, DistributionActivity.class);
                    startActivity(intent);
                }
            }
        });
        mRlIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The income row is gated on the distribution text in mTvDis, not on the income
                // text in mTvIc.
                if(!"0类资产".equals(mTvDis.getText().toString())){
                    Intent intent = new Intent(mActivity, ProfitLossActivity.class);
                    startActivity(intent);
                }
            }
        });
        mRlRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the risk screen unless the rating shows the "--" placeholder; the
                // anti-risk value goes along as an extra when the bean exists.
                if(!"--".equals(mTvRisk.getText().toString())){
                    Intent intent = new Intent();
                    if(mAnalysisTotalBean!=null){
                        intent.putExtra("antiRisk", mAnalysisTotalBean.getAntiRisk());
                    }

                    intent.setClass(mActivity, RiskActivity.class);
                    startActivity(intent);
                }
            }
        });
        mRlMobility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate for mobility: a "--" rating blocks navigation, otherwise the
                // three-month amount is passed when the bean exists.
                if(!"--".equals(mTvMobility.getText().toString())){
                    Intent intent = new Intent();
                    if(mAnalysisTotalBean!=null){
                        intent.putExtra("threeMonthAmount", mAnalysisTotalBean.getThreeMonthAmount());
                    }

                    intent.setClass(mActivity, MobilityActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void request(){
        // The request carries only the current user's token; the result arrives through the
        // callback bound to mActivity.
        AnalysisTotalServiceVisit av = new AnalysisTotalServiceVisit(mActivity);
        av.setParamters(UserInfo.getInstance().getToken());
        av.getResult(new NetVisitCallback<AnalysisTotalBean>(mActivity) {
            @Override
            public void onSuccess(AnalysisTotalBean data) {
                mAnalysisTotalBean = data;
                refreshView();
                // Checked after refreshView so mTvDis already holds getAssetCategory; for example
                // category "0类资产" with mobility "--" shows the add-asset prompt, while "3类资产" with
                // the same mobility does not.
                if("0类资产".equals(mTvDis.getText().toString())&&mAnalysisTotalBean.getMobility().equals("--")){
                    showAnalysis(mActivity);
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                // Only the base handling runs on failure, so the previous bean and the views keep
                // their last values.
                super.onFailure(errorEvent, message);
            }

        });
    }

    private void refreshView() {
        if(mAnalysisTotalBean!=null){

            // The raw strings are shown first; the counters then receive the same values as
            // integers and are started with a 1000 ms duration.
            mRTvScore.setText(mAnalysisTotalBean.getAssetManageScore());
            mRTvNum.setText(mAnalysisTotalBean.getManageScoreRank());

            mTvHow.setText(mAnalysisTotalBean.getAbilityDesc());
            mTvDis.setText(mAnalysisTotalBean.getAssetCategory());
            mTvIc.setText(mAnalysisTotalBean.getInvestEarning());
            mTvRisk.setText(mAnalysisTotalBean.getAntiRisk());
            mTvMobility.setText(mAnalysisTotalBean.getMobility());

            // Integer.valueOf throws NumberFormatException if the score or rank is not a plain
            // integer string, e.g. "85.5" or "--", which stops the rest of this refresh.
            mRTvScore.withNumber(Integer.valueOf(mAnalysisTotalBean.getAssetManageScore()));
            mRTvScore.setDuration(1000);
            mRTvScore.start();

            mRTvNum.withNumber(Integer.valueOf(mAnalysisTotalBean.getManageScoreRank()));
            mRTvNum.setDuration(1000);
            mRTvNum.start();

            //圆环图表
            mDialChartView.clear();
            // The dial is cleared, then given the score as a float, e.g. "85" becomes 85.0f.
            mDialChartView.setEndNum(Float.valueOf(mAnalysisTotalBean.getAssetManageScore()));
        }
    }

    //0类资产进入分析页面
    private void showAnalysis(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.add_asset_dialog);
        final Dialog dialog = builder.create();
        // Tapping outside does not close the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set on the window after show(), so the button looked up next comes from
        // add_asset_dialog.
        window.setContentView(R.layout.add_asset_dialog);
        RelativeLayout btnMakeSure = (RelativeLayout) window.findViewById(R.id.rl_analysis_button);
        btnMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then asks the host activity to switch with argument 2.
                mActivity.gotoAssets(2);
            }
        });
    }

}
