/*
 * Adds P2P income, expiry, investment, status and repayment-count fields to the shared
 * investment-record base.
 */
package com.dranevex.izichan.assets.bean;

public class P2pInvestRecordBean extends InvestRecordBean{
	public String WaitingIncome = "";// 待收收益
	public String ReturnMoney = "";// 已收收益
	public String ExpireDate = "";// 到期日
	public String InvestMoney = "";// 累计投资（投资金额）
	public String AverageDailyIncome = "";// 日均收益
	public String status = "";// 是否一直加息
	public String returnPlanCount = "";// 返回的是否还未回款，如果0则全部回款，否则还未回款

}
