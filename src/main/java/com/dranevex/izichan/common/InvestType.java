/*
 * Plain holder for one investment field: its code, display name and two drawable resource ids.
 */
package com.dranevex.izichan.common;

/**
 * 投资领域
 * 
 */
public class InvestType {

	public String id = "";
	public String name = "";
	public int colorResourceId = 0;
	public int iconResourceId = 0;
}
