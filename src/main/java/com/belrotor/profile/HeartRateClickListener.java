/*
 * Opens the heart-rate screen's device popup and passes it the view that was clicked.
 */
package com.belrotor.profile;

import android.view.View;

class HeartRateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        heartRate.showDevicePopup(v);
    }

	HeartRateClickListener(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    
	final BLEHeartRate heartRate;
}
