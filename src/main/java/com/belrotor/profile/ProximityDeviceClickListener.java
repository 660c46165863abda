/*
 * Handles a tap in the proximity device list. It stops scanning, and for a device row it drops any
 * existing connection, requests a new one, records the device as pending and closes the popup.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class ProximityDeviceClickListener implements AdapterView.OnItemClickListener {

	final BLEProximity proximity;
	
	public ProximityDeviceClickListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		//stop scanning
		BLEProximity.updateScanning(proximity, false);
		
		//handle listview item click event
		final int itemType = proximity.deviceListAdapter.getItemViewType(position);  
		// Only view type 3 rows carry a device. Type 1 and other types do nothing more, though
		// scanning has already been stopped.
		switch (itemType) {  
		case 1:
			break;  

		case 3:  
		    BluetoothDevice device = (BluetoothDevice)((DeviceItem) proximity.deviceListAdapter.getItem(position)).getDevice();  
		 
		    if(device != null){
				String deviceName = device.getName();
				String deviceAddress = device.getAddress();
			    
				//unbind old connection
			    if(proximity.connected) 
			    {
			    	proximity.leService.disconnect();
			    	proximity.leService.close();
			    }
			    
				//start connect
				proximity.leService.connect(deviceAddress, false);
				
				//save this name and address
				proximity.pendingName = deviceName;
				// These pending values become deviceName and deviceAddress only after
				// ProximityGattReceiver finds all three services.
				proximity.pendingAddress = deviceAddress;
					
				//dismiss popup window
				if(proximity.deviceSelectPopup != null)
					proximity.deviceSelectPopup.dismiss();
		    }
			break;  
		default:  
		    break;  
		}  
	}
}
