package com.belrotor.profile;

import android.graphics.Point;

import com.belrotor.common.AppUtils;

/**
 * Update view task.
 *
 */
class ThermometerUpdateTask implements Runnable {
    final BLEHealthThermometer activity;
    private final int position;

    ThermometerUpdateTask(BLEHealthThermometer parent, int pos) {
    	activity = parent;
        position = pos;
    }

    @Override
    public void run() {
        // position selects both the label and the icon coordinates from AppUtils. This runs on the
        // UI thread because it changes views.
        String tempTypeName = AppUtils.getTempTypeName(position);
        activity.locationView.setText(tempTypeName);
        Point positionArray = AppUtils.getTempTypeIconPosition(position);
        activity.locationIcon.setX(positionArray.x);
        activity.locationIcon.setY(positionArray.y);
    }
}
