/*
 * Adds date, amount, income and time fields to the shared investment-record base.
 */
package com.dranevex.izichan.assets.bean;

public class DCInvestRecordBean extends InvestRecordBean{
	public String expireDate;
	public String investMoney;
	public String waitEarnings;
	public String dailyIncome;
	public String createTime;
	public String principalAndIvest;
}
