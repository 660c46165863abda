/*
 * Sets the heart-rate screen's select-device button background and device icon to their connected
 * or disconnected images. The connection flag is fixed when the object is built, and the code
 * changes views, so it must run on the UI thread.
 */
package com.belrotor.profile;

import com.belrotor.R;

class HeartRateConnectionUpdater implements Runnable {
    @Override
    public void run() 
    {
    	if(connected)
    	{
    		heartRate.selectDeviceButton.setBackground(
    				heartRate.getResources().getDrawable(R.drawable.btn_select_device_connected)); 
    		heartRate.deviceIcon.setImageResource(R.drawable.ble_device_paired);
    	}
    	else
    	{
    		heartRate.selectDeviceButton.setBackground(
    				heartRate.getResources().getDrawable(R.drawable.btn_select_device_disconnected)); 
    		heartRate.deviceIcon.setImageResource(R.drawable.ble_device);
    	}
    }

	HeartRateConnectionUpdater(BLEHeartRate heartRate, boolean connected) {
		this.heartRate = heartRate;
		this.connected = connected;
	}
    final BLEHeartRate heartRate;
    private final boolean connected;
}
