package com.belrotor.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles various events fired by the Service. ACTION_GATT_CONNECTED: connected
 * to a GATT server. ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
 * ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
 * ACTION_DATA_AVAILABLE: received data from the device. This can be a result of
 * read or notification operations.
 */
class HeartRateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// The connected flag is updated before the UI is refreshed from it.
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			heartRate.connected = true;
			heartRate.setConnectionState(heartRate.connected);

		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			heartRate.connected = false;
			heartRate.setConnectionState(heartRate.connected);

		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// The pending name and address become current only after the needed characteristics are
			// found.
			if(heartRate.discoverCharacteristics(heartRate.bleService.getSupportedGattServices()))
			{
				heartRate.deviceName = heartRate.pendingName;
				heartRate.deviceAddress = heartRate.pendingAddress;
				heartRate.deviceNameView.setText(heartRate.deviceName);
			}
			else
			{
				// Otherwise disconnects and reconnects to the last accepted device, if there is
				// one.
				heartRate.bleService.disconnect();
				if (heartRate.deviceAddress != null) 
				{
					// They are reset to the current device, so the next discovery event promotes
					// the same values.
					heartRate.pendingName = heartRate.deviceName;
					heartRate.pendingAddress = heartRate.deviceAddress;
					heartRate.bleService.connect(heartRate.pendingAddress, false);
				}
			}
		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			// getStringExtra returns null if the extra is missing.
			String heartRateData = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
			heartRate.showHeartRateValue(heartRateData);
		}
	}
	
	HeartRateReceiver(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
	final BLEHeartRate heartRate;
}
