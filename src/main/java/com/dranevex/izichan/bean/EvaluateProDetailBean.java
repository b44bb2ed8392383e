/*
 * Describes one recommended product from a risk evaluation as fifteen independent String fields
 * with getters and setters. Several values come in groups: a yield with its description, an amount
 * with its unit and description, and a period with its description and unit. Nothing keeps the
 * members of a group consistent. Unlike EvaluateBean.EvaluateProductBean, it is not Serializable
 * and needs no enclosing instance.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:EvaluateProDetailBean
 * Description:风险评测产品推荐实体
 */
public class EvaluateProDetailBean {

    private String productName;

    private String productType;

    /**
     * Yield text; annualYieldDesc beside it is set separately and is never derived from this
     * value.
     */
    private String annualYield;

    private String annualYieldDesc;

    private String investMoney;

    private String investMoneyDesc;

    private String moneyUnit;

    /**
     * The period, its description and its unit are three separate Strings, so changing the period
     * alone leaves the other two stale.
     */
    private String investmentPeriod;

    private String investmentPeriodDes;

    private String investmentPeriodUnit; // 存期单位

    private String productFeatures;

    /**
     * Free text with no length or format check.
     */
    private String purchaseDescription;

    /**
     * type is a separate field from productType; each has its own getter and setter, and neither
     * is derived from the other.
     */
    private String type;

    /**
     * The abbreviation fields are stored apart from productName and productType, so updating a
     * full name does not update its short form.
     */
    private String productNameAbbreviation;

    private String productTypeAbbreviation;

    /**
     * The accessors are not in field order: getType and setType sit apart, with the period unit
     * pair between them.
     */
    public String getType() {
        return type;
    }

    public String getInvestmentPeriodUnit() {
        return investmentPeriodUnit;
    }

    public void setInvestmentPeriodUnit(String investmentPeriodUnit) {
        this.investmentPeriodUnit = investmentPeriodUnit;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductNameAbbreviation() {
        return productNameAbbreviation;
    }

    public void setProductNameAbbreviation(String productNameAbbreviation) {
        this.productNameAbbreviation = productNameAbbreviation;
    }

    public String getProductTypeAbbreviation() {
        return productTypeAbbreviation;
    }

    public void setProductTypeAbbreviation(String productTypeAbbreviation) {
        this.productTypeAbbreviation = productTypeAbbreviation;
    }

  

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getAnnualYieldDesc() {
        return annualYieldDesc;
    }

    public void setAnnualYieldDesc(String annualYieldDesc) {
        this.annualYieldDesc = annualYieldDesc;
    }

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public String getInvestMoneyDesc() {
        return investMoneyDesc;
    }

    public void setInvestMoneyDesc(String investMoneyDesc) {
        this.investMoneyDesc = investMoneyDesc;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public void setInvestMoney(String investMoney) {
        this.investMoney = investMoney;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public String getInvestmentPeriodDes() {
        return investmentPeriodDes;
    }

    public void setInvestmentPeriodDes(String investmentPeriodDes) {
        this.investmentPeriodDes = investmentPeriodDes;
    }

    public String getInvestmentPeriod() {
        return investmentPeriod;
    }

    public void setInvestmentPeriod(String investmentPeriod) {
        this.investmentPeriod = investmentPeriod;
    }

    public String getProductFeatures() {
        return productFeatures;
    }

    public void setProductFeatures(String productFeatures) {
        this.productFeatures = productFeatures;
    }

    public String getPurchaseDescription() {
        return purchaseDescription;
    }

    public void setPurchaseDescription(String purchaseDescription) {
        this.purchaseDescription = purchaseDescription;
    }

}
