/*
 * Mutable holder for one category circle on the ring chart; it stores whatever values are set and
 * computes nothing.
 */
package com.dranevex.izichan.activity.assets;

/**
 * 环形图上一个资产类别小圆的信息：类别编号、名称、占比、颜色及绘制后的圆心位置
 */
public class CirclePosition {
	/**
	 * id is an int while typeid is a string; id and radius have setters but no getters here.
	 */
	private int id;
	private String typeid;
	private String name;
	private int percentage;
	private int color;
	/**
	 * color and displayColor are separate ints, each set and read on its own, so changing one
	 * leaves the other as it was.
	 */
	private int displayColor;
	private float radius;
	private float x;
	private float y;

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getDisplayColor() {
		return displayColor;
	}

	public void setDisplayColor(int displayColor) {
		this.displayColor = displayColor;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
