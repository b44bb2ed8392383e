/*
 * Shared base for the plan list fragments: it opens the detail screen matching an entry's asset
 * category and marks on the parent PlanFrag that a detail page was opened. PlanFrag passes itself
 * in through setParent when it creates a child, and reads the mark in its own onResume.
 */
package com.dranevex.izichan.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dranevex.izichan.activity.assets.DCInvestDetailActivity;
import com.dranevex.izichan.activity.assets.FundInvestDetailActivity;
import com.dranevex.izichan.activity.assets.GZInvestDetailActivity;
import com.dranevex.izichan.activity.assets.P2PInvestDetailActivity;
import com.dranevex.izichan.activity.assets.PJInvestDeatilActivity;
import com.dranevex.izichan.activity.assets.StockInvesDetailActivity;
import com.dranevex.izichan.activity.assets.YEBInvestDetailActivity;
import com.dranevex.izichan.activity.assets.YHLCInvestDetailActivity;
import com.dranevex.izichan.activity.plan.bean.PlanEntity;
import com.dranevex.izichan.common.InvestTypeDef;

public class PlanBaseFragment extends Fragment {
    /**
     * Set by PlanFrag.createFragment; while null, skipToDetailPage does not set the parent's flag.
     */
    private PlanFrag mParent;
    /**
     * Compares the entry's assetCateNo with each InvestTypeDef id in turn and starts the first
     * matching detail activity, passing the entry's assetNo as the "assetNo" extra; a category
     * that matches none starts nothing. The activity is started through the given fragment.
     */
    public void skipToDetailPage(Fragment fragment, Activity mActivity, PlanEntity item){
        if(item.getAssetCateNo().equals(InvestTypeDef.getDC().id))
        {
            Intent intent = new Intent(mActivity, DCInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getJJ().id))
        {
            Intent intent = new Intent(mActivity, FundInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getGZ().id))
        {
            Intent intent = new Intent(mActivity, GZInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getP2P().id))
        {
            Intent intent = new Intent(mActivity, P2PInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getPJ().id))
        {
            Intent intent = new Intent(mActivity, PJInvestDeatilActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }
        else if(item.getAssetCateNo().equals(InvestTypeDef.getYEB().id))
        {
            Intent intent = new Intent(mActivity, YEBInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getGP().id))
        {
            Intent intent = new Intent(mActivity, StockInvesDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }else if(item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id))
        {
            Intent intent = new Intent(mActivity, YHLCInvestDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            fragment.startActivity(intent);
        }
        // Set even when no category matched; PlanFrag.onResume consumes it once to skip its tab
        // reload when the user comes back from the detail page.
        if(getParent() != null){
            getParent().RESUME_STATE_DETAIL = true;
        }
    }

    public void setParent(PlanFrag parent) {
        this.mParent = parent;
    }

    public PlanFrag getParent() {
        return mParent;
    }
}
