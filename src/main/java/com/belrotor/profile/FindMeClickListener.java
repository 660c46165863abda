/*
 * Passes a click on its view, with that view, to BLEFindMe.showDeviceWindow.
 */
package com.belrotor.profile;

import android.view.View;

class FindMeClickListener implements View.OnClickListener {
	final BLEFindMe owner;
	FindMeClickListener(BLEFindMe findMe){
		owner=findMe;
	}
	
	@Override
	public void onClick(View v) {
		owner.showDeviceWindow(v);
	}

}
