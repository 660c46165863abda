/*
 * Holds the three values a grid cell needs; they are set only by the constructor, and the class
 * has no setters.
 */
package com.belrotor.item;

/**
 * One cell of the functions grid: its icon, its function id (1-6) and its title.
 */
public class FunctionItem {

	private int iconResId;
	private int functionId;
	private String title;

	public FunctionItem(int iconResId, int functionId, String title) {
		this.iconResId = iconResId;
		this.functionId = functionId;
		this.title = title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getFunctionId() {
		return functionId;
	}

	public String getTitle() {
		return title;
	}
}
