/*
 * Holds one day/rate pair as strings, the element type of HJDetailBean's rate list.
 */
package com.dranevex.izichan.bean;

public class HJRatListBean {
	private String day;
	private String rat;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getRat() {
		return rat;
	}

	public void setRat(String rat) {
		this.rat = rat;
	}

}
