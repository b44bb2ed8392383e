/*
 * Describes one bank for searching by code, name or pinyin, with a count and a tag kept alongside.
 * Every String field starts as "" rather than null, so the getters return empty text until a value
 * is set.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * FileName:BankSearchBean
 * Description: 获取 银行所具备的 三个基本属性，编码、名称、拼音
 */
public class BankSearchBean implements Serializable {
    /**
     * Starts at 0 under both constructors and changes only through setNum.
     */
    private int num;
    private String bankcode = "";
    private String bankname = "";
    private String zhpinyin = "";
    private String commonTag = "";

    public BankSearchBean() {
    }

    /**
     * Assigns the three arguments as given, so passing null replaces the "" default with null; num
     * and commonTag keep their defaults.
     */
    public BankSearchBean(String bankcode, String bankname, String zhpinyin) {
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
