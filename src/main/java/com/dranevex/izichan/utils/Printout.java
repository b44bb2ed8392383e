/*
 * Prints debug text to standard output only while IsNeedPrint is true, false by default.
 */
package com.dranevex.izichan.utils;

public class Printout {

	public static  boolean  IsNeedPrint = false ;
	
	public static  void println(String  content){
		if(IsNeedPrint)
			System.out.println(content);
	}
}
