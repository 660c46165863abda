/*
 * Wraps a Bluetooth adapter as a list row with type code 1, returned as a plain Object.
 */
package com.belrotor.item;

import android.bluetooth.BluetoothAdapter;

public class AdapterItem implements ListItem {

	private BluetoothAdapter adapter;
	
	public AdapterItem(BluetoothAdapter btAdapter) {
		adapter = btAdapter;
	}
	
	@Override
	public int getType() {
		return 1;
	}

	public Object getAdapter() {
		return adapter;
	}
}
