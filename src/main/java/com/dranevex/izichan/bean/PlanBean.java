/*
 * Holds one plan entry: identifying and money fields as strings, plus state for its on-screen row,
 * namely a SlideView reference and two int background values. The string fields carry the data,
 * while slideView, bgRes and bgColor carry whatever widget and styling values callers set. The
 * same bean therefore holds both the plan and its row state.
 */
package com.dranevex.izichan.bean;

import com.dranevex.izichan.ui.widget.SlideView;

public class PlanBean {

	/**
	 * All string fields start as null. currStage and totalStages are separate free strings, so any
	 * stage arithmetic or range check happens in callers.
	 */
	private String id;
	
	private String assetNo;
	
	private String platName;
    
	private String prodName;
    
    private String assetCateNo;
    
    private String assetCateName;
    
    private String returnMoney;
    
    private String investMoney;
    
    private String waitingIncome;
    
    private String currStage;
    
    private String totalStages;
    
    private String returnDate;
    
    private String bankName;
    
    private String periods;
    
    private String periodsUnit;
    
    private String averageIncome;
    
    /**
     * Marked transient, so serialization that honours the modifier skips the widget; it is null
     * until setSlideView runs.
     */
    private transient SlideView slideView;
    
    /**
     * An int with no initializer, so it reads 0 until setBgRes is called.
     */
    private int bgRes;
    
    /**
     * Likewise reads 0 until setBgColor is called.
     */
    private int bgColor;


	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssetNo() {
        return assetNo;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getPeriodsUnit() {
        return periodsUnit;
    }

    public void setPeriodsUnit(String periodsUnit) {
        this.periodsUnit = periodsUnit;
    }

    public String getAverageIncome() {
        return averageIncome;
    }

    public void setAverageIncome(String averageIncome) {
        this.averageIncome = averageIncome;
    }

    /**
     * Returns the stored view reference, not a copy; while set, this bean keeps that view
     * reachable.
     */
    public SlideView getSlideView() {
        return slideView;
    }

    /**
     * Passing null drops the bean's reference to the view.
     */
    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }


}
