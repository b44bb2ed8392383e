/*
 * Shared base for the three payment plan tab fragments. It holds the parent PlanActivity and the
 * colour list that PlanActivity hands in before showing a fragment, and builds a loading dialog
 * for subclasses. skipToDetailPage picks the detail activity matching an item's asset category,
 * passes the asset number and state, and then sets the parent's RESUME_STATE_DETAIL flag so the
 * tab is not rebuilt on return. shiftYearKeysDown renumbers integer year keys in a map.
 */
package com.dranevex.izichan.plan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.accountbooks.DCDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GPDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GZDetailActivity;
import com.dranevex.izichan.activity.accountbooks.JJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.OtherDetailActivity;
import com.dranevex.izichan.activity.accountbooks.P2PDetailActivity;
import com.dranevex.izichan.activity.accountbooks.PJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.YHLCDetailActivity;
import com.dranevex.izichan.bean.AssetsConfigColorBean;
import com.dranevex.izichan.bean.PlanBean;
import com.dranevex.izichan.ui.AppBaseFragment;
import com.dranevex.izichan.activity.CustomProgressDialog;
import com.jalnolin.izichan.common.InvestTypeDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 回款计划基类
 *
 */
public class PlanBaseFragment extends AppBaseFragment {

    /**
     * Set by PlanActivity.createFragment before the fragment is committed; may be null if a
     * fragment is created elsewhere.
     */
    private PlanActivity mParent;
    /**
     * Built by createProgressDialog; stays null until that runs.
     */
    protected CustomProgressDialog progressDialog = null;

    private List<AssetsConfigColorBean> colorList;

    /**
     * Moves every year key greater than after down by one, in ascending key order.
     */
    protected static void shiftYearKeysDown(Map<Integer, String> yearMap, int after) {
        // Keys are copied first because changing the map while iterating its own key set would
        // throw ConcurrentModificationException.
        List<Integer> keys = new ArrayList<Integer>(yearMap.keySet());
        // Ascending order means each target key k minus 1 has already been moved away before it is
        // overwritten, whatever order the map keeps.
        Collections.sort(keys);
        for (Integer key : keys) {
            if (key > after) {
                // Example: {0:a, 1:b, 2:c, 3:d} with after 1 gives key 2 putting c at 1
                // (overwriting b), then key 3 putting d at 2, leaving {0:a, 1:c, 2:d}.
                yearMap.put(key - 1, yearMap.remove(key));
            }
        }
    }

    /**
     * item and its asset category must be non-null, since the category is compared with equals
     * before any check.
     */
    public void skipToDetailPage(final Fragment fragment, final Activity mActivity, final PlanBean item,
            final String state) {
        // Each branch compares against one InvestTypeDef id; a category matching none starts no
        // activity but still sets the parent flag below.
        if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
            Intent intent = new Intent(getActivity(), P2PDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            // The background resource is sent only when state is "0"; the state string itself is
            // always sent.
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            // This branch starts through the fragment argument, while every later branch starts
            // through this fragment.
            fragment.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
            Intent intent = new Intent(getActivity(), YHLCDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getJJ().id)) {
            Intent intent = new Intent(getActivity(), JJDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getGP().id)) {
            Intent intent = new Intent(getActivity(), GPDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getDC().id)) {
            Intent intent = new Intent(getActivity(), DCDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {
            Intent intent = new Intent(getActivity(), PJDetailActivity.class);
            // The PJ detail page is the only one also given the asset category number.
            intent.putExtra("assetCateNo", item.getAssetCateNo());
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
            Intent intent = new Intent(getActivity(), GZDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        } else if (item.getAssetCateNo().equals(InvestTypeDef.getQT().id)) {
            Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
            intent.putExtra("assetNo", item.getAssetNo());
            if ("0".equals(state)) {
                intent.putExtra("assetsBg", item.getBgRes());
            }
            intent.putExtra("state", state);
            this.startActivity(intent);
        }
        // The flag tells PlanActivity.onResume to keep the current fragment when the detail page
        // closes.
        if (getParent() != null) {
            getParent().RESUME_STATE_DETAIL = true;
        }
    }

    public void setParent(PlanActivity parent) {
        this.mParent = parent;
    }

    public PlanActivity getParent() {
        return mParent;
    }

    public List<AssetsConfigColorBean> getColorList() {
        return colorList;
    }

    public void setColorList(List<AssetsConfigColorBean> colorList) {
        this.colorList = colorList;
    }

    /**
     * Creates the dialog with the loading text but does not show it; subclasses call show and
     * dismiss themselves.
     */
    protected void createProgressDialog(Context context) {
        progressDialog = CustomProgressDialog.createDialog(context, getResources().getString(R.string.loading));
        // The dismiss listener does nothing, so dismissing only hides the dialog.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }
}
