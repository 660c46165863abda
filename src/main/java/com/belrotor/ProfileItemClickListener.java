/*
 * Opens the profile page for a tapped service row of ProfilesActivity and closes the profile list.
 * The page is chosen by the row's service type and receives the device name and address so it can
 * reach the same device.
 */
package com.belrotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.PairItem;
import com.belrotor.profile.BLEFindMe;
import com.belrotor.profile.BLEHealthBloodPressure;
import com.belrotor.profile.BLEHealthGlucose;
import com.belrotor.profile.BLEHealthThermometer;
import com.belrotor.profile.BLEHeartRate;
import com.belrotor.profile.BLEProximity;

class ProfileItemClickListener implements AdapterView.OnItemClickListener{
	final ProfilesActivity activity;

	 ProfileItemClickListener(ProfilesActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// only service entries open a profile page
		if (activity.profileAdapter.getItemViewType(position) != 20) {
			return;
		}
		PairItem item = (PairItem) activity.profileAdapter
				.getItem(position);
		// Types 1 to 6 match those in FunctionItemClickListener; type 0, which populateServices
		// gives unknown services, starts nothing.
		int serviceType = item.getServiceType();
		Intent i = null;
		switch (serviceType) {
		case 1:
			i = new Intent(activity, BLEFindMe.class);
			break;
		case 2:
			i = new Intent(activity,
					BLEProximity.class);
			break;
		case 3:
			i = new Intent(activity,
					BLEHeartRate.class);
			break;
		case 4:
			i = new Intent(activity,
					BLEHealthThermometer.class);
			break;
		case 5:
			i = new Intent(activity,
					BLEHealthBloodPressure.class);
			break;
		case 6:
			i = new Intent(activity,
					BLEHealthGlucose.class);
			break;
		default:
			break;
		}
		if (i != null) {
			// the flag value 2 marks a start from the profiles page
			i.putExtra("PROFILE_FROM_ACTIVITY_FLAG", 2);
			i.putExtra("DATA_DEVICE_NAME",
					activity.deviceName);
			i.putExtra("DATA_DEVICE_ADDRESS",
					activity.deviceAddress);
			activity.startActivity(i);
			// Finishing destroys ProfilesActivity, whose onDestroy unbinds the service, so the
			// list is not left behind the profile page.
			activity.finish();
		}
	}

}
