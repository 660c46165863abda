/*
 * Closes the glucose screen and plays the push-left animation for the transition.
 */
package com.belrotor.profile;

import android.view.View;

import com.belrotor.R;

class GlucoseExitClickListener implements View.OnClickListener {
    final BLEHealthGlucose activity;

    GlucoseExitClickListener(BLEHealthGlucose parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
