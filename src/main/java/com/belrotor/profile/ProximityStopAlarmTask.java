/*
 * Stops a playing alarm and prepares the player again, so ProximityPlayAlarmTask can later seek to
 * the start and play it.
 */
package com.belrotor.profile;

class ProximityStopAlarmTask implements Runnable {

	final BLEProximity proximity;
	
	ProximityStopAlarmTask(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void run() {
	
		if(proximity.alarmPlayer.isPlaying()) {
			proximity.alarmPlayer.stop();
		
			try {
				proximity.alarmPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
