/*
 * Locks the screen if device admin was active when the task started; otherwise it requests admin
 * and skips locking on this run.
 */
package com.belrotor.profile;

class ProximityLockTask implements Runnable {

	final BLEProximity proximity;
	
	ProximityLockTask(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void run() {
		
		boolean isAdminActive = proximity.devicePolicyManager.isAdminActive(proximity.adminComponent);
		if(!isAdminActive) {
			proximity.requestDeviceAdmin();
		}
		
		if(isAdminActive)
			proximity.devicePolicyManager.lockNow();
	}

}
