/*
 * Opens a profile page for the tapped function entry, chosen by the entry's function id, with a
 * push-left transition. Unlike ProfileItemClickListener, it adds no device name or address, only
 * the origin flag.
 */
package com.belrotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.FunctionItem;
import com.belrotor.profile.BLEFindMe;
import com.belrotor.profile.BLEHealthBloodPressure;
import com.belrotor.profile.BLEHealthGlucose;
import com.belrotor.profile.BLEHealthThermometer;
import com.belrotor.profile.BLEHeartRate;
import com.belrotor.profile.BLEProximity;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
	final FunctionsActivity activity;

	FunctionItemClickListener(FunctionsActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FunctionItem fItem = (FunctionItem) parent.getItemAtPosition(position);
		// Ids 1 to 6 map to the find me, proximity, heart rate, thermometer, blood pressure and
		// glucose pages; for example id 3 starts BLEHeartRate.
		int serviceType = fItem.getFunctionId();
		Intent i = null;
		// the flag value 1 marks a start from the functions page
		switch (serviceType) {
		case 1:
			i = new Intent(activity, BLEFindMe.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		case 2:
			i = new Intent(activity, BLEProximity.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		case 3:
			i = new Intent(activity, BLEHeartRate.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		case 4:
			i = new Intent(activity, BLEHealthThermometer.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		case 5:
			i = new Intent(activity, BLEHealthBloodPressure.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		case 6:
			i = new Intent(activity, BLEHealthGlucose.class);
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 1);
			break;
		// Any other id leaves i null, so nothing is started and no transition is played.
		default:
			break;
		}
		if (i != null) {
			activity.startActivity(i);
			// The transition follows startActivity so it applies to this launch; the functions
			// page is not finished and stays beneath the profile page.
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	}

}
