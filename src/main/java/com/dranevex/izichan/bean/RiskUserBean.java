/*
 * Holds a user's total asset, risk level and capacity strings, together with the list of
 * RiskProductBean rows that make up the holding.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

public class RiskUserBean{

	
	private String totalAsset;        //总资产
	private String riskLevel;         //风险等级
	private String  percent;          //风险承担能力
	/**
	 * Starts null: getList returns null until setList is called, and afterwards returns the
	 * caller's list itself.
	 */
	private ArrayList<RiskProductBean> list;
	
	
	public ArrayList<RiskProductBean> getList() {
		return list;
	}
	public void setList(ArrayList<RiskProductBean> list) {
		this.list = list;
	}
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
