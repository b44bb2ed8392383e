/*
 * Public-field tag item; childArrayText defaults to empty, the other fields to null or 0.
 */
package com.dranevex.izichan.bean;

public class TagItemBean {
	public String childArrayText = "";
	public int tagIndex;
	public String tagName;
	public String tagId;
}
