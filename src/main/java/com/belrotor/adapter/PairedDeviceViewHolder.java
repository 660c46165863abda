/*
 * Caches the views of a paired-device row, including the operate button.
 */
package com.belrotor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PairedDeviceViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView text;
	public ImageView button;
}
