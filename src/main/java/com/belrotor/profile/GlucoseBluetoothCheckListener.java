/*
 * Handles the search button for the glucose screen. It empties both device lists, then asks to
 * turn Bluetooth on if it is off, or starts an LE scan if it is on.
 */
package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

public class GlucoseBluetoothCheckListener implements View.OnClickListener {
    final BLEHealthGlucose activity;

    public GlucoseBluetoothCheckListener(BLEHealthGlucose parent) {
        activity = parent;
    }
    
    @Override
    public void onClick(View view) {
        // Both lists are cleared and refreshed first, so no earlier results remain in either case.
        activity.dataStore.clear();
        activity.deviceListAdapter.clear();
        activity.dataStore.notifyDataSetChanged();
        activity.deviceListAdapter.notifyDataSetChanged();
        // When Bluetooth is off, no scan starts here, not even after the user confirms the dialog.
        if (!activity.bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.bluetoothPromptText);
            builder.setPositiveButton(activity.confirmText, new GlucoseEnableDialogListener(this));
            builder.setNegativeButton(activity.cancelText, null);
            builder.show();
        } else {
            activity.setLeScanEnabled(true);
        }
    }
}
