/*
 * Pairs two total strings with two lists of ProfitLossChildBean, one for the profit side and one
 * for the loss side. Both lists share the same element type.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

public class ProfitAndLossBean {

	private String profitIncome; // 总盈利
	private String lossIncome;   // 总亏损
	/**
	 * Neither list has an initializer, so their getters return null until the setters are called.
	 */
	private ArrayList<ProfitLossChildBean> profitList;
	private ArrayList<ProfitLossChildBean> lossList;

	public String getProfitIncome() {
		return profitIncome;
	}

	public void setProfitIncome(String profitIncome) {
		this.profitIncome = profitIncome;
	}

	public String getLossIncome() {
		return lossIncome;
	}

	public void setLossIncome(String lossIncome) {
		this.lossIncome = lossIncome;
	}

	public ArrayList<ProfitLossChildBean> getProfitList() {
		return profitList;
	}

	public void setProfitList(ArrayList<ProfitLossChildBean> profitList) {
		this.profitList = profitList;
	}

	public ArrayList<ProfitLossChildBean> getLossList() {
		return lossList;
	}

	public void setLossList(ArrayList<ProfitLossChildBean> lossList) {
		this.lossList = lossList;
	}

}
