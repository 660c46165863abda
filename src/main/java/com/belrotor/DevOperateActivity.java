/*
 * Shows one Bluetooth device passed in the launching intent and lets the user unpair it. The
 * device and its list position arrive as extras, and onCreate takes the shared DeviceListAdapter
 * from the application object. A click on the remove-bond row removes the bond by reflection when
 * the device is bonded. It then swaps the list entry for a fresh DeviceItem and finishes.
 */
package com.belrotor;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.item.DeviceItem;

import java.lang.reflect.Method;

public class DevOperateActivity extends Activity implements OnClickListener{

	private final static String TAG = DevOperateActivity.class.getSimpleName();
	
	private BluetoothDevice device;
	private BluetoothLEApp app;
	private DeviceListAdapter adapter;
	
	private TextView deviceName;
	private String deviceNameStr;
	private String deviceAddrStr;
	private int position;
	private LinearLayout removeBond;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutRemoveBond:
			try{
				// A device with no bond only logs and still reaches the list replacement below. A
				// device in BOND_BONDING matches neither branch and does the same.
				if(device.getBondState()==BluetoothDevice.BOND_NONE){ 
					Log.d(TAG,getString(R.string.no_paired)); 
				} else if(device.getBondState()==BluetoothDevice.BOND_BONDED) { 
					// removeBond is reached through reflection. A failure is printed or returns
					// false, and leaves the list and the page as they are.
					Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
					Log.d(TAG,getString(R.string.cancel_paired)); 
					if (!(Boolean) removeBondMethod.invoke(device))
						return;
				}
			}catch(Exception e){ 
				e.printStackTrace();
				return;
			}
			
			// Unless the unpair failed, the entry at the given position is replaced by a new item
			// for the same device, and the page closes.
			adapter.removeItem(position);
			
			DeviceItem item = new DeviceItem(device, false);
	        adapter.addScannedDevice(item);
			
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both extras are required: a missing bundle or "DATA_DEVICE" makes the calls below fail, and
	 * a missing "DATA_DEVICE_POSITION" reads as 0, so onClick would replace the first entry.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_device_operation);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		device = (BluetoothDevice) bundle.getParcelable("DATA_DEVICE");
		position = bundle.getInt("DATA_DEVICE_POSITION");
		
		deviceNameStr = device.getName();
		deviceAddrStr = device.getAddress();
		deviceName = (TextView) findViewById(R.id.tvDeviceName);
		deviceName.setText(deviceNameStr);

		removeBond = (LinearLayout) findViewById(R.id.layoutRemoveBond);
		removeBond.setOnClickListener(this);
		
		app = (BluetoothLEApp) getApplication();
		adapter = app.getDataStore();
	}
}
