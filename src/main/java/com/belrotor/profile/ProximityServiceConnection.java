/*
 * Binds the proximity screen to the local BLE service. On connect it stores the service,
 * initializes it and connects to the saved address; if initialization fails it finishes the
 * screen.
 */
package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

class ProximityServiceConnection implements ServiceConnection {

	final BLEProximity proximity;
	
	ProximityServiceConnection(BLEProximity owner) {
		this.proximity = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {

		proximity.leService = ((LocalBinder)service).getService();  
		if (!proximity.leService.initialize()) {  
            Log.e(BLEProximity.TAG, "Unable to initialize Bluetooth");  
            proximity.finish();  
            // Returning skips the connect call after a failed initialize.
            return;
        }  
        // Connects to the saved device address.  
		proximity.leService.connect(proximity.deviceAddress, false);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {

		// Cleared on disconnect, so later users of leService see null.
		proximity.leService = null;  
	}

}
