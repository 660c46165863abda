/*
 * Opens the glucose screen's device window next to the tapped view.
 */
package com.belrotor.profile;

import android.view.View;

class GlucoseClickListener implements View.OnClickListener {
    final BLEHealthGlucose activity;

    GlucoseClickListener(BLEHealthGlucose parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.showDeviceWindow(view);
    }
}
