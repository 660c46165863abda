/*
 * UI-thread task that shows the connection state by switching the select button background and
 * device icon between connected and disconnected images.
 */
package com.belrotor.profile;

import com.belrotor.R;

class ProximityConnectionStateTask implements Runnable {

	final BLEProximity proximity;
	/**
	 * Captured at construction, so the task shows the state it was created with, even if the
	 * shared connected field changes before it runs.
	 */
	private final boolean connected;
	
	ProximityConnectionStateTask(BLEProximity owner, boolean connected) {
		proximity = owner;
		this.connected = connected;
	}
	
	@Override
	public void run() {
		
		if(connected) {
			proximity.selectDeviceButton.setBackground(proximity.getResources().getDrawable(R.drawable.btn_select_device_connected));
			proximity.deviceIconView.setImageResource(R.drawable.ble_device_paired);
		} else {
			proximity.selectDeviceButton.setBackground(proximity.getResources().getDrawable(R.drawable.btn_select_device_disconnected));
			proximity.deviceIconView.setImageResource(R.drawable.ble_device);
		}
	}
}
