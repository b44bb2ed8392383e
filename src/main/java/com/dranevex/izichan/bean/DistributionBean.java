/*
 * Pairs a total asset string with a list of DistributionChildBean records; no check ties the
 * children to the total.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

/**
 * FileName:DistributionBean
 * Description:分布列表实体
 */
public class DistributionBean {
    /**
     * totalAsset         总资产
     * assetList          子资产记录
     */
    private ArrayList<DistributionChildBean> assetList;
    private String totalAsset;

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    /**
     * Returns the stored list itself, which is null until it is set; changes made through it
     * change this bean.
     */
    public ArrayList<DistributionChildBean> getAssetList() {
        return assetList;
    }

    public void setAssetList(ArrayList<DistributionChildBean> assetList) {
        this.assetList = assetList;
    }
}
