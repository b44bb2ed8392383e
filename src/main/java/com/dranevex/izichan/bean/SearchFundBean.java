/*
 * One fund from a fund search, with three text fields that each have a getter and setter;
 * SearchFundAdapter shows its name and code in a row.
 */
package com.dranevex.izichan.bean;

/**
 * 基金搜索结果：基金代码、基金名称、证券编号（记录基金时作为产品编号）
 */
public class SearchFundBean {
	private String fundCode;
	private String fundName;
	private String secuId;

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getSecuId() {
		return secuId;
	}

	public void setSecuId(String secuId) {
		this.secuId = secuId;
	}
}
