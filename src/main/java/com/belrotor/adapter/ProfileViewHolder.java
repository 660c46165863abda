/*
 * Caches the icon, name, description and operate-button views of a profile row.
 */
package com.belrotor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ProfileViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView description;
	public ImageView operateButton;
}
