/*
 * Handles a tap in the heart rate device list. It stops scanning, and for a device row it drops
 * any existing connection, requests a new one, records the device as pending and closes the popup.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class HeartRateDeviceClickListener implements AdapterView.OnItemClickListener {

	final BLEHeartRate heartRate;
	
	public HeartRateDeviceClickListener(BLEHeartRate owner) {
		heartRate = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		//stop scanning
		heartRate.setScanning(false);
		
		//handle listview item click event
		final int itemType = heartRate.deviceAdapter.getItemViewType(position);  
		// Only view type 3 rows carry a device. Type 1 and other types do nothing more, though
		// scanning has already been stopped.
		switch (itemType) {  
		case 1:
			break;  

		case 3:  
		    BluetoothDevice device = (BluetoothDevice)((DeviceItem) heartRate.deviceAdapter.getItem(position)).getDevice();  
		 
		    if(device != null){
				String deviceName = device.getName();
				String deviceAddress = device.getAddress();
			    
				//unbind old connection
			    if(heartRate.connected) 
			    {
			    	heartRate.bleService.disconnect();
			    	heartRate.bleService.close();
			    }
			    
				//start connect
				heartRate.bleService.connect(deviceAddress, false);
				
				//save this name and address
				heartRate.pendingName = deviceName;
				// Name and address are kept as pending rather than current, since the connection
				// has only been requested at this point.
				heartRate.pendingAddress = deviceAddress;
					
				//dismiss popup window
				if(heartRate.popupWindow != null)
					heartRate.popupWindow.dismiss();
		    }
			break;  
		default:  
		    break;  
		}  
	}
}
