/*
 * Back button handler for the heart rate screen. With recorded measurements it asks whether to
 * save, discard or cancel; with none it closes the screen at once with the slide-left transition.
 */
package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

import com.belrotor.R;

class HeartRateBackClickListener implements View.OnClickListener {

	final BLEHeartRate heartRate;
	
	HeartRateBackClickListener(BLEHeartRate owner) {
		heartRate = owner;
	}
	
	@Override
	public void onClick(View view) {

		if(!heartRate.measurements.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(heartRate);
			builder.setMessage(heartRate.getString(R.string.page_heart_rate_save_data_alert));
			builder.setPositiveButton(heartRate.getString(R.string.tip_yes), new HeartRateSaveConfirmListener(this));
			builder.setNeutralButton(heartRate.getString(R.string.tip_no), new HeartRateDiscardListener(this));
			// A null listener lets cancel just dismiss the dialog and stay on the screen.
			builder.setNegativeButton(heartRate.getString(R.string.tip_cancel), null);
			builder.show();
		} else {
			heartRate.finish();
			heartRate.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
