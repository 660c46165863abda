/*
 * Restarts the alarm from the beginning unless it is already playing, so repeated posts do not
 * restart a running alarm.
 */
package com.belrotor.profile;

class ProximityPlayAlarmTask implements Runnable {

	final BLEProximity proximity;
	
	ProximityPlayAlarmTask(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void run() {
	
		if(!proximity.alarmPlayer.isPlaying())
		{
			proximity.alarmPlayer.seekTo(0);
			proximity.alarmPlayer.start();
		}
	}

}
