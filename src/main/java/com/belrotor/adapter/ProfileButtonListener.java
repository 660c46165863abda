/*
 * Click handler for each profile row's operate button. It gets the row position that getView
 * stored in the button's tag, parsing it from the tag's string form.
 */
package com.belrotor.adapter;

import android.view.View;

class ProfileButtonListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter;
	
	ProfileButtonListener(DeviceListAdapter deviceListAdapter) {
		adapter = deviceListAdapter;
	}

	@Override
	public void onClick(View arg0) {
		Integer newPosition = Integer.parseInt(arg0.getTag().toString());    

	}
 
}
