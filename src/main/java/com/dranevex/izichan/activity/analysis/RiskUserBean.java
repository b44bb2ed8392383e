/*
 * Holds one risk level's entry as parsed from JSON: level code, total asset and percent, all as
 * strings. RiskFragment needs percent to parse as a whole number.
 */
package com.dranevex.izichan.activity.analysis;

public class RiskUserBean {

	private String riskLevel;
	private String totalAsset;
	private String percent;
	
	public String getRiskLevel() {
		return riskLevel;
	}
	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}
	public String getTotalAsset() {
		return totalAsset;
	}
	public void setTotalAsset(String totalAsset) {
		this.totalAsset = totalAsset;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	
}
