/*
 * Adds product name and code, amounts, expiry, pending income, daily income and creation time to
 * the shared record base.
 */
package com.dranevex.izichan.assets.bean;

public class YHLCInvestRecordBean extends InvestRecordBean{
	public String prodName = "";//产品名称
	public String prodNo = "";// 产品代码
	public String investMoney = "";// 累计投资（投资金额）
	public String expireDate = "";
	public String waitIncome = "";// 未收收益（带收收益）
	public String expireSum = "";
	public String averageIncome = "";// 日均收益
	public String createTime = "";
}
