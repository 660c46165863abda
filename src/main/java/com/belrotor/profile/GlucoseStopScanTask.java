/*
 * Ends a device scan. It clears the scanning flag and stops the scan with the callback instance
 * that started it.
 */
package com.belrotor.profile;

/**
 * Timer task for stopping device searching.
 *
 */
class GlucoseStopScanTask implements Runnable {
    GlucoseStopScanTask(BLEHealthGlucose parent) {
        activity = parent;
    }
    
    final BLEHealthGlucose activity;
    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
    }
}
