/*
 * Ties the heart rate activity's history control to the application's tab state, and holds only
 * the activity passed to its constructor.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;

/**
 * Closes the heart rate screen and selects the third button of the app's shared radio group when
 * one exists.
 */
class HeartRateHistoryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
    	// The close comes first; finish does not destroy the activity at once, so getApplication
    	// still works below.
    	heartRate.finish();
    	
    	// The cast requires the application class to be BluetoothLEApp, or it throws
    	// ClassCastException.
    	final BluetoothLEApp app = (BluetoothLEApp) heartRate.getApplication();
        final RadioGroup radioGroup = app.getRadioGroup();
        if (radioGroup != null) 
        {
            radioGroup.check(R.id.radio_button3);
        }
    }

	HeartRateHistoryClickListener(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    
	final BLEHeartRate heartRate;
}
