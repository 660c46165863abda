/*
 * Gives ProfilesActivity its BluetoothLeService once bound and connects to the stored device
 * address; clears the reference when the service goes away.
 */
package com.belrotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

class ProfileServiceConnection implements ServiceConnection {
	final ProfilesActivity activity;

	 ProfileServiceConnection(ProfilesActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.e(ProfilesActivity.TAG, "service connection connected...");
		activity.service = ((LocalBinder) service).getService();
		// If initialization fails, the page finishes and no connection is attempted.
		if (!activity.service.initialize()) {
			Log.e(ProfilesActivity.TAG, "Unable to initialize Bluetooth");
			activity.finish();
			return;
		}
		activity.service.connect(activity.deviceAddress, false);
	}

	public void onServiceDisconnected(ComponentName className) {
		Log.e(ProfilesActivity.TAG, "service connection disconnected...");
		// With service null, onResume skips its reconnect.
		activity.service = null;

	}
}
