/*
 * Long constants; HJFlow and JJFlow equal the serialVersionUID literals in HJFlowBean and
 * JJFlowListBean.
 */
package com.dranevex.izichan.bean;

public class SerialIDDef {
	public static final long UserBean = 1;  //UserBean的序列号
	public static final long UserInof = 2; 
	public static final long HJFlow = 3; 
	public static final long JJFlow = 4; 
	public static final long EvaluateID = 8;
	public static final long EvaluateProductID = 9;
}
