/*
 * Holds one fund trade flow as strings: the same four fields as HJFlowBean plus a share count.
 * Instances fill JJDetailBean's trade flow list.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

public class JJFlowListBean implements Serializable {
	/**
	 * Fixed at 4, equal to SerialIDDef.JJFlow; changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 4L;
	private String flowId;
	private String tradeDate;
	private String tradeDirect;
	private String tradeMoney;
	private String fundShares;

	public String getFundShares() {
		return fundShares;
	}

	public void setFundShares(String fundShares) {
		this.fundShares = fundShares;
	}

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
