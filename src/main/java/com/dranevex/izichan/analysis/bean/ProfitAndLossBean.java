/*
 * Holds an investment type id, a rate and an amount as strings. ProfitAndLossAdapter reads all
 * three fields directly.
 */
package com.dranevex.izichan.analysis.bean;

public class ProfitAndLossBean {

	public String id;
	public String rate;
	public String money;
	
	public ProfitAndLossBean(String id,String rate, String money) {
		this.id = id;
		this.rate = rate;
		this.money = money;
	}
	

}
