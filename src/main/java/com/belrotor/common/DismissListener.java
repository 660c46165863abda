package com.belrotor.common;

import android.widget.PopupWindow;

/**
 * Empties the popup's device list whenever the popup closes.
 */
class DismissListener implements PopupWindow.OnDismissListener {
	
	final DevicePopup popup2;
	
	DismissListener(DevicePopup popup) {
		this.popup2 = popup;
	}

	@Override
	public void onDismiss() {
		popup2.dataStore.clear();
	}
}
