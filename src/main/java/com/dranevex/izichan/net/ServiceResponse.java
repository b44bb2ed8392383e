/*
 * Plain holder for a server reply; beans stays untyped for the caller to cast.
 */
package com.dranevex.izichan.net;

/**
 * 服务器接口的反馈：{"status","message","functionId","beans"}
 */
public class ServiceResponse {

	public String status;
	public String message;
	public String functionId;
	public Object beans;
}
