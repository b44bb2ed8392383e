/*
 * Holds the detail of one held product. Its scalar figures are kept as strings, alongside two
 * lists: one of dated rate points (HJRatListBean) and one of trade flows (HJFlowBean). Both lists
 * start empty and their setters replace them wholesale.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

public class HJDetailBean {
	private String assetNo;
	private String prodNo;
	private String lastTradeDate;
	private String prodName;
	private String investMoney;
	private String marketValue;
	private String ytdIncome;
	private String annYldRat;
	private String unitYld;
	/**
	 * Starts as an empty list, so getRatListBeans returns a usable list before any setter runs.
	 * Its accessor pair is named getRatListBeans/setRatListBeans rather than after the field.
	 */
	private ArrayList<HJRatListBean> yldRatList = new ArrayList<HJRatListBean>();
	/**
	 * Likewise starts empty and is read and written only through getFlowBeans/setFlowBeans.
	 */
	private ArrayList<HJFlowBean> tradeFlowList = new ArrayList<HJFlowBean>();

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

	/**
	 * Returns the stored list itself, so adding to or clearing it changes this bean.
	 */
	public ArrayList<HJRatListBean> getRatListBeans() {
		return yldRatList;
	}

	/**
	 * Keeps the caller's reference; passing null makes later getRatListBeans calls return null.
	 */
	public void setRatListBeans(ArrayList<HJRatListBean> ratListBeans) {
		this.yldRatList = ratListBeans;
	}

	public ArrayList<HJFlowBean> getFlowBeans() {
		return tradeFlowList;
	}

	public void setFlowBeans(ArrayList<HJFlowBean> flowBeans) {
		this.tradeFlowList = flowBeans;
	}

	public String getAssetNo() {
		return assetNo;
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

	public String getInvestMoney() {
		return investMoney;
	}

	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public String getYtdIncome() {
		return ytdIncome;
	}

	public void setYtdIncome(String ytdIncome) {
		this.ytdIncome = ytdIncome;
	}

	public String getAnnYldRat() {
		return annYldRat;
	}

	public void setAnnYldRat(String annYldRat) {
		this.annYldRat = annYldRat;
	}

	public String getUnitYld() {
		return unitYld;
	}

	public void setUnitYld(String unitYld) {
		this.unitYld = unitYld;
	}

}
