package com.belrotor.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;

import com.belrotor.R;

/**
 * Start/stop button. It flips measuring and the button image, and stopping always switches
 * notifications off first.
 */
class HeartRateToggleListener implements View.OnClickListener {

	final BLEHeartRate heartRate;
	
	HeartRateToggleListener(BLEHeartRate owner) {
		heartRate = owner;
	}
	
	@Override
	public void onClick(View v) {

		// With no heart rate characteristic yet, nothing changes and the button keeps its start
		// image.
		if(!heartRate.measuring) {
			BluetoothGattCharacteristic characteristic = heartRate.heartRateChar;

			if(characteristic != null) {
				final int charaProp = characteristic.getProperties();
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
					// If there is an active notification on a characteristic, clear
					// it first so it doesn't update the data field on the user interface.
					if (heartRate.notifyCharacteristic != null) {
						heartRate.bleService.setCharacteristicNotification(heartRate.notifyCharacteristic, false);
						heartRate.notifyCharacteristic = null;
					}
					heartRate.bleService.readCharacteristic(characteristic);
				}
				// The characteristic is kept in notifyCharacteristic so that stop, or the next start,
				// can switch this notification off.
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					heartRate.notifyCharacteristic = characteristic;
					heartRate.bleService.setCharacteristicNotification(characteristic, true);
				}
				heartRate.measuring = true;
				heartRate.startButton.setBackground(heartRate.getResources().getDrawable(R.drawable.btn_stop));
			}
		} else {
			if (heartRate.notifyCharacteristic != null) {
				heartRate.bleService.setCharacteristicNotification(heartRate.notifyCharacteristic, false);
				heartRate.notifyCharacteristic = null;
			}
			heartRate.measuring = false;
			heartRate.startButton.setBackground(heartRate.getResources().getDrawable(R.drawable.btn_start));
		}		
	}

}
