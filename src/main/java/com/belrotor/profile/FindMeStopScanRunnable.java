/*
 * Ends an LE scan by clearing owner.scanning and passing owner.scanCallback to stopLeScan.
 * stopLeScan stops only a scan started with that same callback.
 */
package com.belrotor.profile;

class FindMeStopScanRunnable implements Runnable {

    final BLEFindMe owner;
    FindMeStopScanRunnable(BLEFindMe findMe){
    	owner=findMe;
    }


    @Override
    public void run() {
        owner.scanning = false;
        owner.bluetoothAdapter.stopLeScan(owner.scanCallback);
    }
}
