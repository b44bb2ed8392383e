/*
 * Carries one stock holding's summary figures and its transaction history as an array of StockList
 * rows.
 */
package com.dranevex.izichan.assets.bean;

public class GPDetailBean {
    private String stockName;//证券名称
    private String stockCode;//证券代码
    private String allMoney;//总市值
    private String floatRate;//浮动收益率
    private String currentPrice;//当前价格
    private String holdNum;//资产份额
    private String dataUpdateTime;//数据更新时间
    private String floatMoney;//浮动盈亏
    private String investMoney;//累计投资
    private String incomeMoney;//累计收益
    /**
     * Transaction rows for this holding, stored as the given array reference; it stays null after
     * the no-argument constructor.
     */
    private StockList[] list;

    /**
     * Arguments are taken in field order, name and code first and the transaction array last. All
     * values are strings, so any arithmetic needs parsing by the caller.
     */
    public GPDetailBean(String stockName, String stockCode,
                        String allMoney, String floatRate, String currentPrice,
                        String holdNum, String dataUpdateTime, String floatMoney,
                        String investMoney, String incomeMoney, StockList[] list) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.allMoney = allMoney;
        this.floatRate = floatRate;
        this.currentPrice = currentPrice;
        this.holdNum = holdNum;
        this.dataUpdateTime = dataUpdateTime;
        this.floatMoney = floatMoney;
        this.investMoney = investMoney;
        this.incomeMoney = incomeMoney;
        this.list = list;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public GPDetailBean() {
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getFloatRate() {
        return floatRate;
    }

    public void setFloatRate(String floatRate) {
        this.floatRate = floatRate;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getHoldNum() {
        return holdNum;
    }

    public void setHoldNum(String holdNum) {
        this.holdNum = holdNum;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public String getFloatMoney() {
        return floatMoney;
    }

    public void setFloatMoney(String floatMoney) {
        this.floatMoney = floatMoney;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public void setInvestMoney(String investMoney) {
        this.investMoney = investMoney;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this bean.
     */
    public StockList[] getList() {
        return list;
    }

    public void setList(StockList[] list) {
        this.list = list;
    }

    /**
     * One transaction row. It is a static nested class, so it can be created without a
     * GPDetailBean instance.
     */
    public static class StockList {
        private String recordDate; //交易日期
        private String transType; //买入，卖出
        private String transNum; //交易数量
        private String transMoney;//交易金额
        private String flowNo;//流水号

        /**
         * Takes values in field order: date, type, quantity, amount and then flow number.
         */
        public StockList(String recordDate, String transType, String transNum,
                         String transMoney, String flowNo) {
            this.recordDate = recordDate;
            this.transType = transType;
            this.transNum = transNum;
            this.transMoney = transMoney;
            this.flowNo = flowNo;
        }

        /**
         * Leaves every field null for setter-based filling.
         */
        public StockList() {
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

        public String getFlowNo() {
            return flowNo;
        }

        public void setFlowNo(String flowNo) {
            this.flowNo = flowNo;
        }
    }

}
