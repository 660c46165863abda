/*
 * Clears the scanning flag and stops the BLE scan that uses the stored scan callback.
 */
package com.belrotor.profile;

class ProximityStopScanTask implements Runnable {

	final BLEProximity proximity;
	
	ProximityStopScanTask(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void run() {
		proximity.scanning = false;
		proximity.bluetoothAdapter.stopLeScan(proximity.leScanCallback);
	}

}
