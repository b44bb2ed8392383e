/*
 * Pairs an asset number with two int colour values for one display entry, and can be serialized.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * FileName:AssetsConfigColorBean
 * Description:分布底部 展示实体
 */
public class AssetsConfigColorBean implements Serializable {
    /**
     * assetNo               资产编号
     * assetNoColor         资产展示颜色
     * assetNoBGColor       卡片的尾部背景颜色
     */
    private String assetNo;
    /**
     * Both colour fields are plain ints whose encoding isn't fixed here; the no-argument
     * constructor leaves them at 0.
     */
    private int assetNoColor;
    private int assetNoBGColor;

    public String getAssetNo() {
        return assetNo;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
    }

    public int getAssetNoColor() {
        return assetNoColor;
    }

    public void setAssetNoColor(int assetNoColor) {
        this.assetNoColor = assetNoColor;
    }

    public int getAssetNoBGColor() {
        return assetNoBGColor;
    }

    public void setAssetNoBGColor(int assetNoBGColor) {
        this.assetNoBGColor = assetNoBGColor;
    }

    /**
     * Arguments go straight into the matching fields with no checks, so a null assetNo is kept as
     * null.
     */
    public AssetsConfigColorBean(String assetNo, int assetNoColor, int assetNoBGColor) {
        this.assetNo = assetNo;
        this.assetNoColor = assetNoColor;
        this.assetNoBGColor = assetNoBGColor;
    }

    public AssetsConfigColorBean() {
    }
}
