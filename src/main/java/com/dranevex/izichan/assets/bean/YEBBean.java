/*
 * Describes one fund entry for a pick list: short name, full name, code, pinyin, a hot flag and a
 * grouping tag and number. It is Serializable, so it can be passed whole between components.
 */
package com.dranevex.izichan.assets.bean;

import java.io.Serializable;

public class YEBBean implements Serializable {
    private String babyname;//基金简称
    private String fundname;//基金名称
    private String fundcode;//基金代码
    private String zhpinyin;//中文拼音

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    /**
     * Stored as a string, not a boolean; the constructor sets it, and it is null after the
     * no-argument constructor.
     */
    private String ishot;

    public String getCommonTag() {
        return commonTag;
    }

    public void setCommonTag(String commonTag) {
        this.commonTag = commonTag;
    }

    /**
     * Not set by either constructor, so it stays null until setCommonTag is called.
     */
    private String commonTag;
    private int num;// 对其中的数据进行分类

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
     * Sets names, code, pinyin and hot flag; commonTag stays null and num stays 0.
     */
    public YEBBean(String babyname, String fundname, String fundcode, String zhpinyin, String ishot) {
        this.babyname = babyname;
        this.fundname = fundname;
        this.fundcode = fundcode;
        this.zhpinyin = zhpinyin;
        this.ishot = ishot;
    }

    /**
     * Leaves every string null and num at 0.
     */
    public YEBBean() {

    }
}
