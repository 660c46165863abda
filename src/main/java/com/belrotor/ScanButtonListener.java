/*
 * Restarts scanning on click: empties the device list, re-adds the local adapter entry, then turns
 * scanning on.
 */
package com.belrotor;

import android.view.View;

class ScanButtonListener implements View.OnClickListener {
	final DeviceActivity activity;

	 ScanButtonListener(DeviceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.deviceAdapter.clear();
		activity.addLocalAdapterItem();
		activity.setScanning(true);
	}
}
