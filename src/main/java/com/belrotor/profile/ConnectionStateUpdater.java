/*
 * Sets the thermometer screen's select-device button background and device icon to connected or
 * disconnected images, using the flag fixed at construction. It changes views, so it has to run on
 * the UI thread.
 */
package com.belrotor.profile;

import com.belrotor.R;

class ConnectionStateUpdater implements Runnable {

	/**
	 * Updates the select device button and the device icon when the device connection
	 * status be changed
	 */
    @Override
    public void run() 
    {
    	// The true branch uses the paired icon and the connected button background. The false
    	// branch restores the plain device icon.
    	if(connected)
    	{
    		thermometer.selectDeviceButton.setBackground(
    				thermometer.getResources().getDrawable(R.drawable.btn_select_device_connected)); 
    		thermometer.deviceIcon.setImageResource(R.drawable.ble_device_paired);
    	}
    	else
    	{
    		thermometer.selectDeviceButton.setBackground(
    				thermometer.getResources().getDrawable(R.drawable.btn_select_device_disconnected)); 
    		thermometer.deviceIcon.setImageResource(R.drawable.ble_device);
    	}
    }
    
    ConnectionStateUpdater(BLEHealthThermometer thermometer, boolean connected) {
		this.thermometer = thermometer;
		this.connected = connected;
	}
    final BLEHealthThermometer thermometer;
    private final boolean connected;
}
