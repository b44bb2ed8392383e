/*
 * Holds the seven text values that one display card needs. They are filled either field by field
 * through the setters or all at once through the seven-argument constructor. No value is parsed or
 * checked, and any field that is not set stays null.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:AssetsShowBean
 * Description:底部 展示卡片实体
 */
public class AssetsShowBean {
    private String assetNo;                  //所属列表
    private String assetCateNo;              //资产类别号
    private String prodName;                 //资产名称           5部分
    private String totalAsset;               //总资产
    private String lowerRightCorner;         // 右下脚      4部分
    private String haveRead;                 // 展示文字      3部分
    /**
     * Kept as text, so comparing two positions as Strings orders "10" before "2"; parse them
     * before sorting numerically.
     */
    private String currentPosition;          // 当前位置（非固定，可用于排序） 2部分

    /**
     * Leaves every field null; each one must be set before it is read, or its getter returns null.
     */
    public AssetsShowBean() {
    }

    public String getAssetNo() {
        return assetNo;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
    }

    public String getAssetCateNo() {
        return assetCateNo;
    }

    public void setAssetCateNo(String assetCateNo) {
        this.assetCateNo = assetCateNo;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public String getLowerRightCorner() {
        return lowerRightCorner;
    }

    public void setLowerRightCorner(String lowerRightCorner) {
        this.lowerRightCorner = lowerRightCorner;
    }

    public String getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(String haveRead) {
        this.haveRead = haveRead;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * All seven arguments are Strings, so the compiler cannot catch two that are swapped; pass
     * them in the order assetNo, assetCateNo, prodName, totalAsset, lowerRightCorner, haveRead,
     * currentPosition.
     */
    public AssetsShowBean(String assetNo, String assetCateNo, String prodName, String totalAsset,
                          String lowerRightCorner, String haveRead, String currentPosition) {
        this.assetNo = assetNo;
        this.assetCateNo = assetCateNo;
        this.prodName = prodName;
        this.totalAsset = totalAsset;
        this.lowerRightCorner = lowerRightCorner;
        this.haveRead = haveRead;
        this.currentPosition = currentPosition;
    }
}
