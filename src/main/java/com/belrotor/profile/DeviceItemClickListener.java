/*
 * Handles a tap on the device list. It stops scanning and ignores non-device rows. For a device
 * row it drops any current link, starts connecting to the chosen address, remembers the name and
 * address as pending, and closes the popup.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class DeviceItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * On device selected, tries to make connection with it
	 */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
       // Try to connect with the device
        thermometer.setScanning(false);
        // View type 3 marks a device row and type 1 is skipped. Any other type also does nothing.
        int type = thermometer.deviceAdapter.getItemViewType(position);
       
        if(type == 1)
        {
         //nothing to do for this item type
        }
        else if(type == 3)
        {
        	DeviceItem device = (DeviceItem) thermometer.deviceAdapter.getItem(position);
        	BluetoothDevice dev = (BluetoothDevice) device.getDevice();
        	if(dev != null)
        	{
				String newAddress = dev.getAddress();
				String newName = dev.getName();
				// The existing GATT link is disconnected and closed first, so only one connection
				// is held at a time.
				if (thermometer.connected) 
				{
					thermometer.leService.disconnect();
					thermometer.leService.close();
				}
				thermometer.leService.connect(newAddress, false);
				// The pending values become deviceName and deviceAddress only when the GATT
				// receiver finds the needed characteristics after service discovery.
				thermometer.pendingName = newName;
				thermometer.pendingAddress = newAddress;
				
				if(thermometer.popupWindow != null)
				{
					thermometer.popupWindow.dismiss();
				}
        	}
        }
    }

	public DeviceItemClickListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
