/*
 * Shows blood pressure readings for one chosen device. onCreate reads launch extras, wires views
 * and buttons, and binds BluetoothLeService, and a popup filled by a 10-second LE scan selects the
 * device. Behaviour sits in same-package helper objects built with this activity (scan callback,
 * listeners, service connection, receiver, runnables). These can reach its package-private fields,
 * such as service, gattService, characteristic, connected and the result views. Two helpers look
 * up a GATT service or characteristic by UUID string. showDeviceWindow must run before any scan,
 * and the receiver is registered only between onResume and onPause.
 */
package com.belrotor.profile;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.DeviceActivity;
import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.common.DevicePopup;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.service.BluetoothLeService;

import java.util.List;

public class BLEHealthBloodPressure extends Activity {
	final static String TAG = BLEHealthBloodPressure.class.getSimpleName();
	/**
	 * Made once in onCreate with empty text and centred on screen.
	 */
	private Toast toast;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Prompt and button labels, loaded from resources once in onCreate.
	 */
	String bluetoothPromptText;	
	String confirmText;
	String cancelText;
	
	TextView timeView;
	TextView systolicTitle;
	TextView diastolicTitle;
	private TextView pulseTitle;
	TextView systolicValue;
	TextView diastolicValue;
	TextView pulseValue;

	Button selectDeviceButton;  
	private Button returnButton;
	private Button historyButton;
	private Handler handler;
	ImageView deviceIcon;
	TextView deviceNameView;
	
	// service
	BluetoothLeService service;
	BluetoothGattService gattService;
	BluetoothGattCharacteristic characteristic;
	/**
	 * Starts true and is cleared right after super.onDestroy, before the service is torn down.
	 */
	boolean active = true;
	boolean scanning = false;
	boolean connected = false;
	
	// private  
	private int sourceFlag = -1;
	String deviceName = null;
	String deviceAddress = null;
	
	/**
	 * Launch-time device copies, set with deviceName and deviceAddress only when the source flag
	 * is 2.
	 */
	String pendingName = null;
	String pendingAddress = null;

	private BluetoothLEApp app;
	BluetoothAdapter bluetoothAdapter;
	DeviceListAdapter dataStore;

	DevicePopup deviceWindow;
	DeviceListAdapter deviceListAdapter;
		
	/**
	 * 扫描结果回掉函数
	 */
	BluetoothAdapter.LeScanCallback scanCallback = new HealthBloodPressureScanCallback(this);	
	
	// helper methods
	BluetoothGattCharacteristic findCharacteristicByUuid(
			BluetoothGattService gattService, String uuid) {
		// Returns the first characteristic whose UUID string matches ignoring case, or null for a
		// null service or no match. A null uuid never matches, since equalsIgnoreCase(null) is
		// false.
		if (gattService == null) {
			return null;
		}

		List<BluetoothGattCharacteristic> characterList = gattService
				.getCharacteristics();
		for (BluetoothGattCharacteristic curCharacter : characterList) {
			String curCharacterUuid = curCharacter.getUuid().toString();
			if (curCharacterUuid.equalsIgnoreCase(uuid)) {
				return curCharacter;
			}
		}

		return null;
	}
	
	BluetoothGattService findServiceByUuid(
			List<BluetoothGattService> serviceList, String uuid) {
		// The first case-insensitive match wins, so a second service with the same UUID is never
		// returned; a null list or no match gives null.
		if (serviceList == null) {
			return null;
		}

		for (BluetoothGattService curService : serviceList) {
			String curServiceUuid = curService.getUuid().toString();
			if (curServiceUuid.equalsIgnoreCase(uuid)) {
				return curService;
			}
		}

		return null;
	}	

	void showDeviceWindow(View anchorView) {		
		View deviceView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.select_device_window, null);

		// Integer sizing: an 800 x 1280 screen gives 800/3*2 = 266*2 = 532 wide and 640 tall.
		deviceWindow = new DevicePopup(BLEHealthBloodPressure.this, app, deviceView, screenWidth/3*2, screenHeight/2);			 
		deviceWindow.setBluetoothAdapter(bluetoothAdapter);
		// Each call builds a fresh popup over deviceListAdapter and drops the earlier deviceWindow
		// reference.
		deviceWindow.setDataStore(deviceListAdapter);
	
		deviceWindow.setSearchClickListener(new HealthBloodPressureEnableClickListener(this));
		deviceWindow.setDeviceClickListener(new HealthBloodPressureDeviceClickListener(this));
		// show the window
		deviceWindow.show(anchorView);	
	}	

	void setLeScanEnabled(boolean enable) {
		if (bluetoothAdapter == null) {
			return;
		}

		// Precondition: deviceWindow must exist, so showDeviceWindow has to run before any scan.
		// Every start replaces an earlier pending stop task with its own.
		if (enable == true) {
			/** 10000 millisecond later will auto stop the scan process */			
			handler.removeCallbacksAndMessages(null);
			// Clearing all handler messages first keeps only one stop task queued; a second start
			// at 3 s moves the stop from 10 s to 13 s.
			handler.postDelayed(new HealthBloodPressureStopScanRunnable(this), 10000);

			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
			this.deviceWindow.setSearching(true);
		}
		else {
			// The stop path leaves the queued stop task in place. It passes the same callback
			// instance the scan was started with.
			this.deviceWindow.setSearching(false);
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	// gatt related methods
	private static IntentFilter createGattIntentFilter() {
		// GATT intent filter
		final IntentFilter gattFilter = new IntentFilter();
		gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
		// This filter also takes the RSSI action; all actions match by exact string.
		gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_RSSI");
		return gattFilter;
	}

	/**
	 * Created with the activity before onCreate runs; this exact object is what unbindService must
	 * receive.
	 */
	private final ServiceConnection serviceConnection = new HealthBloodPressureServiceConnection(this);

	/** 
	 * Broadcast receiver for service communication
	 */
	private final BroadcastReceiver gattReceiver = new HealthBloodPressureReceiver(this);


	/** Shows the connected or disconnected state in the views. */
	final void setConnectionStateOnUiThread(boolean connected) {
		// Safe to call from any thread, because runOnUiThread runs at once on the UI thread and
		// posts otherwise.
		runOnUiThread(new HealthBloodPressureConnectionStateRunnable(this, connected));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_health_bloodpressure);
		
		Resources res = getResources();
		confirmText = res.getString(R.string.app_dlg_button_confirm);
		cancelText = res.getString(R.string.app_dlg_button_cancel);
		bluetoothPromptText = res.getString(R.string.app_ask_open_bluetooth_msg);

		systolicTitle = (TextView) findViewById(R.id.tvSysTitle);
		diastolicTitle = (TextView) findViewById(R.id.tvDiaTitle);
		pulseTitle = (TextView) findViewById(R.id.tvPulTitle);
		systolicValue = (TextView) findViewById(R.id.tvSysValue);
		diastolicValue = (TextView) findViewById(R.id.tvDiaValue);
		pulseValue = (TextView) findViewById(R.id.tvPulValue);
		// The unit is appended with no space; the pulse title keeps its layout text.
		systolicTitle.setText(res.getString(R.string.Systolic) + "mmHg" );
		diastolicTitle.setText(res.getString(R.string.Diastolic) + "mmHg" );
		
		handler = new Handler();
		
		// get parameter from intent
		Bundle bundle = this.getIntent().getExtras();  
		
		// Precondition: the launch intent has extras. A missing flag reads as 0, and only 2 loads
		// a device name and address.
		sourceFlag = bundle.getInt("PROFILE_FROM_ACTIVITY_FLAG");  
		if (sourceFlag == 2) {
			deviceName = bundle
					.getString("DATA_DEVICE_NAME");
			deviceAddress = bundle
					.getString("DATA_DEVICE_ADDRESS");
			pendingName = deviceName;
			pendingAddress = deviceAddress;
		}

		// setup title	    
		TextView tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_title.setText(R.string.profile_blood_pressure);

		// setup image icon
		ImageView iv_pro_img = (ImageView) findViewById(R.id.ivProfileImg);
		Drawable drawableProfile = getResources().getDrawable(R.drawable.icon_proximity);
		iv_pro_img.setImageDrawable(drawableProfile);

		deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
		deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);
		if (deviceName != null) {
			deviceNameView.setText(deviceName);
		}

		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		 
		// get the size of screen
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();

        wm.getDefaultDisplay().getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
		
		// open device window		
		selectDeviceButton = (Button)findViewById(R.id.btnSelectDevice);
		selectDeviceButton.setOnClickListener(new HealthBloodPressureClickListener(this));
		historyButton = (Button)findViewById(R.id.btnHistory);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setOnClickListener(new HealthBloodPressureHistoryClickListener(this));
		
		// close
		returnButton = (Button)findViewById(R.id.btnReturn);
	    returnButton.setOnClickListener(new HealthBloodPressureBackListener(this));
	    
	    app = (BluetoothLEApp) getApplication();  
	    bluetoothAdapter = DeviceActivity.getBluetoothAdapter(); 
	    deviceListAdapter = new DeviceListAdapter(this);
		dataStore = app.getDataStore();
	    
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);  
		// A false return shows a toast; connection callbacks come later on the main thread.
		if (this.bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE) == false) {
			Toast.makeText(this, this.getString(R.string.page_heart_rate_bind_srv_fail),
					Toast.LENGTH_LONG).show();
		}
		
		// Looked up after bindService but still before any connection callback, since those cannot
		// run until onCreate returns.
		timeView = (TextView) findViewById(R.id.mytime);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;

		// Disconnect and close are skipped when no service was handed over; the binding is
		// released either way.
		if (service != null) {
			service.disconnect();
			service.close();
			service = null;
		}
		this.unbindService(serviceConnection);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with onResume, because unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		this.unregisterReceiver(gattReceiver);
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Broadcasts are delivered only from senders holding BROADCAST_PERMISSION, and the null
		// handler puts onReceive on the main thread.
		this.registerReceiver(gattReceiver, createGattIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only logs; the receiver is already unregistered by onPause, which runs before onStop.
		Log.i(TAG, "onStop");
	}
	
}
