/*
 * Holds one fund entry as plain mutable fields, with a getter and setter for each field and two
 * constructors; it adds no checks or logic, so every value comes back exactly as it was set, null
 * included.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class YEBBean implements Serializable {

    private String babyname;
    private String fundname;
    private String fundcode;
    private String zhpinyin;
    private String ishot;
    private String commonTag;
    /**
     * Primitive, so it reads 0 until setNum is called; neither constructor sets it.
     */
    private int num;

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getCommonTag() {
        return commonTag;
    }

    public void setCommonTag(String commonTag) {
        this.commonTag = commonTag;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getBabyname() {
        return babyname;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getZhpinyin() {
        return zhpinyin;
    }

    public void setZhpinyin(String zhpinyin) {
        this.zhpinyin = zhpinyin;
    }

    /**
     * Sets five of the seven fields; commonTag stays null and num stays 0, so callers that need
     * them must use the setters afterward.
     */
    public YEBBean(String babyname, String fundname, String fundcode, String zhpinyin,String ishot) {
        this.babyname = babyname;
        this.fundname = fundname;
        this.fundcode = fundcode;
        this.zhpinyin = zhpinyin;
        this.ishot = ishot;
    }

    public YEBBean() {
    }
}
