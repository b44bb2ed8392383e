/*
 * Carries a risk evaluation result: a risk type, a result text and up to five product suggestions
 * held in the inner EvaluateProductBean type. Both classes are Serializable with fixed version
 * ids. The inner class is not static, so each product must be created from an existing
 * EvaluateBean, as in evaluate.new EvaluateProductBean(), and serializing a product also writes
 * its enclosing EvaluateBean.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * 风险评测实体
 * 
 */
public class EvaluateBean implements Serializable {

    /**
     * Changing this id makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8L;
    /**
     * The five product slots start null and any of them may stay null, so callers of getCash,
     * getStock, getFix, getPe or getOverseas must check before use.
     */
    private EvaluateProductBean cash = null, stock = null, fix = null, pe = null, overseas = null;
    private String riskType;
    private String result;

    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public EvaluateProductBean getCash() {
        return cash;
    }

    public void setCash(EvaluateProductBean cash) {
        this.cash = cash;
    }

    public EvaluateProductBean getStock() {
        return stock;
    }

    public void setStock(EvaluateProductBean stock) {
        this.stock = stock;
    }

    public EvaluateProductBean getFix() {
        return fix;
    }

    public void setFix(EvaluateProductBean fix) {
        this.fix = fix;
    }

    public EvaluateProductBean getPe() {
        return pe;
    }

    public void setPe(EvaluateProductBean pe) {
        this.pe = pe;
    }

    public EvaluateProductBean getOverseas() {
        return overseas;
    }

    public void setOverseas(EvaluateProductBean overseas) {
        this.overseas = overseas;
    }

    /**
     * This is a non-static inner class that keeps a hidden reference to its EvaluateBean, so the
     * outer class must stay Serializable for products to serialize.
     */
    public class EvaluateProductBean implements Serializable {

        /**
         * This id is separate from the outer one; changing it breaks reading any stream that
         * contains a product, including an EvaluateBean that holds one.
         */
        private static final long serialVersionUID = 9L;
        private String type;
        private String productType;
        private String productName;
        private String rate;
        /**
         * The yield and its description are independent Strings; setting one never updates the
         * other.
         */
        private String annualYield;
        private String annualYieldDesc;
        /**
         * The amount, its unit and its description travel as three separate Strings; nothing here
         * combines or checks them.
         */
        private String investMoney;
        private String moneyUnit;
        private String investMoneyDesc;
        private String id;
        private String productFeatures;

        public String getInvestMoneyDesc() {
            return investMoneyDesc;
        }

        public void setInvestMoneyDesc(String investMoneyDesc) {
            this.investMoneyDesc = investMoneyDesc;
        }

        public String getAnnualYieldDesc() {
            return annualYieldDesc;
        }

        public void setAnnualYieldDesc(String annualYieldDesc) {
            this.annualYieldDesc = annualYieldDesc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoneyUnit() {
            return moneyUnit;
        }

        public void setMoneyUnit(String moneyUnit) {
            this.moneyUnit = moneyUnit;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getAnnualYield() {
            return annualYield;
        }

        public void setAnnualYield(String annualYield) {
            this.annualYield = annualYield;
        }

        public String getInvestMoney() {
            return investMoney;
        }

        public void setInvestMoney(String investMoney) {
            this.investMoney = investMoney;
        }

        public String getProductFeatures() {
            return productFeatures;
        }

        public void setProductFeatures(String productFeatures) {
            this.productFeatures = productFeatures;
        }
    }
}
