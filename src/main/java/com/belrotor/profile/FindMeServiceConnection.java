/*
 * Links BLEFindMe to BluetoothLeService. On connection it stores the service on the owner,
 * finishes the activity if initialize fails, and otherwise connects to the owner's deviceAddress.
 */
package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

/**
 * Service connection for binding with the service of Bluetooth gatt client.
 * 
 */
class FindMeServiceConnection implements ServiceConnection {

	final BLEFindMe owner;

	FindMeServiceConnection(BLEFindMe parent) {
		owner = parent;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Service: BluetoothLeService.
		owner.service = ((LocalBinder) service).getService();
		if (!owner.service.initialize()) {
			Log.e(BLEFindMe.TAG, "Unable to initialize Bluetooth");
			owner.finish();
			return;
		}
		owner.service.connect(owner.deviceAddress, false);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Clearing the reference makes the owner see null after the service drops.
		owner.service = null;
	}
}
