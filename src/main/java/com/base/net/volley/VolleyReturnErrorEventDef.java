package com.base.net.volley;

/**
 * Volley返回的错误事件定义
 */
public class VolleyReturnErrorEventDef {
	
	/** 输入参数 */
	public static final String ERROR_INPUT_PARAMTER = "00";
	
	/** 网络未链接 */
	public static final String ERROR_NET_DISCONNECTED = "01";
	
	/** Volley访问错误 */
	public static final String ERROR_VOLLEY = "02";
	
	/** 返回数据出错 */
	public static final String ERROR_RETURN_DATA = "03";

}
