package com.belrotor.profile;

import android.view.View;

class ProximityDistanceTask implements Runnable {

	final BLEProximity proximity;
	private final int distance;
	
	ProximityDistanceTask(BLEProximity owner, int distance) {
		proximity = owner;
		this.distance = distance;
	}
	
	@Override
	public void run() {
		
		proximity.moveDistanceIndicator(distance);
		
		// A distance above farThreshold raises the alert and one below nearThreshold clears it.
		// Between them nothing changes, so a reading hovering near one value does not toggle the
		// alert. actionIndex 1 to 3 picks lockScreen, playAlarm or the toast.
		if(distance > proximity.farThreshold) {
			proximity.alertLayout.setVisibility(View.VISIBLE);
			proximity.alertMessageView.setText(proximity.alertText + proximity.alertMessage);
		
			switch(proximity.actionIndex)
	        {
	        case 1:
	        	proximity.lockScreen();
	        	break;
	        case 2:
	        	proximity.playAlarm();
	        	break;
	        case 3:
	        	BLEProximity.updateStatusText(proximity, proximity.alertText + proximity.alertMessage, true);
	        	break;
	        }
		} else if(distance < proximity.nearThreshold) {
			proximity.alertLayout.setVisibility(View.GONE);
			proximity.alertMessageView.setText("");
			
			switch(proximity.actionIndex)
	        {
	        case 2:
	        	proximity.stopAlert();
	        	break;
	        case 3:
	        	BLEProximity.updateStatusText(proximity, proximity.alertText + proximity.alertMessage, false);
	        	break;
	        }	
		}	
	}

}
