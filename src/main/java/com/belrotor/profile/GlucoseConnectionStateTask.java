/*
 * Updates the select button background and the device icon to show whether the device is
 * connected.
 */
package com.belrotor.profile;

import com.belrotor.R;

class GlucoseConnectionStateTask implements Runnable {
    final BLEHealthGlucose activity;
    private final boolean connected;

    GlucoseConnectionStateTask(BLEHealthGlucose parent, boolean flag) {
        activity = parent;
        connected = flag;
    }
    
    @Override
    public void run() {
        if (connected) {
            activity.selectDeviceButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_select_device_connected));
            activity.deviceIcon.setImageResource(R.drawable.ble_device_paired);
        } else {
            activity.selectDeviceButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_select_device_disconnected));
            activity.deviceIcon.setImageResource(R.drawable.ble_device);
        }
    }
}
