/*
 * Runs the device tab: it tracks whether the Bluetooth adapter is on, drives time-limited BLE
 * scans and lists the local adapter through the DeviceListAdapter kept by the application object.
 * onCreate resolves the adapter once into a static field. updateBluetoothState switches the
 * toggle, search button, tip and list between their on and off looks. setScanning starts a scan
 * with a delayed stop and a countdown animation, and onPause stops it.
 */
package com.belrotor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.common.AnimationCountdown;
import com.belrotor.common.AppUtils;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.item.AdapterItem;

import java.io.File;

public class DeviceActivity extends Activity {

	TextView tipView;
	ListView deviceList;

	/**
	 * Static so other classes can read it through getBluetoothAdapter; it is null until onCreate
	 * runs and stays null when no adapter is found.
	 */
	static BluetoothAdapter bluetoothAdapter;
	
	private ImageButton searchButton;
	DeviceListAdapter deviceAdapter;

	private Handler handler;
	ToggleButton toggleButton;
	
	IntentFilter filter = new IntentFilter();
	boolean scanning = false;
	private static long scanPeriod = 10L;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0L;
	
	private BluetoothLEApp app;
	private ImageView bluetoothIcon;
	private TextView titleView;
	
	private Animation tipAnimation;
	private AnimationCountdown scanAnimator;
	
	static final String className = DeviceActivity.class.getName();
	
	/**
	 * The same callback object goes to both startLeScan and stopLeScan, which is how the stop call
	 * identifies the running scan.
	 */
	BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);
	/**
	 * Registered in onStart and unregistered in onStop, so it only receives adapter events while
	 * the page is started.
	 */
	BluetoothStateReceiver receiver = new BluetoothStateReceiver(this);
	
	public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }
	
	/**
	 * Start / Stop scan task.
	 */
	final void setScanning(boolean start) {
		// Does nothing without an adapter. The animation is therefore never started before
		// tipAnimation is loaded, since both depend on an adapter existing.
		if (bluetoothAdapter == null)
			return;
		// start scan
		if (start) {
			// Clearing all pending callbacks first drops a stop task left by an earlier start, so
			// a restarted scan gets the full 10000 ms before StopScanRunnable runs.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new StopScanRunnable(this), SCAN_PERIOD);
			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
			setRadarAnimation(true);
		// stop scan
		} else {
			setRadarAnimation(false);
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	/**
	 * Enabling adds the local adapter entry but leaves tip and list visibility alone; onResume is
	 * what hides the tip and shows the list. Disabling empties the shared adapter and shows the
	 * please-open tip.
	 */
	final void updateBluetoothState(boolean enabled) {
		if (enabled) {
			toggleButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			toggleButton.setBackgroundResource(R.drawable.toggle_btn_on);
			addLocalAdapterItem();
			searchButton.setEnabled(true);
			bluetoothIcon.setImageResource(R.drawable.bluetooth_connect);

			titleView.setTextColor(getResources().getColor(R.color.txt_green));

		} else {
			toggleButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			toggleButton.setBackgroundResource(R.drawable.toggle_btn_off);
			deviceAdapter.clear();
			searchButton.setEnabled(false);
			tipView.setText(getString(R.string.please_open_bt));
			tipView.setVisibility(View.VISIBLE);
			deviceList.setVisibility(View.GONE);
			bluetoothIcon.setImageResource(R.drawable.bluetooth);
			titleView.setTextColor(getResources().getColor(R.color.txt_blue));

		}
		toggleButton.setChecked(enabled);
	}

	public void addLocalAdapterItem() {
		AdapterItem localDevice = new AdapterItem(bluetoothAdapter);
        deviceAdapter.addLocalDevice(localDevice);
	}

	/**
	 * Each start builds a new AnimationCountdown with a count of 10 on the search button. Stopping
	 * cancels only the latest one and does nothing before the first start.
	 */
	public void setRadarAnimation(boolean start) {
		if (start){
			scanAnimator = new AnimationCountdown();
			scanAnimator.setCountdown(10);
			scanAnimator.setViewAnimation(searchButton, tipAnimation);
			scanAnimator.beginCountdown();
		} else {
			if (scanAnimator != null) {
				scanAnimator.cancel();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled enable request closes the page without calling super. Any other result goes
		// through the discoverable-request toasts and then to super.
		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else {
			if (requestCode == REQUEST_ACCESS_OPEN) {
				if (resultCode == Activity.RESULT_OK)
					Toast.makeText(DeviceActivity.this, getString(R.string.allow_be_found),
							Toast.LENGTH_SHORT).show();
				else if (resultCode == Activity.RESULT_CANCELED) {
					Toast.makeText(DeviceActivity.this,
							getString(R.string.not_allow), Toast.LENGTH_SHORT)
							.show();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_device);
		handler = new Handler();
		
		toggleButton = (ToggleButton) findViewById(R.id.toggleBtnBluetooth);
		bluetoothIcon = (ImageView) findViewById(R.id.ivBluetoothIcon);
		titleView = (TextView) findViewById(R.id.tvBluetoothTitle);
		searchButton = (ImageButton) findViewById(R.id.btnSearch);
		searchButton.setEnabled(false);
		
		tipView = (TextView) findViewById(R.id.tvBluetoothTip);
		tipView.setVisibility(View.VISIBLE);
		tipView.setText(getString(R.string.please_open_bt));
		deviceList = (ListView) findViewById(R.id.lvDevices);
		deviceList.setVisibility(View.GONE);

		app = (BluetoothLEApp) getApplication();
        deviceAdapter = app.getDataStore();
        deviceList.setAdapter(deviceAdapter);
        
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        
        // Support android 4.2 and under
        if(AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2 && bluetoothAdapter==null){
        	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

		// Without an adapter the page is shown in its off state and the activity finishes, so the
		// listeners, the storage setup and tipAnimation are never set up.
		if (bluetoothAdapter == null) {
			updateBluetoothState(false);
			Toast.makeText(this, "ERROR: Bluetooth desn't support LE!",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			updateBluetoothState(bluetoothAdapter.isEnabled());
			toggleButton.setOnClickListener(new BluetoothToggleListener(this));
			searchButton.setOnClickListener(new ScanButtonListener(this));
			deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
			
			// saveToSdCard follows the "SaveToSDCard" preference, which defaults to true. It is forced
			// off when external storage is not mounted.
			if (AppUtils.preferences.getBoolean("SaveToSDCard", true))
				AppUtils.saveToSdCard = true;
			else
				AppUtils.saveToSdCard = false;
			
			/**
			 * Check SD Card
			 */
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The off value is written back to the preferences, so it stays off on later
				// starts even after storage is mounted again.
				AppUtils.saveToSdCard = false;
				AppUtils.preferences.edit().putBoolean("SaveToSDCard",
						AppUtils.saveToSdCard).commit();
			}

			// The data folder is made here, again in onResume and in FunctionsActivity.onCreate.
			// mkdirs is skipped when the folder already exists, and its result is ignored.
			File dataDir = new File(AppUtils.sdCardPath + "/"
					+ "BlueSoleilBLE" + "/"
					+ "Data");
			if (!dataDir.exists())
				dataDir.mkdirs();
			
			tipAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
			tipAnimation.setInterpolator(new LinearInterpolator());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms. A press at t=5000 shows the toast and records
		// 5000, and a second press at t=6500 finishes and ends the process. A press at t=7500
		// instead only shows the toast again. Back is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.one_more_to_exit), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();

			} else {
				finish();
				System.exit(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		setScanning(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bluetoothAdapter == null)
			return;
		updateBluetoothState(bluetoothAdapter.isEnabled());
		if (bluetoothAdapter.isEnabled()) {
			tipView.setVisibility(View.GONE);
			deviceList.setVisibility(View.VISIBLE);
		}
		// Invalidating makes the list rebuild from the shared adapter, which DevOperateActivity
		// may have changed while this page was paused.
		deviceAdapter.notifyDataSetInvalidated();

		File dataDir = new File(AppUtils.sdCardPath + "/"
				+ "BlueSoleilBLE" + "/"
				+ "Data");
		if (!dataDir.exists())
			dataDir.mkdirs();
	}

	@Override
	protected void onStart() {
		super.onStart();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	}
	
	private static final long SCAN_PERIOD = 10000;
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int REQUEST_ACCESS_OPEN = 2;
}
