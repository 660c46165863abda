/*
 * Handles taps on the device list by the adapter's view type: type 2 opens the profiles page for
 * that device, type 3 swaps the entry for a paired entry, and other types are ignored. It shares
 * the scanning flag and scan callback with DeviceActivity and the other scan helpers.
 */
package com.belrotor;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrotor.item.DeviceItem;

class DeviceItemClickListener  implements AdapterView.OnItemClickListener {
		final DeviceActivity activity;

		DeviceItemClickListener(DeviceActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int itemType = activity.deviceAdapter.getItemViewType(position);
			switch (itemType) {
			case 2:
				// device entry: open its profile list
				BluetoothDevice bluetoothDevice = (BluetoothDevice) ((DeviceItem) activity.deviceAdapter
						.getItem(position)).getDevice();
				if (bluetoothDevice != null) {
					String deviceName = bluetoothDevice.getName();
					String deviceAddress = bluetoothDevice.getAddress();
					Intent intent = new Intent(
							activity,
							ProfilesActivity.class);
					// ProfilesActivity reads these two extras in onCreate to title its page and to
					// connect.
					intent.putExtra(
							"DATA_DEVICE_NAME",
							deviceName);
					intent.putExtra(
							"DATA_DEVICE_ADDRESS",
							deviceAddress);
					// Scanning is stopped before leaving so it does not keep running behind the
					// profiles page, and the flag is cleared to match.
					if (activity.scanning) {
						DeviceActivity.bluetoothAdapter
								.stopLeScan(activity.scanCallback);
						activity.scanning = false;
					}
					activity.startActivity(intent);
				} else {
					TextView text1 = (TextView) view
							.findViewById(R.id.ItemTitle);
					TextView text2 = (TextView) view
							.findViewById(R.id.ItemText);
					String deviceName = text1.getText()
							.toString();
					String deviceAddress = text2.getText()
							.toString();
				}
				break;
			case 3:
				// replace the entry by a paired device entry
				BluetoothDevice dev = (BluetoothDevice) ((DeviceItem) activity.deviceAdapter
						.getItem(position)).getDevice();
				// The device is read before removeItem, since removing the entry can shift later
				// positions.
				activity.deviceAdapter.removeItem(position);
				if (dev != null) {
					String deviceAddress = dev.getAddress();
					// A BluetoothDevice is looked up again by address and wrapped with true before
					// being added as a paired entry.
					BluetoothDevice remoteDevice = DeviceActivity.bluetoothAdapter
							.getRemoteDevice(deviceAddress);
					DeviceItem item = new DeviceItem(remoteDevice, true);
					activity.deviceAdapter.addPairedDevice(item);
				} else {
					DeviceItem item = new DeviceItem(null, true);
					activity.deviceAdapter.addPairedDevice(item);
				}
				break;
			default:
				break;
			}
		}
	}
