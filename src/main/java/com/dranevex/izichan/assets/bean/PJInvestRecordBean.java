/*
 * Adds amount, principal-plus-interest, revenue, due date and daily income to the shared record
 * base.
 */
package com.dranevex.izichan.assets.bean;

public class PJInvestRecordBean extends InvestRecordBean{
	public String InvestMoney = "";//投资金额
	public String Dqbx = "";//待期本息
	public String UncollectedRevenue = "";//预计未收收益
	public String DqDate = "";//到期日
	public String AverageDailyIncome = "";//日均收益

}
