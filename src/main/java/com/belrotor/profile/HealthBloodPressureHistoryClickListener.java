/*
 * Click handler for the blood pressure screen's history control. It closes that screen and
 * switches the application's shared tab group.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;

class HealthBloodPressureHistoryClickListener implements View.OnClickListener {
	/**
	 * Its getApplication must return a BluetoothLEApp, or the cast in onClick throws.
	 */
	final BLEHealthBloodPressure owner;
	
	HealthBloodPressureHistoryClickListener(BLEHealthBloodPressure pressure){
		owner=pressure;
	}

	@Override
	public void onClick(View v) {
		// finish returns at once and the activity is not yet gone, so the same click can still
		// switch the app-wide tab.
		owner.finish();
        // After closing, the app-wide tab group switches to radio_button3; skipped when the
        // application returns no group.
        RadioGroup tabs = ((BluetoothLEApp) owner.getApplication()).getRadioGroup();
        if (tabs != null) {
            tabs.check(R.id.radio_button3);
        }
    }

}
