/*
 * Holds one fund transaction row: flow id, date, direction, money and shares. Fields are declared
 * in scattered places, but they are plain strings with no defaults.
 */
package com.dranevex.izichan.assets.bean;

/**
 * 我的资产-保险产品基金-基金列表对象
 */
public class JJDetailListBean {
    private String flowId;//流水号

    /**
     * Argument order is flow id, date, direction, money, shares, which differs from the order the
     * fields are declared in.
     */
    public JJDetailListBean(String flowId, String tradeDate,
                            String tradeDirect, String tradeMoney, String fundShares) {
        this.flowId = flowId;
        this.tradeDate = tradeDate;
        this.tradeDirect = tradeDirect;
        this.tradeMoney = tradeMoney;
        this.fundShares = fundShares;
    }

    /**
     * Unlike the other fields, this one has no inline comment; it holds the share count as text.
     */
    private String fundShares;

    public String getFundShares() {
        return fundShares;
    }

    public void setFundShares(String fundShares) {
        this.fundShares = fundShares;
    }

    /**
     * Leaves every field null.
     */
    public JJDetailListBean() {
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    private String tradeDate;//交易发生的时间

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeDirect() {
        return tradeDirect;
    }

    public void setTradeDirect(String tradeDirect) {
        this.tradeDirect = tradeDirect;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    private String tradeDirect;//交易方向

    private String tradeMoney;//投资金额

}
