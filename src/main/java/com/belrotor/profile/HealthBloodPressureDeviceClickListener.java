/*
 * Handles a tap on the device list. It stops the LE scan first. For device rows (view type 3), it
 * connects to the tapped device. Unlike the find-me version, it first disconnects and closes the
 * current link if one is up. The new name and address are held as pending and the device window is
 * closed.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class HealthBloodPressureDeviceClickListener implements AdapterView.OnItemClickListener {

	final BLEHealthBloodPressure owner;
	
	public HealthBloodPressureDeviceClickListener(BLEHealthBloodPressure pressure) {
		this.owner = pressure;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int type;

        // The scan stops on every tap, even when the tapped row is not a device.
        owner.setLeScanEnabled(false);
        type = owner.deviceListAdapter.getItemViewType(position);
        // Only view type 3 triggers a connection. Type 1 and any other type fall through to break.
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

                    // While connected is set, service.disconnect() and then service.close() run before the
                    // connect call.
                    if (owner.connected) {
                        owner.service.disconnect();
                        owner.service.close();
                    }
                    // The second argument is false, as in every connect call in this package.
                    owner.service.connect(deviceAddress,false);
                    // These stay pending until HealthBloodPressureReceiver finds the
                    // blood-pressure service on this device. Only then are they copied into
                    // deviceName and deviceAddress.
                    owner.pendingName = deviceName;
                    owner.pendingAddress = deviceAddress;

                    // deviceWindow may be null, so dismiss() is called only when it exists.
                    if (owner.deviceWindow!=null) {
                    	owner.deviceWindow.dismiss();
                    }

                }
                break;
        }
    }

}
