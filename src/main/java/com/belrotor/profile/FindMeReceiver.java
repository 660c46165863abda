package com.belrotor.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles various events fired by the Service. ACTION_GATT_CONNECTED: connected
 * to a GATT server. ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
 * ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
 * ACTION_DATA_AVAILABLE: received data from the device. This can be a result of
 * read or notification operations.
 */
class FindMeReceiver extends BroadcastReceiver{
	/**
	 * The connected flag follows the GATT link: true when connected, false when disconnected.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			findMe.connected = true;
			findMe.updateConnectionState(findMe.connected);

		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			findMe.connected = false;
			findMe.updateConnectionState(findMe.connected);

		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// The pending device becomes current only if the find-me characteristic is found, and
			// then the alert level is read.
			if(findMe.findFindMeCharacteristic(findMe.service.getSupportedGattServices()))
			{
				findMe.deviceName = findMe.pendingName;
				findMe.deviceAddress = findMe.pendingAddress;
				findMe.deviceNameView.setText(findMe.deviceName);
				findMe.readAlertLevel();
			}
			else
			{
				// Otherwise disconnects and reconnects to the last accepted device, if any.
				findMe.service.disconnect();
				if (findMe.deviceAddress != null) 
				{
					findMe.pendingName = findMe.deviceName;
					findMe.pendingAddress = findMe.deviceAddress;
					findMe.service.connect(findMe.pendingAddress, false);
				}
			}
		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			// -1 when the extra is absent; it is passed on unchanged.
			int alertLevel = intent.getIntExtra(
					"com.example.bluetooth.le.EXTRA_DATA", -1);
			findMe.checkAlertLevel(alertLevel);
			Log.i(BLEFindMe.TAG, "read characteristic ok");

		} else if ("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)) {
			Log.i(BLEFindMe.TAG, "write characteristic ok");
		}
	}
	
	FindMeReceiver(BLEFindMe findMe) {
		this.findMe = findMe;
	}
	
	final BLEFindMe findMe;
}
