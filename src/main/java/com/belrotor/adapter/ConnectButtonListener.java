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
class ConnectButtonListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter;
	
	ConnectButtonListener(DeviceListAdapter deviceListAdapter) {
		adapter = deviceListAdapter;
	}

	@Override
	public void onClick(View arg0) {
		int newPosition = Integer.parseInt(arg0.getTag().toString());    
				
		BluetoothDevice ld = (BluetoothDevice)((DeviceItem)adapter.getItem(newPosition)).getDevice();
		
		Intent mIntent = new Intent();
        // Needed so the start works when the context is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("DATA_DEVICE", ld);
        mIntent.putExtra("DATA_DEVICE_POSITION", newPosition);
        mIntent.setClass(adapter.context, DevOperateActivity.class);
		adapter.context.startActivity(mIntent);   
	}
  
}
