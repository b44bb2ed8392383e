package com.dranevex.izichan.assets.bean;

/**
 * Stock investment record; all fields start as empty strings.
 */
public class GPInvestRecordBean extends InvestRecordBean {
	public String stockCode = "";// 证券代码
	public String pricePerShare = "";// 每股盈亏
	public String holdNum = "";// 持有份额
	public String changeRate = "";// 浮动收益率
	public String investMoney = "";// 累计投资
	public String incomeMoney = "";// 累计收益
	public String allMoney = "";// 总市值

}
