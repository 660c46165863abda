/*
 * Reflects Bluetooth adapter state changes in a DeviceActivity's tip text, radar animation and
 * device list visibility. Only ACTION_STATE_CHANGED broadcasts are handled; any other action is
 * ignored.
 */
package com.belrotor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class BluetoothStateReceiver extends BroadcastReceiver{
	final DeviceActivity activity;

	BluetoothStateReceiver(DeviceActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing state extra yields -1, which falls to the default branch and changes
			// nothing.
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
			case BluetoothAdapter.STATE_OFF:
				Log.d(DeviceActivity.className,
						"BluetoothAdapter.STATE_OFF");
				activity.tipView
						.setText(activity
								.getString(R.string.please_open_bt));
				// With the adapter off, the radar stops and the tip asks the user to enable
				// Bluetooth.
				activity.setRadarAnimation(false);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				activity.tipView
						.setText(activity
								.getString(R.string.closing_bt));
				break;
			case BluetoothAdapter.STATE_ON:
				Log.d(DeviceActivity.className,
						"BluetoothAdapter.STATE_ON");
				// Once the adapter is on, the tip is hidden and the device list is shown in its
				// place.
				activity.tipView.setVisibility(View.GONE);
				activity.deviceList.setVisibility(View.VISIBLE);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				activity.tipView
						.setText(activity
								.getString(R.string.opening_bt));
				break;
			default:
				break;
			}
		}
	}
}
