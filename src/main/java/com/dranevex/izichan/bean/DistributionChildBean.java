/*
 * Holds one category record: its number, name, total asset and percent, all as text.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:DistributionChildBean
 * Description:分布子记录
 */
public class DistributionChildBean {
    /**
     * assetCateNo               资产编号
     * assetCateName             类别
     * totalAsset                总资产
     */
    private String assetCateNo;
    private String assetCateName;
    private String totalAsset;
    /**
     * Missing from the block comment above; percent is set on its own and is never derived from
     * totalAsset here, so the two can disagree.
     */
    private String percent;

    public String getAssetCateNo() {
        return assetCateNo;
    }

    public void setAssetCateNo(String assetCateNo) {
        this.assetCateNo = assetCateNo;
    }

    public String getAssetCateName() {
        return assetCateName;
    }

    public void setAssetCateName(String assetCateName) {
        this.assetCateName = assetCateName;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    /**
     * Returns the text exactly as set; any percent sign or scale is whatever the caller stored.
     */
    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
