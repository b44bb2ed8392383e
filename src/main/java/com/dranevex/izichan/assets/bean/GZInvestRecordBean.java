/*
 * Adds invested amount, income, daily average and end date to the shared investment-record base.
 */
package com.dranevex.izichan.assets.bean;

public class GZInvestRecordBean extends InvestRecordBean {
	public String investMoney = "";// 累计投资（投资金额）
	public String allMoney = "";// 合计收益（最近投资收益）
	public String toIncome = "";// 已累计收益（累计收益）
	public String aveDateIncome = "";// 日均收益
	public String endDate = "";// 到期日

}
