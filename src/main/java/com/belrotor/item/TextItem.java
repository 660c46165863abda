/*
 * Text-only list row with type code 0; its name comes back as an Object.
 */
package com.belrotor.item;

public class TextItem implements ListItem {
	
	private String name;

	public TextItem(String text) {
		name = text;
	}
	
	@Override
	public int getType() {
		return 0;
	}

	public Object getName() {
		return name;
	}
}
