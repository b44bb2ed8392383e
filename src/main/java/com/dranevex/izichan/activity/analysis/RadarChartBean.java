/*
 * Plain holder for the evaluation chart: four scores kept as text plus four text lines, with no
 * parsing or checks here.
 */
package com.dranevex.izichan.activity.analysis;

/**
 * 综合评估雷达图数据：四项能力得分（0~100 的数字文本）及各项说明
 */
public class RadarChartBean {
	/**
	 * Scores are strings. RadarChartView.parse turns each into a float, clamps values outside
	 * 0..100 and uses 0 when the text is not a number, so "120" is drawn as 100 and "abc" as 0.
	 */
	private String earningPower;            //财富增值能力
	private String financialLiquidity;      //资产流动性
	private String riskResistanceCapacity;  //抗风险能力
	private String investmentDispersion;    //投资分散度
	/**
	 * RadarChartView reads only the four scores, not line1 to line4, and places the scores
	 * clockwise from the top as earning power, risk resistance, dispersion and liquidity, an order
	 * that differs from the field order.
	 */
	private String line1;
	private String line2;
	private String line3;
	private String line4;

	public String getEarningPower() {
		return earningPower;
	}

	public void setEarningPower(String earningPower) {
		this.earningPower = earningPower;
	}

	public String getFinancialLiquidity() {
		return financialLiquidity;
	}

	public void setFinancialLiquidity(String financialLiquidity) {
		this.financialLiquidity = financialLiquidity;
	}

	public String getRiskResistanceCapacity() {
		return riskResistanceCapacity;
	}

	public void setRiskResistanceCapacity(String riskResistanceCapacity) {
		this.riskResistanceCapacity = riskResistanceCapacity;
	}

	public String getInvestmentDispersion() {
		return investmentDispersion;
	}

	public void setInvestmentDispersion(String investmentDispersion) {
		this.investmentDispersion = investmentDispersion;
	}

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getLine3() {
		return line3;
	}

	public void setLine3(String line3) {
		this.line3 = line3;
	}

	public String getLine4() {
		return line4;
	}

	public void setLine4(String line4) {
		this.line4 = line4;
	}
}
