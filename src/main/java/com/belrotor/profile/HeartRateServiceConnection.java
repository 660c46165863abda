/*
 * Binds the heart-rate screen to the LE service. On connect it takes the service from the local
 * binder, initializes it, and starts connecting to the screen's deviceAddress. If initialization
 * fails, the screen closes instead. On disconnect the reference is cleared.
 */
package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

class HeartRateServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) 
    {
    	heartRate.bleService = ((LocalBinder) service).getService();
        if (!heartRate.bleService.initialize()) 
        {
        	Log.e(BLEHeartRate.logTag, "Unable to initialize Bluetooth");
        	heartRate.finish();
        	// Returning here stops connect from running on a service that failed to initialize.
        	return;
        }
        // Connects to the device after the initialization.
        heartRate.bleService.connect(heartRate.deviceAddress, false);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) 
    {
        // Code that calls bleService after this point must handle a null reference.
        heartRate.bleService = null;
    }

	HeartRateServiceConnection(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    
	final BLEHeartRate heartRate;
}
