/*
 * One-method callback with no arguments and no result.
 */
package com.dranevex.izichan.activity;

/**
 * MyDialog 完成后的回调
 */
public interface IMyDialogInf {
	void dosth();
}
