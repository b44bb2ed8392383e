/*
 * Holds one fund asset's summary figures with two lists: dated yield rates and trade flows. Both
 * row types are inner classes, so each row is created from an existing YEBDetailBean instance.
 */
package com.dranevex.izichan.assets.bean;

import java.util.List;

public class YEBDetailBean {
    private String assetNo;//资产编号
    private String prodName;//产品名称
    private String prodNo;//产品代码
    private String investMoney;//累计投资
    private String marketValue;//总市值
    private String ytdIncome;//累计收益
    private String annYldRat;//年化收益率
    private String unitYld;//万元收益
    /**
     * Stored by reference and null until set; callers should check for null before iterating.
     */
    private List<YldRat> yldRatList;//七日年化收益
    /**
     * Trade flow rows, also stored by reference and null until setTradeFlowList is called.
     */
    private List<TradeFlow> tradeFlowList;

    public String getAssetNo() {
        return assetNo;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdNo() {
        return prodNo;
    }

    public void setProdNo(String prodNo) {
        this.prodNo = prodNo;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public void setInvestMoney(String investMoney) {
        this.investMoney = investMoney;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getYtdIncome() {
        return ytdIncome;
    }

    public void setYtdIncome(String ytdIncome) {
        this.ytdIncome = ytdIncome;
    }

    public String getAnnYldRat() {
        return annYldRat;
    }

    public void setAnnYldRat(String annYldRat) {
        this.annYldRat = annYldRat;
    }

    public String getUnitYld() {
        return unitYld;
    }

    public void setUnitYld(String unitYld) {
        this.unitYld = unitYld;
    }

    public List<YldRat> getYldRatList() {
        return yldRatList;
    }

    public void setYldRatList(List<YldRat> yldRatList) {
        this.yldRatList = yldRatList;
    }

    public List<TradeFlow> getTradeFlowList() {
        return tradeFlowList;
    }

    public void setTradeFlowList(List<TradeFlow> tradeFlowList) {
        this.tradeFlowList = tradeFlowList;
    }

    /**
     * Not static, so a row must be created from an existing bean, as in outer.new TradeFlow().
     * Serializers that build objects without an enclosing instance may fail on it.
     */
    public class TradeFlow {
        private String flowId;//流水号
        private String tradeDate;//交易发生的日期
        private String tradeDirect;//交易方向
        private String tradeMoney;//投资金额

        /**
         * Takes values in field order: flow id, date, direction, money.
         */
        public TradeFlow(String flowId, String tradeDate, String tradeDirect, String tradeMoney) {
            this.flowId = flowId;
            this.tradeDate = tradeDate;
            this.tradeDirect = tradeDirect;
            this.tradeMoney = tradeMoney;
        }

        public TradeFlow() {
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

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
    }

    /**
     * Also a non-static inner class, so creating a row needs an existing YEBDetailBean instance.
     */
    public class YldRat {
        private String date;//日期
        private String rate;//收益率

        public YldRat() {
        }

        /**
         * Pairs a date with its rate, both kept as text.
         */
        public YldRat(String date, String rate) {
            this.date = date;
            this.rate = rate;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

}
