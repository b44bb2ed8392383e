/*
 * Holds the detail of one fund holding: identifiers, plus money and rate figures kept as strings.
 * It also carries two lists, trade flows (JJFlowListBean) and unit net values (JJNavListBean). The
 * lists start empty, their setters replace them by reference, and their getters hand out the
 * stored lists themselves.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

public class JJDetailBean {

	private String assetNo; 		//公共
	/**
	 * Kept apart from prodNo: each has its own accessors, and setting one never changes the other.
	 */
	private String productNo;		//无用字段
	private String prodNo; 			//公共字段
	private String lastTradeDate; 	//公共字段
	private String prodName; 		//公用
	/**
	 * All figures are strings as received, so any arithmetic on them needs parsing by the caller,
	 * and any figure never set reads as null.
	 */
	private String assetTotalMoney; //资产市值
	private String yestodayIncome; 	//昨日收益
	private String unitNav; 		//单位净值
	private String dayChgRat; 		//日涨幅
	private String investMoney; 	//投资成本
	private String fundShares; 		//基金份数
	private String orgName; 		//公司名称
	private String fundCateName; 	//基金类型
	private String totalIncome; 	//总收益
	private String titalRat; 		//累计涨幅

	/**
	 * Starts as an empty list, so getTradeFlowList returns non-null until setTradeFlowList is
	 * given null.
	 */
	private ArrayList<JJFlowListBean> tradeFlowList = new ArrayList<JJFlowListBean>();
	/**
	 * The same rule holds for the net value list and its accessors.
	 */
	private ArrayList<JJNavListBean> unitNavList = new ArrayList<JJNavListBean>();

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProdNo() {
		return prodNo;
	}

	public void setProdNo(String prodNo) {
		this.prodNo = prodNo;
	}
	
	public String getLastTradeDate() {
		return lastTradeDate;
	}

	public void setLastTradeDate(String lastTradeDate) {
		this.lastTradeDate = lastTradeDate;
	}

	public String getAssetNo() {
		return assetNo;
	}

	/**
	 * Returns the live list; callers that add or remove entries change this bean's contents.
	 */
	public ArrayList<JJFlowListBean> getTradeFlowList() {
		return tradeFlowList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through this bean.
	 */
	public void setTradeFlowList(ArrayList<JJFlowListBean> tradeFlowList) {
		this.tradeFlowList = tradeFlowList;
	}

	public ArrayList<JJNavListBean> getUnitNavList() {
		return unitNavList;
	}

	public void setUnitNavList(ArrayList<JJNavListBean> unitNavList) {
		this.unitNavList = unitNavList;
	}

	public void setAssetNo(String assetNo) {
		this.assetNo = assetNo;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getAssetTotalMoney() {
		return assetTotalMoney;
	}

	public void setAssetTotalMoney(String assetTotalMoney) {
		this.assetTotalMoney = assetTotalMoney;
	}

	public String getYestodayIncome() {
		return yestodayIncome;
	}

	public void setYestodayIncome(String yestodayIncome) {
		this.yestodayIncome = yestodayIncome;
	}

	public String getUnitNav() {
		return unitNav;
	}

	public void setUnitNav(String unitNav) {
		this.unitNav = unitNav;
	}

	public String getDayChgRat() {
		return dayChgRat;
	}

	public void setDayChgRat(String dayChgRat) {
		this.dayChgRat = dayChgRat;
	}

	public String getInvestMoney() {
		return investMoney;
	}

	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}

	public String getFundShares() {
		return fundShares;
	}

	public void setFundShares(String fundShares) {
		this.fundShares = fundShares;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getFundCateName() {
		return fundCateName;
	}

	public void setFundCateName(String fundCateName) {
		this.fundCateName = fundCateName;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTitalRat() {
		return titalRat;
	}

	public void setTitalRat(String titalRat) {
		this.titalRat = titalRat;
	}

}
