/*
 * Empties the popup's device adapter each time the popup window closes.
 */
package com.belrotor.common;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	
	final DevicePopup popup;
	
	DismissListener(DevicePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.dataStore.clear();
	}
}
