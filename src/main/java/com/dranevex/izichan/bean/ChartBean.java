/*
 * Holds one chart point: a total yield and its update time, both as text.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:ChartBean
 * Description:图表实体
 */
public class ChartBean {
    /**
     * totalYield   总收益
     * updateTime   更新日期
     */
    private String totalYield;
    private String updateTime;

    /**
     * Arguments are stored unchanged, yield first and time second; both are Strings, so swapping
     * them compiles without error.
     */
    public ChartBean(String totalYield, String updateTime) {
        this.totalYield = totalYield;
        this.updateTime = updateTime;
    }

    public ChartBean() {
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
