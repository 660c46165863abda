/*
 * Runs when the user asks for temperature updates. It checks that the measurement characteristic
 * has been found and supports indications before enabling them through the LE service.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;

/**
 * Turns on indications for the temperature measurement characteristic and records it as the
 * active characteristic.
 */
class NotifyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
     	BluetoothGattCharacteristic characteristic = thermometer.tempMeasurementChar;
		// The value is null until service discovery has filled it in, and in that case the click
		// does nothing.
		if(characteristic != null)
		{
			final int charaProp = characteristic.getProperties();
			// If the indicate bit is not set, neither thermometerChar nor the indication state
			// changes.
			if (((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE)) > 0) 
			{
				thermometer.thermometerChar = characteristic;
				thermometer.leService.setCharacteristicIndication(characteristic, true);
			}
		}
    }

	NotifyClickListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
