/*
 * Spinner list of string keys, each drawn with the platform's simple spinner item layout; addItem
 * only appends.
 */
package com.belrotor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The glucose history spinner's list of file keys.
 */
public class HistoryListAdapter extends ArrayAdapter<String> {

	public HistoryListAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
	}

	public void addItem(String key) {
		add(key);
	}
}
