/*
 * Saves the collected heart-rate measurements. It warns if there are none, and clears them only
 * after a successful save, with a toast for each outcome.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.Toast;

import com.belrotor.R;

class SaveDataClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
        // Checking first avoids calling saveRecord when there are no measurements.
        if(heartRate.measurements.isEmpty())
        {
            Toast.makeText(heartRate,heartRate.getString(R.string.page_heart_rate_save_data),Toast.LENGTH_LONG).show();
            return;
        }
        boolean succeed = heartRate.saveRecord(null);
        if(succeed)
        {
        	// Measurements are cleared only on success, so a failed save keeps them for another
        	// attempt.
        	heartRate.measurements.clear();
            Toast.makeText(heartRate,heartRate.getString(R.string.page_heart_rate_save_data_ok),Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(heartRate,heartRate.getString(R.string.page_heart_rate_save_data_fail),Toast.LENGTH_LONG).show();
        }
    }

	SaveDataClickListener(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    
	final BLEHeartRate heartRate;
}
