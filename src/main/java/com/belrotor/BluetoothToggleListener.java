/*
 * Turns the activity's shared Bluetooth adapter on or off to match its toggle button, then has the
 * activity redraw its Bluetooth display from the toggle's checked state, not from the adapter.
 */
package com.belrotor;

import android.view.View;

class BluetoothToggleListener implements View.OnClickListener {
	final DeviceActivity activity;

	 BluetoothToggleListener(DeviceActivity activity) {
		this.activity = activity;
	}

	/**
	 * enable and disable only start the change, and BluetoothStateReceiver reports the final state
	 * later. The UI follows the toggle, and a null adapter skips straight to the UI update.
	 */
	public void onClick(View view) {
		if (activity.toggleButton.isChecked()) {
			// The isEnabled checks skip any request when the adapter is already in the state the
			// toggle asks for, so repeated clicks send nothing extra.
			if (DeviceActivity.bluetoothAdapter != null
					&& !DeviceActivity.bluetoothAdapter.isEnabled()) {
				DeviceActivity.bluetoothAdapter.enable();
			}
		} else {
			if (DeviceActivity.bluetoothAdapter != null
					&& DeviceActivity.bluetoothAdapter.isEnabled()) {
				DeviceActivity.bluetoothAdapter.disable();
			}
		}
		activity.updateBluetoothState(activity.toggleButton
				.isChecked());
	}
}
