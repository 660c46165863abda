/*
 * Neutral choice of the save prompt: closes the heart rate screen without saving the measurements,
 * with the same slide-left transition as the back button.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

import com.belrotor.R;

class HeartRateDiscardListener implements DialogInterface.OnClickListener {


	final HeartRateBackClickListener parent;
	
	HeartRateDiscardListener(HeartRateBackClickListener backClickListener) {
		parent = backClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parent.heartRate.finish();
		parent.heartRate.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	
}
