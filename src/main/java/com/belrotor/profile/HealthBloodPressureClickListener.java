/*
 * Passes the clicked view to BLEHealthBloodPressure.showDeviceWindow. It keeps no state besides
 * the owner reference.
 */
package com.belrotor.profile;

import android.view.View;

/**
 * 选择设备按钮的动作处理监听器，点击按钮后会显示设备窗口
 */
class HealthBloodPressureClickListener implements View.OnClickListener {
	final BLEHealthBloodPressure owner;
	HealthBloodPressureClickListener(BLEHealthBloodPressure pressure){
		owner=pressure;
	}

	@Override
    public void onClick(View v) {
        owner.showDeviceWindow(v);
    }

}
