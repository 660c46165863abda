/*
 * Shows the GATT services of one device as a list and lets the user open a profile page for a
 * service. onCreate reads the device from intent extras and binds BluetoothLeService;
 * ProfileServiceConnection then connects, and GattUpdateReceiver, registered from onResume to
 * onPause, fills the list on service discovery. The service reference and connected flag are
 * shared with those helper classes.
 */
package com.belrotor;

import android.app.Activity;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.gatt.GattUuids;
import com.belrotor.item.PairItem;
import com.belrotor.service.BluetoothLeService;

import java.util.List;

public class ProfilesActivity extends Activity{

	//define
	static final String TAG = ProfilesActivity.class.getSimpleName();

	//member
	private TextView deviceNameText;
	private ListView profilesList;
	/**
	 * Read by ProfileItemClickListener to map a tapped row back to its PairItem.
	 */
	DeviceListAdapter profileAdapter;

	/**
	 * Both come from the launching intent and are passed on to the profile page that is opened.
	 */
	String deviceName;
	String deviceAddress;

	/**
	 * Null until ProfileServiceConnection receives the binder, and again after disconnection or
	 * onDestroy.
	 */
	BluetoothLeService service;
	
	/**
	 * Set by GattUpdateReceiver on connect and disconnect broadcasts.
	 */
	boolean connected;

	private final ServiceConnection serviceConnection = new ProfileServiceConnection(this);
	private final BroadcastReceiver gattReceiver = new GattUpdateReceiver(this);
	
	/**
	 * GattUpdateReceiver passes 0 on connect and 1 on disconnect; the UI-thread post is an
	 * EmptyRunnable.
	 */
	void updateConnectionState(int state) {
		runOnUiThread(new EmptyRunnable(this));
	}

	void onDataReceived(String data) {
	
	}

	void populateServices(List<BluetoothGattService> gattServices) {
		// A null list returns before clearing, so rows from an earlier discovery stay shown.
		if (gattServices == null)
			return;
		profileAdapter.clear();
		for (BluetoothGattService gattService : gattServices) {
			String uuid = gattService.getUuid().toString();
			System.out.println("uuid=" + uuid);

			// Unknown UUIDs fall back to the service_unknown strings, the ble_functions icon and
			// type 0.
			int resId = GattUuids.getServiceNameRes(uuid,
					R.string.service_unknown);
			String serviceName = getResources()
					.getString(resId);
			int serviceDescId = GattUuids
					.getServiceDescriptionRes(uuid,
							R.string.service_unknown_desc);
			String serviceDesc = getResources()
					.getString(serviceDescId);
			int serviceIconId = GattUuids.getServiceIconRes(uuid, R.drawable.ble_functions);
			int serviceTypeId = GattUuids.getServiceType(uuid, 0);
			PairItem item = new PairItem(serviceName, serviceDesc, serviceIconId, serviceTypeId);
			profileAdapter.addProfile(item);
			
			// Inside the loop, so the list refreshes after each row is added.
			profileAdapter.notifyDataSetChanged();
		}
	}
	
	private static IntentFilter makeIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_device_profiles);

		deviceNameText = (TextView) findViewById(R.id.tvDeviceName);

		Bundle extras = getIntent().getExtras();
		deviceName = extras.getString("DATA_DEVICE_NAME");
		deviceAddress = extras.getString("DATA_DEVICE_ADDRESS");
		deviceNameText.setText(deviceName);

		profilesList = (ListView) findViewById(R.id.listViewProfiles);
		profileAdapter = new DeviceListAdapter(this);
		profilesList.setAdapter(profileAdapter);
		profilesList.setOnItemClickListener(new ProfileItemClickListener(this));

		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// Binding through the application context ties it to the application rather than this
		// activity; onDestroy unbinds with the same context.
		if (!getApplicationContext().bindService(gattServiceIntent,
				serviceConnection, BIND_AUTO_CREATE)) {
			Toast.makeText(this, R.string.page_heart_rate_bind_srv_fail,
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds whether or not a binder has arrived. Clearing service keeps later code from
		// using it.
		getApplicationContext().unbindService(serviceConnection);
		service = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(gattReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only senders holding BROADCAST_PERMISSION reach the receiver; this registration pairs
		// with the unregister in onPause.
		registerReceiver(gattReceiver, makeIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);
		if (service != null) {
			// Reconnects when the page returns with a bound service; on the first resume service
			// is still null and ProfileServiceConnection connects instead.
			final boolean result = service.connect(deviceAddress, false);
			Log.d(TAG, "Connect request result=" + result);
		}
	}

}
