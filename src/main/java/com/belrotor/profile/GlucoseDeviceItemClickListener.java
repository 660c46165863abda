/*
 * Connects to a device picked from the list. It stops any scan, switches the service to the chosen
 * address, records the choice as pending and closes the device window.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.belrotor.item.DeviceItem;

public class GlucoseDeviceItemClickListener implements AdapterView.OnItemClickListener {
    final BLEHealthGlucose activity;

    public GlucoseDeviceItemClickListener(BLEHealthGlucose parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int pos, long id) {
        // Scanning is stopped first, so the list stays as it is during the connect.
        activity.setLeScanEnabled(false);
        int itemViewType = activity.deviceListAdapter.getItemViewType(pos);
        // Only items whose view type is 3 are acted on.
        if (itemViewType != 1 && itemViewType == 3) {
            DeviceItem deviceItem = (DeviceItem) activity.deviceListAdapter.getItem(pos);
            BluetoothDevice device = (BluetoothDevice) deviceItem.getDevice();
            if (device != null) {
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                // When connected is set, the existing connection is dropped and closed before
                // the new connect.
                if (activity.connected == true) {
                    activity.service.disconnect();
                    activity.service.close();
                }
                activity.service.connect(deviceAddress, false);
                // Only the pending fields change here; deviceName and deviceAddress on the
                // activity stay as they were.
                activity.pendingName = deviceName;
                activity.pendingAddress = deviceAddress;
                if (activity.deviceWindow != null) {
                    activity.deviceWindow.dismiss();
                }
            }
        }
    }
}
