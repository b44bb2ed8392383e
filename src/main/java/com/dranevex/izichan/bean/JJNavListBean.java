package com.dranevex.izichan.bean;

/**
 * One point of a fund's unit net value history (unitNavList of the fund detail): the day and the
 * unit net value, both kept as text.
 */
public class JJNavListBean {
	private String day;
	/**
	 * The unit net value is text; parse it before charting or comparing.
	 */
	private String unit;

	public String getDay() {
		return day;
	}

	public String getUnit() {
		return unit;
	}

}
