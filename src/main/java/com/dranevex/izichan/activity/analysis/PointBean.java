/*
 * Holds one point of the line chart: screen position plus the ChartBean it shows.
 */
package com.dranevex.izichan.activity.analysis;

import android.graphics.Point;

import com.dranevex.izichan.analysis.bean.ChartBean;

/**
 * 自定义折线图图形对象
 *
 */
public class PointBean {
	public float x;
	public float y;
	public Point point;
	public String title;
	public ChartBean dushu;//该点对应的数据

}
