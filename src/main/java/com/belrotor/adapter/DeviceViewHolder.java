/*
 * Caches the icon, title and text views of a local or scanned device row.
 */
package com.belrotor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class DeviceViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView text;
}
