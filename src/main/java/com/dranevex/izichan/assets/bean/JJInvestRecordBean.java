/*
 * Adds income, investment, market value and share fields to the shared investment-record base.
 */
package com.dranevex.izichan.assets.bean;

public class JJInvestRecordBean extends InvestRecordBean {
	public String yestodayIncome = "";//昨日收益
	public String investMoney = "";//累计投资
	public String maketValue = "";//总市值
	public String fundShares=  "0.0"; // 基金份额
}
