package com.belrotor.profile;

class ProximityPollThread extends Thread{
	final BLEProximity owner;
	
	ProximityPollThread(BLEProximity proximity){
		owner=proximity;
	}
	
	/**
	 * Calls leService.readRemoteRssi() every 2000 ms while running is true; any exception ends the loop for
	 * good.
	 */
	public void run(){
		try {
			while (owner.running) {
				owner.leService.readRemoteRssi();
				Thread.sleep(2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
