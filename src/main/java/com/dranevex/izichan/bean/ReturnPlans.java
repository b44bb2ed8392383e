/*
 * Holds one scheduled return entry as four strings, and is Serializable so instances can go
 * through Java serialization.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class ReturnPlans implements Serializable{
	private String returnMoney;
	private String investIncome;
	private String returnDate;
	private String status;
	
	
	
	public String getReturnMoney() {
		return returnMoney;
	}


	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}


	public String getInvestIncome() {
		return investIncome;
	}


	public void setInvestIncome(String investIncome) {
		this.investIncome = investIncome;
	}


	public String getReturnDate() {
		return returnDate;
	}


	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Leaves every field null; fill it through the setters.
	 */
	public ReturnPlans(){
		
	}
	
	/**
	 * Sets all four fields at once in the order money, income, date, status. The arguments are
	 * stored as given, null included.
	 */
	public ReturnPlans(String returnMoney,String investIncome, String returnDate,String status){
		this.returnMoney = returnMoney;
		this.investIncome = investIncome;
		this.returnDate = returnDate;
		this.status = status;
	}
}
