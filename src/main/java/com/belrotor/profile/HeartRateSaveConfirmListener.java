/*
 * Positive choice of the save prompt: stores the record, passing null, then closes the heart rate
 * screen with a slide-left transition.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

import com.belrotor.R;

class HeartRateSaveConfirmListener implements DialogInterface.OnClickListener {


	final HeartRateBackClickListener parent;
	
	HeartRateSaveConfirmListener(HeartRateBackClickListener backClickListener) {
		parent = backClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		

		// The record is saved before the screen is asked to close.
		parent.heartRate.saveRecord(null);
		parent.heartRate.finish();
		parent.heartRate.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
