/*
 * Holds one search result for a bank product as plain strings: product code, bank name and code,
 * product name, expected annual yield with its upper and lower bounds, actual end date, term in
 * days and end date. Every value, including yields, dates and the day count, is kept as text, so
 * any parsing or arithmetic is left to callers. Implementing Serializable lets instances travel
 * through Java serialization, and the all-field constructor with getters and setters is the whole
 * behaviour.
 */
package com.dranevex.izichan.assets.bean;

import java.io.Serializable;

public class YHLCSearchBean implements Serializable{
    private String prodNo;//产品代码 
    private String bankName;//银行名称 
    private String bankCode;//银行代码 
    private String chiName;//产品名称 
    private String annualYield;//预期年化收益倍数 
    private String expYldMax;//预期年化收益上限 
    private String expYldMin;//预期年化收益下限 
    private String actEndDate;//实际结束时间 
    /**
     * The term is a string of days; nothing here checks that it is numeric.
     */
    private String termDate;//期限（天） 
    private String endDate;//结束时间
	public String getProdNo() {
		return prodNo;
	}
	public void setProdNo(String prodNo) {
		this.prodNo = prodNo;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getChiName() {
		return chiName;
	}
	public void setChiName(String chiName) {
		this.chiName = chiName;
	}
	public String getAnnualYield() {
		return annualYield;
	}
	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}
	public String getExpYldMax() {
		return expYldMax;
	}
	public void setExpYldMax(String expYldMax) {
		this.expYldMax = expYldMax;
	}
	
	public String getExpYldMin() {
		return expYldMin;
	}
	public void setExpYldMin(String expYldMin) {
		this.expYldMin = expYldMin;
	}
	public String getActEndDate() {
		return actEndDate;
	}
	public void setActEndDate(String actEndDate) {
		this.actEndDate = actEndDate;
	}
	public String getTermDate() {
		return termDate;
	}
	public void setTermDate(String termDate) {
		this.termDate = termDate;
	}
	
	
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	
	/**
	 * This is the only constructor, so every instance is built with all ten values in this order.
	 * Since every parameter is a String, swapping two arguments such as expYldMax and expYldMin
	 * still compiles and stores each under the wrong field.
	 */
	public YHLCSearchBean(
			String prodNo,//产品代码 
		     String bankName,//银行名称 
		     String bankCode,//银行代码 
		     String chiName,//产品名称 
		     String annualYield,//预期年化收益倍数 
		     String expYldMax,//预期年化收益上限 
		     String expYldMin,//预期年化收益下限 
		     String actEndDate,//实际结束时间 
		     String termDate,//期限（天）
		     String endDate){
	        this.prodNo=prodNo;//产品代码 
		    this.bankName=bankName;//银行名称 
		    this.bankCode=bankCode;//银行代码 
		    this.chiName=chiName;//产品名称 
		    this.annualYield=annualYield;//预期年化收益倍数 
		    this.expYldMax=expYldMax;//预期年化收益上限 
		    this.expYldMin=expYldMin;//预期年化收益下限 
		    this.actEndDate=actEndDate;//实际结束时间 
		    this.termDate=termDate;//期限（天）
		    this.endDate=endDate;//结束时间
		}
}
