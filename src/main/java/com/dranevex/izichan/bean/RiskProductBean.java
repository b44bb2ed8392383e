/*
 * Holds one product row of a risk view as four strings: type, name, amount and share of assets.
 */
package com.dranevex.izichan.bean;

public class RiskProductBean{
	private String productStyle; 		//产品类型
	private String productName;         //产品名称
	private String productMoney; 		//投资金额
	private String productPercent;      //资产占比

	
	/**
	 * As the only constructor, it removes the default no-argument one, so every instance must be
	 * built with all four values. The setters can change them afterwards.
	 */
	public RiskProductBean(String productStyle, String productName,
			String productMoney, String productPercent) {
		this.productStyle = productStyle;
		this.productName = productName;
		this.productMoney = productMoney;
		this.productPercent = productPercent;
	}
	public String getProductStyle() {
		return productStyle;
	}
	public void setProductStyle(String productStyle) {
		this.productStyle = productStyle;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductMoney() {
		return productMoney;
	}
	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}
	public String getProductPercent() {
		return productPercent;
	}
	public void setProductPercent(String productPercent) {
		this.productPercent = productPercent;
	}
	
}
