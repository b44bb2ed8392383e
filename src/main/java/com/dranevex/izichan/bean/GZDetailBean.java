/*
 * Holds the details of one wealth product or bond as fourteen String fields and can write them out
 * as a JSON object through toJsonString. The accessors only store and return values. toJsonString
 * reads every field through its getter, so any field left unset appears in the output as the text
 * null.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:GZDetailBean
 * Description:理财、债券详情实体
 */
public class GZDetailBean {
    private String bondName;
    private String investMoney;
    private String incomeRate;
    /**
     * allMoney, curTotalMoney and expectTotalIncome are held separately; no total here is computed
     * from the other amounts.
     */
    private String allMoney;
    private String endDate;
    private String waitIncome;
    private String averageIncome;
    private String payMeth;
    private String curTotalMoney;
    private String expectTotalIncome;
    /**
     * periods and periodsUnit are separate Strings; the unit is never inferred from the count.
     */
    private String periods;
    private String periodsUnit;
    /**
     * The update time is stored as text in any format the caller gives.
     */
    private String lastUpdateTime;
    /**
     * This is a String, not a boolean, so it is written into the JSON in quotes like every other
     * value.
     */
    private String isReturn;

    public String getBondName() {
        return bondName;
    }

    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public void setInvestMoney(String investMoney) {
        this.investMoney = investMoney;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWaitIncome() {
        return waitIncome;
    }

    public void setWaitIncome(String waitIncome) {
        this.waitIncome = waitIncome;
    }

    public String getAverageIncome() {
        return averageIncome;
    }

    public void setAverageIncome(String averageIncome) {
        this.averageIncome = averageIncome;
    }

    public String getPayMeth() {
        return payMeth;
    }

    public void setPayMeth(String payMeth) {
        this.payMeth = payMeth;
    }

    public String getCurTotalMoney() {
        return curTotalMoney;
    }

    public void setCurTotalMoney(String curTotalMoney) {
        this.curTotalMoney = curTotalMoney;
    }

    public String getExpectTotalIncome() {
        return expectTotalIncome;
    }

    public void setExpectTotalIncome(String expectTotalIncome) {
        this.expectTotalIncome = expectTotalIncome;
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

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    /**
     * Builds the JSON by string concatenation, with a fixed key order that follows the fields.
     * Every value is wrapped in quotes, so numbers come out as JSON strings, and a null field
     * becomes the quoted word null. For example, with bondName null and investMoney "100", the
     * output starts {"bondName":"null", "investMoney":"100". The separator before isReturn has no
     * space, which does not affect parsing.
     */
    public String toJsonString() {
        return "{\"bondName\":\"" + getBondName()
                + "\", \"investMoney\":\"" + getInvestMoney()
                + "\", \"incomeRate\":\"" + getIncomeRate()
                + "\", \"allMoney\":\"" + getAllMoney()
                + "\", \"endDate\":\"" + getEndDate()
                + "\", \"waitIncome\":\"" + getWaitIncome()
                + "\", \"averageIncome\":\"" + getAverageIncome()
                + "\", \"payMeth\":\"" + getPayMeth()
                + "\", \"curTotalMoney\":\"" + getCurTotalMoney()
                + "\", \"expectTotalIncome\":\"" + getExpectTotalIncome()
                + "\", \"periods\":\"" + getPeriods()
                + "\", \"periodsUnit\":\"" + getPeriodsUnit()
                + "\", \"lastUpdateTime\":\"" + getLastUpdateTime()
                + "\",\"isReturn\":\"" + getIsReturn() + "\"}";
    }
}
