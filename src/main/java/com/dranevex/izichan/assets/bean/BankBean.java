/*
 * Holds one bank's code, name and pinyin, plus a tag and a classification number. It is
 * Serializable, so it can be passed whole between components.
 */
package com.dranevex.izichan.assets.bean;

import java.io.Serializable;

public class BankBean implements Serializable {
    /**
     * Each string field defaults to an empty string, so its getter returns "" rather than null
     * until it is set.
     */
    private String bankcode = "";
    private String bankname = "";
    private String zhpinyin = "";
    private String commonTag = "";
    private int num;// 对其中的数据进行分类

    public BankBean() {

    }

    /**
     * Sets only code, name and pinyin; commonTag stays "" and num stays 0.
     */
    public BankBean(String bankcode, String bankname, String zhpinyin) {
        this.bankcode = bankcode;
        this.bankname = bankname;
        this.zhpinyin = zhpinyin;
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

    public String getZhpinyin() {
        return zhpinyin;
    }

    public void setZhpinyin(String zhpinyin) {
        this.zhpinyin = zhpinyin;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

}
