/*
 * Turns GATT broadcasts into ProfilesActivity updates: connection changes set the connected flag
 * and call updateConnectionState, service discovery fills the profile list, and data arrivals go
 * to onDataReceived.
 */
package com.belrotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattUpdateReceiver extends BroadcastReceiver {
	final ProfilesActivity activity;

	 GattUpdateReceiver(ProfilesActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			Log.e(ProfilesActivity.TAG, "bluetooth device connected...");
			activity.connected = true;
			// State 0 is passed for connected and 1 for disconnected.
			activity.updateConnectionState(0);

		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
				.equals(action)) {
			Log.e(ProfilesActivity.TAG, "bluetooth device disconnected...");
			activity.connected = false;
			activity.updateConnectionState(1);

		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// Needs service already set by ProfileServiceConnection; each discovered service
			// becomes one profile row.
			activity.populateServices(activity.service.getSupportedGattServices());

		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
				.equals(action)) {
			String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
			activity.onDataReceived(data);
		}
	}
}
