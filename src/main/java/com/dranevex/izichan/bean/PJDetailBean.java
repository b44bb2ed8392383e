/*
 * Holds the detail of one holding with a term and expiry as twelve strings, with no lists or
 * derived values. Each field is read and written independently, so nothing here keeps invested
 * money, expected income and total asset consistent with one another.
 */
package com.dranevex.izichan.bean;

public class PJDetailBean {
	/**
	 * Every field is null until its setter runs, since none has an initializer.
	 */
	private String assetNo;
	private String prodName;
	private String investMoney;
	private String annualYield;
	private String expireMoney;
	private String expireDate;
	/**
	 * periods holds only the count and periodsUnit holds the unit, so showing the term needs both
	 * fields.
	 */
	private String periods;
	private String periodsUnit;
	private String expectTotalIncome;
	private String income;
	private String totalAsset;
	/**
	 * Stored as a string rather than a boolean, so callers compare its text instead of testing it;
	 * it is null until set.
	 */
	private String isReturn;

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

	public String getAnnualYield() {
		return annualYield;
	}

	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}

	public String getExpireMoney() {
		return expireMoney;
	}

	public void setExpireMoney(String expireMoney) {
		this.expireMoney = expireMoney;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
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

	public String getExpectTotalIncome() {
		return expectTotalIncome;
	}

	public void setExpectTotalIncome(String expectTotalIncome) {
		this.expectTotalIncome = expectTotalIncome;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getTotalAsset() {
		return totalAsset;
	}

	public void setTotalAsset(String totalAsset) {
		this.totalAsset = totalAsset;
	}

	public String getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
	}

}
