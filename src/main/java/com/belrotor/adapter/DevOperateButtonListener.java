/*
 * Click handler on a paired-device row's button that reads the row position from the button's tag
 * and starts the operation page with that device and position as intent extras.
 */
package com.belrotor.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import com.belrotor.DevOperateActivity;
import com.belrotor.item.DeviceItem;

/**
 * Opens DevOperateActivity for the paired device whose row position is stored in the clicked
 * button's tag.
 */
class DevOperateButtonListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter;
	
	DevOperateButtonListener(DeviceListAdapter deviceListAdapter) {
		adapter = deviceListAdapter;
	}

	@Override
	public void onClick(View arg0) {
		// The tag is turned to a string and parsed, so it must hold a decimal integer; any other
		// tag throws NumberFormatException.
		int position = Integer.parseInt(arg0.getTag().toString());    
				
		// The item at that position must be a DeviceItem, or the cast throws.
		BluetoothDevice device = (BluetoothDevice)((DeviceItem)adapter.getItem(position)).getDevice();
		
		Intent intent = new Intent();
        // Needed so the start works when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DATA_DEVICE", device);
        intent.putExtra("DATA_DEVICE_POSITION", position);
        // The adapter's context both names the target class and starts it, so the flag above is
        // what lets a non-Activity context start it.
        intent.setClass(adapter.context, DevOperateActivity.class);
		adapter.context.startActivity(intent);   
	}
  
}
