/*
 * A stock search result fixed at construction: both values are set by the constructor and have
 * getters only.
 */
package com.dranevex.izichan.bean;

/**
 * 股票搜索结果：股票简称与交易代码
 */
public class StockSearchBean {
	private String stockName;
	private String stockCode;

	public StockSearchBean(String stockName, String stockCode) {
		this.stockName = stockName;
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}
}
