/*
 * Binds the glucose activity to the local BLE service. On connect it stores the service, finishes
 * the activity if initialize() fails, and otherwise connects to owner.deviceAddress. On disconnect
 * it sets owner.service to null.
 */
package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

class HealthGlucoseServiceConnection implements ServiceConnection {
	final BLEHealthGlucose owner;
	
	HealthGlucoseServiceConnection(BLEHealthGlucose glucose){
		owner=glucose;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = ((LocalBinder) service).getService();
        if (!owner.service.initialize()) {
            Log.e(BLEHealthGlucose.TAG, "Unable to initialize Bluetooth");
            owner.finish();
            // Returning here skips the connect call, since Bluetooth could not be set up.
            return;
        }

        // This uses the deviceAddress held at bind time, which stays null until the receiver first
        // commits a device.
        owner.service.connect(owner.deviceAddress,false);
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;

	}

}
