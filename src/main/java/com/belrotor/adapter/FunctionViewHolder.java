/*
 * Caches the icon and title views of one function grid cell.
 */
package com.belrotor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FunctionViewHolder {
	public ImageView icon;
	public TextView title;
}
