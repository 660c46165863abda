package com.belrotor.profile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belrotor.service.LocalBinder;

/**
 * The ServiceConnection class from BluetoothLeService.
 *
 */
class ThermometerServiceConnection implements ServiceConnection {
    final BLEHealthThermometer activity;

    ThermometerServiceConnection(BLEHealthThermometer parent) {
    	activity = parent;
    }
    
    // the method executed after service is connected.
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Runs after bindService succeeds. The binder is cast to LocalBinder, so the service must
        // run in this process.
        Log.i(BLEHealthThermometer.logTag, "onServiceConnected...");
        activity.leService = ((LocalBinder) service).getService();
        if (!activity.leService.initialize()) {
            Log.e(BLEHealthThermometer.logTag, "Unable to initialize Bluetooth");
            activity.finish();
            return;
        }
        // gatt server to connect remote device.
        activity.leService.connect(activity.deviceAddress, false);
    }

    // the method executed after service disconnected.
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(BLEHealthThermometer.logTag, "onServiceDisconnected...");
        // Cleared so that later users of leService must check it against null after the service is
        // lost.
        activity.leService = null;
    }
}
