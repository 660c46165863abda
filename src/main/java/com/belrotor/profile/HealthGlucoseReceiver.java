/*
 * Handles the BLE service's broadcasts for the glucose activity with the same flow as the
 * blood-pressure receiver: connection state updates, committing the pending device once the
 * glucose service is found, and showing measurements. The difference is that notification, not
 * indication, is turned on for the measurement characteristic.
 */
package com.belrotor.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrotor.gatt.GattUuids;

class HealthGlucoseReceiver extends BroadcastReceiver {
	final BLEHealthGlucose owner;
	
	HealthGlucoseReceiver(BLEHealthGlucose glucose){
		owner=glucose;
	}
	
	/**
	 * Shows the concentration as a float string and picks the unit from bit 2 of flags. For
	 * example, 0x05 has bit 2 set and gives mol/L, while 0x01 gives kg/L.
	 */
	private void showGlucose(int flags, float conc, String time) {
        owner.glucoseValue.setText(String.valueOf(conc));
        // 标志位第2位表示浓度单位是否为 mol/L
        if ((flags & 4) == 4) {
            owner.glucoseUnitsView.setText("mol/L");
        } else {
            owner.glucoseUnitsView.setText("kg/L");
        }
        // A null time goes straight to setText, which leaves the view empty.
        owner.baseTimeView.setText(time);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action matches no branch, because equals is always called on the constant.
		final String action = intent.getAction();
		// Connect and disconnect both set connected and pass the same value to
		// setConnectionStateOnUiThread; disconnect also clears active.
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			owner.connected = true;
            owner.setConnectionStateOnUiThread(owner.connected);

		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			owner.connected = false;
            owner.setConnectionStateOnUiThread(owner.connected);
			owner.active = false;
		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			Log.d(BLEHealthGlucose.TAG, "get service ok...");
            // A null gattService sends control to the fallback branch below.
            owner.gattService = owner.findServiceByUuid(owner.service.getSupportedGattServices(), GattUuids.GLUCOSE_SERVICE);
            if (owner.gattService != null) {
                // The pending values are committed only once the service is found, so a device
                // without it never replaces the last working one.
                owner.deviceName = owner.pendingName;
                owner.deviceAddress = owner.pendingAddress;
                owner.deviceNameView.setText(owner.deviceName);
                owner.characteristic = owner.findCharacteristicByUuid(owner.gattService, GattUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC);
                owner.service.setCharacteristicNotification(owner.characteristic,true);
            } else {
                // Without the service, service.disconnect() runs; if an earlier device is known, the
                // pending fields are reset to it and it is connected again.
                owner.service.disconnect();
                // When no device was ever committed, deviceAddress is null and the disconnect is
                // final.
                if (owner.deviceAddress != null) {
                    owner.pendingName = owner.deviceName;
                    owner.pendingAddress = owner.deviceAddress;
                    owner.service.connect(owner.pendingAddress,false);
                }
            }

		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			Log.d(BLEHealthGlucose.TAG, "read characteristic value ok...");
			String uuid = intent
					.getStringExtra("com.belrotor.UUID_CHARACTERISTIC");
			// equals is called on uuid, so the UUID extra must be present.
			if (uuid.equals(GattUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC)) {
				float conc = intent.getFloatExtra(
	                        "com.belrotor.EXTRA_DATA_GLUCOSE_CONCENTRATION",0);
				  // Missing extras default to 0, so an absent flags extra gives the kg/L unit.
				  int flags = intent.getIntExtra(
	                        "com.belrotor.EXTRA_DATA_GLUCOSE_FLAGS",0);
				 String timestamp = intent.getStringExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_TIME");
				
				
				Log.i(BLEHealthGlucose.TAG, "read blood pressure value ok...");
				    showGlucose(flags, conc, timestamp);
                

			} else if (uuid.equals(GattUuids.TX_POWER_LEVEL_CHARACTERISTIC)) {

			}
        } else if ("com.example.bluetooth.le.ACTION_DATA_RSSI".equals(action)) {
            int rssi = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);

        } else if ("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)) {
            // Write confirmations are only logged. No state changes.
            Log.d(BLEHealthGlucose.TAG, "write characteristic ok...");

        }

	}

}
