/*
 * Holds one asset category row of a profit or loss breakdown as four strings stored exactly as
 * set. ProfitAndLossBean keeps these rows in its two lists.
 */
package com.dranevex.izichan.bean;

public class ProfitLossChildBean {

	private String assetCateNo; 	 //资产分类代码
	private String assetCateName;  //资产分类名称
	private String totalIncome;  	 //总收益
	/**
	 * Being a string, any format or sign it carries comes from whoever sets it.
	 */
	private String profitLossPercent; //盈亏比例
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
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	public String getProfitLossPercent() {
		return profitLossPercent;
	}
	public void setProfitLossPercent(String profitLossPercent) {
		this.profitLossPercent = profitLossPercent;
	}
}
