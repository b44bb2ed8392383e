/*
 * Carries one search-result row for a product as ten string fields, filled all at once by its only
 * constructor and readable or replaceable through matching getters and setters. Nothing is parsed
 * or validated, so yields and dates stay in whatever text form the caller supplied.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class YHLCSearchBean implements Serializable {
    private String prodNo;
    private String bankName;
    private String bankCode;
    private String chiName;
    /**
     * Yields are strings, so sorting or comparing them numerically needs parsing by the caller;
     * compared as text, "10.5" comes before "9.2".
     */
    private String annualYield;
    private String expYldMax;
    private String expYldMin;
    /**
     * Dates are also text; ordering them as strings only matches time order when every value
     * shares one zero-padded format.
     */
    private String actEndDate;
    private String termDate;
    private String endDate;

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
     * All ten parameters are Strings in field order, so swapping two, such as expYldMax and
     * expYldMin, still compiles and silently stores each value in the other's field.
     */
    public YHLCSearchBean(String prodNo, String bankName, String bankCode, String chiName, String annualYield, String expYldMax, String expYldMin, String actEndDate, String termDate, String endDate) {
        this.prodNo = prodNo;
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.chiName = chiName;
        this.annualYield = annualYield;
        this.expYldMax = expYldMax;
        this.expYldMin = expYldMin;
        this.actEndDate = actEndDate;
        this.termDate = termDate;
        this.endDate = endDate;
    }
}
