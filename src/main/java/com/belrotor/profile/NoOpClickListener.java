/*
 * Click listener that ignores every click. The heart-rate reference it stores is never read.
 */
package com.belrotor.profile;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
     //do nothing
    }

	NoOpClickListener(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    
	final BLEHeartRate heartRate;
}
