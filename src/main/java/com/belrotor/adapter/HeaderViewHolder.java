/*
 * Caches the title view of a section header row.
 */
package com.belrotor.adapter;

import android.widget.TextView;

public class HeaderViewHolder {
	public TextView title;
}
