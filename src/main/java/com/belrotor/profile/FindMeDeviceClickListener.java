/*
 * Handles a tap on the device list. It stops the LE scan first. For device rows (view type 3), it
 * connects the service to the tapped device's address. The chosen name and address go into the
 * owner's pending fields, not its current ones, and the device window is closed.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class FindMeDeviceClickListener implements AdapterView.OnItemClickListener {

	final BLEFindMe owner;
	
	public FindMeDeviceClickListener(BLEFindMe findMe) {
		owner=findMe;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int type;

        // The scan stops on every tap, including taps on rows that are not devices.
        owner.setLeScanEnabled(false);
        type = owner.deviceListAdapter.getItemViewType(position);
        // Only view type 3 does anything. Type 1 and every other type leave the connection as it
        // is.
        switch (type) {
            case 1:
            default:
                break;
            // 设备条目
            case 3:
                DeviceItem item = (DeviceItem) owner.deviceListAdapter.getItem(position);
                BluetoothDevice device = (BluetoothDevice) item.getDevice();
                if (device != null) {
                    String deviceName = device.getName();
                    final String deviceAddress = device.getAddress();

                    // While connected, service.disconnect() runs before the connect call to the new address.
                    if (owner.connected) {
                        owner.service.disconnect();
                    }
             		


                    // The second argument is false here, as in every connect call in this package.
                    owner.service.connect(deviceAddress,false);
                    owner.pendingName = deviceName;
                    owner.pendingAddress = deviceAddress;

                    // deviceWindow may be null, so dismiss() is called only when the window exists.
                    if (owner.deviceWindow!=null) {
                    	owner.deviceWindow.dismiss();
                    }

                }
                break;
        }
    }

}
