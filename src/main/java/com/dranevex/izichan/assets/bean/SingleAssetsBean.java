/*
 * Describes one asset category's total, income, percentage share and display color for an
 * allocation view.
 */
package com.dranevex.izichan.assets.bean;

/**
 * 资产配置页
 */
public class SingleAssetsBean {
    /**
     * The constructor does not set the color, so it stays null until setColor is called.
     */
    private String color;
    private String assetCateNo;
    private String totalAsset;
    private String totalIncome;
    /**
     * The share is held as an int, so any fraction is lost before it is stored.
     */
    private int percent;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAssetCateNo() {
        return assetCateNo;
    }

    public void setAssetCateNo(String assetCateNo) {
        this.assetCateNo = assetCateNo;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Sets all fields except color; there is no no-argument constructor.
     */
    public SingleAssetsBean(String assetCateNo, String totalAsset, String totalIncome, int percent) {
        this.assetCateNo = assetCateNo;
        this.totalAsset = totalAsset;
        this.totalIncome = totalIncome;
        this.percent = percent;
    }
}
