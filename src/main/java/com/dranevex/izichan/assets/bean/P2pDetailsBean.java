/*
 * Plain public string fields for P2P details, all null until assigned.
 */
package com.dranevex.izichan.assets.bean;

public class P2pDetailsBean {

	public String valueDate;
	public String investMoney;
	public String waitingIncome;
	public String averageIncome;
	public String periods;
	public String returnType;
}
