/*
 * Binds the blood-pressure activity to the local BLE service. On connect it stores the service,
 * finishes the activity if initialize() fails, and otherwise connects to owner.deviceAddress. On
 * disconnect it clears owner.service.
 */
package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

class HealthBloodPressureServiceConnection implements ServiceConnection {
	final BLEHealthBloodPressure owner;
	
	HealthBloodPressureServiceConnection(BLEHealthBloodPressure pressure){
		owner=pressure;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = ((LocalBinder) service).getService();
        if (!owner.service.initialize()) {
            Log.e(BLEHealthBloodPressure.TAG, "Unable to initialize Bluetooth");
            owner.finish();
            // Returning here skips the connect call, since the service could not set up Bluetooth.
            return;
        }

        // This uses whatever deviceAddress the activity holds at bind time, which is null until
        // the receiver first commits a device.
        owner.service.connect(owner.deviceAddress,false);
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;

	}

}
