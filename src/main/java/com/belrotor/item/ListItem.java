/*
 * Each list row reports an int code that names its kind.
 */
package com.belrotor.item;

public interface ListItem {
	public int getType();
}
