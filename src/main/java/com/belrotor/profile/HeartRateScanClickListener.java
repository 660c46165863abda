/*
 * Scan button handler for the heart rate screen: empties both device lists, then either asks to
 * turn Bluetooth on or starts scanning.
 */
package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

import com.belrotor.R;

public class HeartRateScanClickListener implements View.OnClickListener {

	final BLEHeartRate heartRate;
	
	public HeartRateScanClickListener(BLEHeartRate owner) {
		heartRate = owner;
	}
	
	@Override
	public void onClick(View view) {

		heartRate.dataStore.clear();
		heartRate.deviceAdapter.clear();
		heartRate.dataStore.notifyDataSetChanged();
		heartRate.deviceAdapter.notifyDataSetChanged();
		
		// When Bluetooth is off no scan starts here, and the OK button only enables the adapter
		// without starting a scan.
		if(!heartRate.bluetoothAdapter.isEnabled())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(heartRate);
			builder.setMessage(heartRate.getString(R.string.tip_bth));
			builder.setPositiveButton(heartRate.getString(R.string.tip_ok), new BluetoothEnableListener(this));
			builder.setNegativeButton(heartRate.getString(R.string.tip_cancel), null);
			builder.show();
		} else {
			heartRate.setScanning(true);
		}
	}
}
