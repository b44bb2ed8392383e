/*
 * Holds a risk type string with its description text, both null until set.
 */
package com.dranevex.izichan.bean;

public class RiskLevelBean{

	private String riskType;
	private String riskTypeDesc;


	public String getRiskType() {
		return riskType;
	}
	public void setRiskType(String riskType) {
		this.riskType = riskType;
	}
	public String getRiskTypeDesc() {
		return riskTypeDesc;
	}
	public void setRiskTypeDesc(String riskTypeDesc) {
		this.riskTypeDesc = riskTypeDesc;
	}
}
