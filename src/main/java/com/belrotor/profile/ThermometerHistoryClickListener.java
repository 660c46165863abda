/*
 * Click handler for the thermometer screen's history control. It closes the screen and then moves
 * the application-wide tab selection.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;

/**
 * Closes the thermometer screen and selects the third button of the app's shared radio group.
 */
class ThermometerHistoryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
    	// finish only requests the close, so the activity and its Application are still reachable
    	// in the rest of this click.
    	thermometer.finish();
    	
    	// The application must be a BluetoothLEApp, or this cast throws.
    	final BluetoothLEApp app = (BluetoothLEApp) thermometer.getApplication();
        final RadioGroup radioGroup = app.getRadioGroup();
        // If the app holds no radio group, the screen still closes.
        if (radioGroup != null) 
        {
            radioGroup.check(R.id.radio_button3);
        }
    }

	ThermometerHistoryClickListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
