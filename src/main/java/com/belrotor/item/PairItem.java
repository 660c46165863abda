package com.belrotor.item;

/**
 * Row holding two texts plus a position and a count, type code 20. index and size are stored as
 * given, with no range check.
 */
public class PairItem implements ListItem {

	private String firstText;
	private String secondText;
	
	private int index;
	private int size;
	
	
	public PairItem(String first, String second, int index, int size) {
		this.firstText = first;
		this.secondText = second;
		this.index = index;
		this.size = size;
	}
	
	@Override
	public int getType() {
		return 20;
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getSize() {
		return size;
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}
}
