/*
 * Holds the display fields of one plan row as strings, a multi-select flag for swipe deletion, and
 * the SlideView the row is shown in. Callers fill it through setters and read it back through
 * getters, with no checking or conversion in between.
 */
package com.dranevex.izichan.activity.plan.bean;

import com.dranevex.izichan.ui.widget.SlideView;

public class PlanEntity {
	/**
	 * Row identifier, kept as text; nothing here requires it to be set or to be unique.
	 */
	private String id;


	/**
	 * 显示数据拼装--名字
	 */
	private String platName;
	/**
	 * 显示数据拼装--产品名称
	 */
	private String prodName;
	/**
	 * Asset number and asset category number are stored exactly as given and are never derived
	 * from the display fields.
	 */
	private String assetNo;
	private String assetCateNo;
	/**
	 * 显示数据拼装--资产信息
	 */
	private String assetCateName;
	/**
	 * 显示数据拼装--待收本金
	 */
	private String returnMoney;
	/**
	 * Money and income values are plain strings, so any number formatting or parsing is left to
	 * whoever sets or reads them.
	 */
	private String investMoney;

	/**
	 * 左滑删除多项选择
	 */
	private boolean isGroupTag;

	private String waitingIncome;
	/**当前期数*/
	private String currStage;
	/**总期数*/
	private String totalStages;
	/**标记--时间 年：月*/
	private String tv_time_tag;

    /**
     * Return date as text, in whatever format the setter receives.
     */
    private String returnDate;


	/**
	 * The field is public and is also exposed through getSlideView and setSlideView, so code can
	 * replace the bound view directly without the setter.
	 */
	public SlideView slideView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTv_time_tag() {
        return tv_time_tag;
    }

    public void setTv_time_tag(String tv_time_tag) {
        this.tv_time_tag = tv_time_tag;
    }

    /**
     * Under JavaBeans naming, isGroupTag and setGroupTag form a boolean property called groupTag,
     * not isGroupTag.
     */
    public boolean isGroupTag() {
        return isGroupTag;
    }

    public void setGroupTag(boolean isGroupTag) {
        this.isGroupTag = isGroupTag;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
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

    public String getAssetCateName() {
        return assetCateName;
    }

    public void setAssetCateName(String assetCateName) {
        this.assetCateName = assetCateName;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public void setInvestMoney(String investMoney) {
        this.investMoney = investMoney;
    }

    public String getWaitingIncome() {
        return waitingIncome;
    }

    public void setWaitingIncome(String waitingIncome) {
        this.waitingIncome = waitingIncome;
    }

    public String getCurrStage() {
        return currStage;
    }

    public void setCurrStage(String currStage) {
        this.currStage = currStage;
    }

    public String getTotalStages() {
        return totalStages;
    }

    public void setTotalStages(String totalStages) {
        this.totalStages = totalStages;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
