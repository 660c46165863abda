/*
 * Shows a connected or disconnected look on BLEHealthBloodPressure by swapping the select-device
 * button background and the device icon. The state comes from the flag fixed when the runnable is
 * built.
 */
package com.belrotor.profile;

import com.belrotor.R;

class HealthBloodPressureConnectionStateRunnable implements Runnable {
    final BLEHealthBloodPressure owner;

    private final boolean connected;
    HealthBloodPressureConnectionStateRunnable(BLEHealthBloodPressure pressure,boolean connected) {
        this.owner=pressure;
        this.connected = connected;
    }


    /**
     * This changes views, which Android allows only on the UI thread, so it must be posted there.
     * One instance always applies the same state.
     */
    @Override
    public void run() {
        if (connected){
            owner.selectDeviceButton.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_device_connected));
            owner.deviceIcon.setImageResource(R.drawable.ble_device_paired);
        }else{
            owner.selectDeviceButton.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_device_disconnected));
            owner.deviceIcon.setImageResource(R.drawable.ble_device);
        }
    }
}
