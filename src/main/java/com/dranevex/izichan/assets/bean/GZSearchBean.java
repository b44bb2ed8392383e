/*
 * Describes one product found by a search: name, code, issue period, holding period and rate. It
 * is Serializable, so it can be passed whole between components.
 */
package com.dranevex.izichan.assets.bean;

import java.io.Serializable;

public class GZSearchBean implements Serializable {
    /**
     * Fields default to empty strings, so getters never return null unless a setter or the
     * constructor stores null.
     */
    private String debtName = "";//产品名称
    private String trdCode = "";//产品代码
    private String issueTime = "";//发行期
    private String holdDate = "";//持有期
    private String debtRate = "";//产品收益率/每万元收益

    public GZSearchBean() {

    }

    /**
     * Arguments follow field order: name, code, issue time, hold date, then rate.
     */
    public GZSearchBean(String debtName, String trdCode, String issueTime, String holdDate, String debtRate) {
        this.debtName = debtName;
        this.trdCode = trdCode;
        this.issueTime = issueTime;
        this.holdDate = holdDate;
        this.debtRate = debtRate;
    }

    public String getDebtName() {
        return debtName;
    }

    public void setDebtName(String debtName) {
        this.debtName = debtName;
    }

    public String getTrdCode() {
        return trdCode;
    }

    public void setTrdCode(String trdCode) {
        this.trdCode = trdCode;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getHoldDate() {
        return holdDate;
    }

    public void setHoldDate(String holdDate) {
        this.holdDate = holdDate;
    }

    public String getDebtRate() {
        return debtRate;
    }

    public void setDebtRate(String debtRate) {
        this.debtRate = debtRate;
    }
}
