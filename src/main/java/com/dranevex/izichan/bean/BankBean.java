/*
 * Holds one bank's id, code, name, logo, login page and sync type, and exposes most of them under
 * accessor names that differ from the field names.
 */
package com.dranevex.izichan.bean;

/**
 * 银行
 * 
 */
public class BankBean {
    private String bankId;
    private String bankCode;
    private String bankName;
    private String bankLogo;
    private String loginPage;  //登录页面
    private String synType;

    /**
     * Accessors are renamed: icon reads bankLogo, name reads bankName, id reads bankId, syncType
     * reads synType and url reads loginPage; only bankCode keeps its field name.
     */
    public String getIcon() {
        return bankLogo;
    }

    public void setIcon(String icon) {
        this.bankLogo = icon;
    }

    public String getName() {
        return bankName;
    }

    public void setName(String name) {
        this.bankName = name;
    }

    public String getId() {
        return bankId;
    }

    public void setId(String id) {
        this.bankId = id;
    }

    public String getSyncType() {
        return synType;
    }

    public void setSyncType(String syncType) {
        this.synType = syncType;
    }

    public String getUrl() {
        return loginPage;
    }

    public void setUrl(String url) {
        this.loginPage = url;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

}
