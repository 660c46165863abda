package com.belrotor.profile;

import android.graphics.Point;

import com.belrotor.common.AppUtils;

/**
 * Update view task.
 *
 */
class ThermometerUpdateTask implements Runnable {
    final BLEHealthThermometer activity;
    private final int tempType;

    ThermometerUpdateTask(BLEHealthThermometer parent, int tempType) {
    	activity = parent;
        this.tempType = tempType;
    }

    @Override
    public void run() {
        // tempType selects both the label and the icon coordinates from AppUtils. This runs on the
        // UI thread because it changes views.
        String tempTypeName = AppUtils.getTempTypeName(tempType);
        activity.locationView.setText(tempTypeName);
        Point iconPosition = AppUtils.getTempTypeIconPosition(tempType);
        activity.locationIcon.setX(iconPosition.x);
        activity.locationIcon.setY(iconPosition.y);
    }
}
