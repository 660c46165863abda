/*
 * Proximity switch handler: when checked, sets running and starts a new poll thread; when
 * unchecked, clears running.
 */
package com.belrotor.profile;

import android.view.View;

class ProximityCheckListener implements View.OnClickListener{

	final BLEProximity proximity;
	
	ProximityCheckListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
		public void onClick(View view) {
			if(proximity.proximityToggle.isChecked())
			{
				proximity.running = true;
				ProximityPollThread t = new ProximityPollThread(proximity);
				t.start();
			} else {
				// Only the shared flag is cleared; no thread is stopped here.
				proximity.running = false;
			}
		}
	
}
