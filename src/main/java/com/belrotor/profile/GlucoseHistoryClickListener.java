/*
 * Click handler for the glucose screen's history control. It closes that screen and moves the
 * application's shared tab selection.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;

class GlucoseHistoryClickListener implements View.OnClickListener {
    /**
     * Also the source of the Application, which must be a BluetoothLEApp or the cast below throws.
     */
    final BLEHealthGlucose activity;

    GlucoseHistoryClickListener(BLEHealthGlucose parent) {
        activity = parent;
    }
    
    @Override
    public void onClick(View view) {
    	// finish only requests the close, so the activity can still reach its Application on the
    	// next line within the same click.
    	activity.finish();
        // After finishing, selects radio_button3 in the app-wide radio group, if one is
        // registered.
        RadioGroup radioGroup = ((BluetoothLEApp) activity.getApplication()).getRadioGroup();
        if (radioGroup != null) {
            radioGroup.check(R.id.radio_button3);
        }
    }
}
