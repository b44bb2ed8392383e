/*
 * Holds one search result row as five display strings. The row is set either all at once through
 * the five-argument constructor or field by field through the setters, and the class is
 * Serializable so a row can go through Java serialization as a whole.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class GZSearchBean implements Serializable {
    /**
     * Every field starts as an empty string, so a bean built with the no-argument constructor
     * never returns null unless a setter is given null.
     */
    private String debtName = "";
    private String trdCode = "";
    private String issueTime = "";
    private String holdDate = "";
    private String debtRate = "";

    public GZSearchBean() {

    }

    /**
     * Arguments are stored exactly as given, null included, replacing the empty-string defaults.
     */
    public GZSearchBean(String debtName, String trdCode, String issueTime,
                        String holdDate, String debtRate) {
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
