/*
 * Records one stock trade as six Strings: date, type, quantity, price, amount and serial number.
 * No no-argument constructor is declared, so it can only be built through its six-argument
 * constructor. It is Serializable.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * FileName:GPTradingBean
 * Description:股票交易记录实体
 */
public class GPTradingBean implements Serializable {
    /**
     * recordDate      交易日期
     * transType       交易类型
     * transNum        成交数量
     * flowNo          流水号
     * stockPrice      股价
     * transMoney      成交金额
     */
    private String recordDate;
    private String transType;
    private String transNum;
    /**
     * Nothing checks that transMoney equals stockPrice times transNum; each value is kept as
     * supplied.
     */
    private String transMoney;
    private String stockPrice;
    /**
     * flowNo can be changed later through setFlowNo, like any other field.
     */
    private String flowNo;

    /**
     * Arguments run date, type, quantity, money, price, flow number, which differs from the block
     * comment's order; all are Strings, so swapping price and money compiles silently.
     */
    public GPTradingBean(String recordDate, String transType, String transNum, String transMoney, String stockPrice, String flowNo) {
        this.recordDate = recordDate;
        this.transType = transType;
        this.transNum = transNum;
        this.transMoney = transMoney;
        this.stockPrice = stockPrice;
        this.flowNo = flowNo;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public String getTransMoney() {
        return transMoney;
    }

    public void setTransMoney(String transMoney) {
        this.transMoney = transMoney;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(String stockPrice) {
        this.stockPrice = stockPrice;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }
}
