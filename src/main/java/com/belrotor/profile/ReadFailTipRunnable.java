/*
 * Starts a read of the temperature-type characteristic and shows a toast when the LE service
 * refuses the request. tempTypeChar must already be set.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.widget.Toast;

import com.belrotor.R;

class ReadFailTipRunnable implements Runnable {
    @Override
    public void run()
    {
        // Read the temperature type, tip the user if the read fails
        final int tempTypeProp = thermometer.tempTypeChar.getProperties();
        // A characteristic without the read property is skipped without any message.
        if (((tempTypeProp & BluetoothGattCharacteristic.PROPERTY_READ)) > 0) 
        {
        	// False means the read request could not be started. A successful read arrives later
        	// as a data broadcast.
        	if(!thermometer.leService.readCharacteristic(thermometer.tempTypeChar))
        	{
        		Toast.makeText(thermometer, R.string.tip_read_fail, Toast.LENGTH_LONG).show();
        	}
	    }
    }

	ReadFailTipRunnable(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
