package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

import com.belrotor.R;

/**
 * Clears the device lists and starts scanning, asks the user to enable bluetooth first if it is off
 */
public class BluetoothEnableClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v) 
    {
        // Both lists are emptied and refreshed first, so old results disappear even if the user
        // declines the dialog.
        thermometer.dataStore.clear();
        thermometer.deviceAdapter.clear();
        thermometer.dataStore.notifyDataSetChanged();
        thermometer.deviceAdapter.notifyDataSetChanged();
        // If Bluetooth is not currently enabled, display a dialog asking the user
        // to enable it.
        if(!thermometer.bluetoothAdapter.isEnabled())
        {
            AlertDialog.Builder dlg = new AlertDialog.Builder(thermometer);
            dlg.setMessage(thermometer.getString(R.string.tip_bth));
            // The positive button only enables the adapter; a scan is not started from this
            // dialog.
            dlg.setPositiveButton(thermometer.getString(R.string.tip_ok), new EnableBluetoothDialogListener(BluetoothEnableClickListener.this));
            dlg.setNegativeButton(thermometer.getString(R.string.tip_cancel), null);
            dlg.show();
        } else {
           //Enabled, just scaning
        	thermometer.setScanning(true);
        }
    }

	public BluetoothEnableClickListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
