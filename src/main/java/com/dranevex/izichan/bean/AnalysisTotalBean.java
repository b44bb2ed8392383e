/*
 * Carries one analysis overview as fourteen String fields, each with a plain getter and setter and
 * no logic between them. Nothing here is parsed, validated or derived: a score, a rank or a
 * three-month amount is kept exactly as text, so any arithmetic or comparison has to parse it
 * first. Every field starts as null and stays null until its setter is called, and each getter
 * returns whatever was last set.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:AnalysisTotalBean
 * Description:分析总览实体
 */
public class AnalysisTotalBean {
    /**
     * assetManageScore     资管评分
     * abilityDesc          能级描述
     * manageScoreRank      资管排名
     * financialLiquidity   理财流动性
     * investmentDispersion 投资分散化
     * earningPower         获利能力
     * riskResistanceCapacity 抗风险能力
     * assetCategory        资产类别配置
     * investEarning        投资收益分析
     * antiRisk             抗风险配置
     * mobility             流动性配置
     * threeMonthAmount     三月流水
     * riskTypeDesc         风险等级
     */
    private String assetManageScore;  // 资管评分
    private String abilityDesc;       // 能级描述
    /**
     * The rank is text, so comparing two ranks as Strings puts "10" ahead of "9"; parse it before
     * ordering by it.
     */
    private String manageScoreRank;   // 资管排名
    private String financialLiquidity;// 理财流动性
    private String investmentDispersion; // 投资分散化
    private String earningPower;         // 获利能力
    private String riskResistanceCapacity; // 抗风险能力
    private String assetCategory;          // 资产类别配置
    private String investEarning;          // 投资收益分析
    private String antiRisk;               // 抗风险配置
    private String mobility;               // 流动性配置
    private String threeMonthAmount;       // 三月流水
    private String riskTypeDesc ;          //风险等级
    /**
     * This is the only field missing from the block comment above; like the rest it is a plain
     * String with no format check.
     */
    private String shareUrl;               //分享链接

    /**
     * Each accessor pair below only reads or writes its own field; setting one value never changes
     * another, so the fields may be filled in any order.
     */
    public String getAssetManageScore() {
        return assetManageScore;
    }

    public void setAssetManageScore(String assetManageScore) {
        this.assetManageScore = assetManageScore;
    }

    public String getAbilityDesc() {
        return abilityDesc;
    }

    public void setAbilityDesc(String abilityDesc) {
        this.abilityDesc = abilityDesc;
    }

    public String getManageScoreRank() {
        return manageScoreRank;
    }

    public void setManageScoreRank(String manageScoreRank) {
        this.manageScoreRank = manageScoreRank;
    }

    public String getFinancialLiquidity() {
        return financialLiquidity;
    }

    public void setFinancialLiquidity(String financialLiquidity) {
        this.financialLiquidity = financialLiquidity;
    }

    public String getInvestmentDispersion() {
        return investmentDispersion;
    }

    public void setInvestmentDispersion(String investmentDispersion) {
        this.investmentDispersion = investmentDispersion;
    }

    public String getEarningPower() {
        return earningPower;
    }

    public void setEarningPower(String earningPower) {
        this.earningPower = earningPower;
    }

    public String getRiskResistanceCapacity() {
        return riskResistanceCapacity;
    }

    public void setRiskResistanceCapacity(String riskResistanceCapacity) {
        this.riskResistanceCapacity = riskResistanceCapacity;
    }

    public String getAssetCategory() {
        return assetCategory;
    }

    public void setAssetCategory(String assetCategory) {
        this.assetCategory = assetCategory;
    }

    public String getInvestEarning() {
        return investEarning;
    }

    public void setInvestEarning(String investEarning) {
        this.investEarning = investEarning;
    }

    public String getAntiRisk() {
        return antiRisk;
    }

    public void setAntiRisk(String antiRisk) {
        this.antiRisk = antiRisk;
    }

    public String getMobility() {
        return mobility;
    }

    public void setMobility(String mobility) {
        this.mobility = mobility;
    }

    public String getThreeMonthAmount() {
        return threeMonthAmount;
    }

    public void setThreeMonthAmount(String threeMonthAmount) {
        this.threeMonthAmount = threeMonthAmount;
    }

    public String getRiskTypeDesc() {
        return riskTypeDesc;
    }

    /**
     * Passing null is accepted and simply clears the stored description.
     */
    public void setRiskTypeDesc(String riskTypeDesc) {
        this.riskTypeDesc = riskTypeDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
