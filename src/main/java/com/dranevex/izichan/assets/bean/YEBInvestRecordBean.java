/*
 * Adds income, investment and market value to the shared record base.
 */
package com.dranevex.izichan.assets.bean;

public class YEBInvestRecordBean extends InvestRecordBean {
	public String yestodayIncome = "";//昨日收益 （七日年化收益率）
	public String investMoney = "";//累计投资（投资金额）
	public String maketValue = "";//总市值（持有份额）

}
