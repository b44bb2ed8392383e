/*
 * Holds one trade flow record as four strings; instances are collected in HJDetailBean's trade
 * flow list.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class HJFlowBean implements Serializable{
	/**
	 * Fixed at 3, equal to SerialIDDef.HJFlow; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	private String flowId;
	private String tradeDate;
	private String tradeDirect;
	private String tradeMoney;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeDirect() {
		return tradeDirect;
	}

	public void setTradeDirect(String tradeDirect) {
		this.tradeDirect = tradeDirect;
	}

	public String getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
}
