/*
 * Public fields with no accessors: a Point, float x/y, a title and a ChartBean.
 */
package com.dranevex.izichan.bean;

import android.graphics.Point;

public class PointBean {
	public Point point;
	public float x;
	public float y;
	public String title;
	public ChartBean dushu;
}
