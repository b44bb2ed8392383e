/*
 * Holds app-wide constants: the WeChat app id, and the string codes for the investment fields,
 * which match the id values that InvestTypeDef assigns.
 */
package com.dranevex.izichan.common;

/**
 * 全局常量列表。
 * 
 */
public class Constants {

	/**
	 * 微信需要
	 */
	public static final String APP_ID_WX = "YOUR_WX_APP_ID";

	/**
	 * 投资领域：10，P2P网贷，20，货基（宝宝类），30，银行理财，40，基金，50，股票，60，定期存款，70，票据，80，国债
	 */
	public static final String INVEST_TYPE_P2P = "10";
	public static final String INVEST_TYPE_YEB = "20";
	public static final String INVEST_TYPE_YHLC = "30";
	public static final String INVEST_TYPE_JJ = "40";
	public static final String INVEST_TYPE_GP = "50";
	public static final String INVEST_TYPE_DC = "60";
	public static final String INVEST_TYPE_PJ = "70";
	public static final String INVEST_TYPE_GZ = "80";

}
