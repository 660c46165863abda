/*
 * Wraps a remote Bluetooth device as a list row. Its type code is 2 when built as bonded and 3
 * otherwise, and DevicePopup switches on those two codes.
 */
package com.belrotor.item;

import android.bluetooth.BluetoothDevice;

public class DeviceItem implements ListItem {
	
	private BluetoothDevice device;
	private boolean bonded = false;

	public DeviceItem(BluetoothDevice device, boolean bonded) {
		this.device = device;
		this.bonded = bonded;
	}
	
	
	@Override
	public int getType() {
		if (bonded)
			return 2;
		
		return 3;
	}


	public Object getDevice() {
		return device;
	}


}
