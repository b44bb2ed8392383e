/*
 * Holds a total yield and an update time as strings. They are set through the two-argument
 * constructor, or through the setters after using the empty constructor.
 */
package com.dranevex.izichan.analysis.bean;

public class ChartBean {
	private String totalYield;
	private String updateTime;
	
	public ChartBean(String totalYield,String updateTime) {
		this.totalYield = totalYield;
		this.updateTime = updateTime;
	}
	public ChartBean() {}
	public String getTotalYield() {
		return totalYield;
	}
	public void setTotalYield(String totalYield) {
		this.totalYield = totalYield;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
