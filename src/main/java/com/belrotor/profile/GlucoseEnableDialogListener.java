/*
 * Asks the adapter to turn Bluetooth on after the user confirms; it does not start a scan.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class GlucoseEnableDialogListener implements DialogInterface.OnClickListener {
    final GlucoseBluetoothCheckListener outer;

    GlucoseEnableDialogListener(GlucoseBluetoothCheckListener parent) {
        outer = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.bluetoothAdapter.enable();
    }
}
