/*
 * Holds one investment category's id, display name and drawable resource ids.
 */
package com.jalnolin.izichan.common;

public class InvestType {

	public String id = "";
	public String name = "";
	public int colorResourceId = 0;
	public int iconResourceId = 0;
}
