/*
 * Drives an immediate-alert screen. It reads launch extras, binds BluetoothLeService, lets the
 * user pick a device from a popup filled by a 10-second LE scan, and writes the chosen alert level
 * as one byte. The behaviour is spread over same-package helper objects (scan callback, click
 * listeners, service connection, broadcast receiver, runnables). Each is built with this activity
 * and can reach its package-private fields, such as service, alertCharacteristic, connected and
 * the pending device pair. Call order matters: onCreate creates the handler, adapter and binding,
 * and showDeviceWindow must run before any scan. The receiver is registered only between onResume
 * and onPause.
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
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.DeviceActivity;
import com.belrotor.R;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.common.DevicePopup;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.gatt.GattUuids;
import com.belrotor.service.BluetoothLeService;

import java.util.List;
import java.util.UUID;

public class BLEFindMe extends Activity {
	static final String TAG = BLEFindMe.class.getSimpleName();
	private int  screenWidth;
	private int  screenHeight; 
	ImageView deviceIcon;
	TextView deviceNameView;
	Button selectDeviceButton;
	private Button returnButton;
	private Handler handler;
	private RadioGroup alertRadioGroup;
		
	// service
	BluetoothLeService service;
	private BluetoothGattService gattService;
	BluetoothGattCharacteristic alertCharacteristic;
	private BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Set true when setLeScanEnabled starts a scan and false when it stops one.
	 */
	boolean scanning = false;
		
	// private data
	private int sourceFlag = -1;
	boolean connected = false;
	String deviceName = null;
	String deviceAddress = null;
	
	/**
	 * Copies of the launch device, kept apart from deviceName and deviceAddress; onCreate fills
	 * both pairs only when the source flag is 2, otherwise all four stay null.
	 */
	String pendingName = null;
	String pendingAddress = null;
	
	/**
	 * Parsed once at construction; UUID.fromString throws IllegalArgumentException if the constant
	 * is not in UUID form, which would fail creation of the activity.
	 */
	private UUID[] serviceUuids = new UUID[] {UUID.fromString(GattUuids.IMMEDIATE_ALERT_SERVICE)};
		
	private BluetoothLEApp app;
	BluetoothAdapter bluetoothAdapter;
	DeviceListAdapter dataStore;

	DevicePopup deviceWindow;
	DeviceListAdapter deviceListAdapter;

	/**
	 * 扫描结果回掉函数
	 */
	BluetoothAdapter.LeScanCallback  scanCallback = new FindMeScanCallback(this);
		
	int alertLevel = 0;
	
	// helper methods
	void checkAlertLevel(int level) {
		// Maps 0, 1 and 2 to the three radio buttons; any other level, such as 3 or -1, leaves the
		// selection unchanged. RadioGroup.check fires the checked-change listener set in onCreate
		// when the selection changes.
		if (level == 0) {
			alertRadioGroup.check(R.id.alertRadio0);
		}
		else if (level == 1) {
			alertRadioGroup.check(R.id.alertRadio1);
		}
		else if (level == 2) {
			alertRadioGroup.check(R.id.alertRadio2);
		}
	}
	
	void showDeviceWindow(View anchorView) {		
		View deviceView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.select_device_window, null);

		// Sizes use integer math with division first: a 1080 x 1920 screen gives 1080/3*2 = 720
		// wide and 1920/2 = 960 tall, while 1000 wide gives 333*2 = 666.
		deviceWindow = new DevicePopup(BLEFindMe.this, app, deviceView, screenWidth/3*2, screenHeight/2);			 
		deviceWindow.setBluetoothAdapter(bluetoothAdapter);
		// Each call replaces deviceWindow with a new popup, and the list it shows is
		// deviceListAdapter from onCreate, not the dataStore fetched from the app.
		deviceWindow.setDataStore(deviceListAdapter);
	
		deviceWindow.setSearchClickListener(new FindMeEnableClickListener(
				this));
		deviceWindow.setDeviceClickListener(new FindMeDeviceClickListener(this));
		
		// show the window
		deviceWindow.show(anchorView);	
	}	
	
	/** Shows the connected or disconnected state in the views. */
	void updateConnectionState(boolean connected) {
		// runOnUiThread runs at once when already on the UI thread and otherwise posts, so this
		// may be called from binder or scan threads.
		runOnUiThread(new FindMeConnectionStateRunnable(this, connected));
	}  

	/** Finds characteristics for the find me service. */
	boolean findFindMeCharacteristic(List<BluetoothGattService> serviceList) {
		// A null list gives false and leaves gattService and alertCharacteristic as they were.
		if (serviceList == null) {
			return false;
		}
		
		for (BluetoothGattService curService : serviceList) {  
			String curServiceUuid = curService.getUuid().toString();
			// UUID.toString() yields lowercase hex and equals is case-sensitive, so a match needs
			// the constant in that same form.
			if(!GattUuids.IMMEDIATE_ALERT_SERVICE.equals(curServiceUuid)) {
				continue;
			}
			
			// Assigned before the characteristic search, so if a matching service lacks the alert
			// level characteristic the loop moves on while gattService keeps this last match.
			gattService = curService;
			List<BluetoothGattCharacteristic> characterList = gattService.getCharacteristics();  
			for (BluetoothGattCharacteristic curCharacter : characterList) {  
				String curCharacterUuid = curCharacter.getUuid().toString();  
				if (GattUuids.ALERT_LEVEL_CHARACTERISTIC.equals(curCharacterUuid)) {
					alertCharacteristic = curCharacter;
					return true; // new find: all GATT are found, so return true
				}
			}  
		}
		
		return false;
	}
	
	/** Reads the alert level characteristic. */
	final int readAlertLevel() {
		// Returns 0 on every path. It only asks the service to read when the characteristic is set
		// and carries the read bit, and it shows a toast when readCharacteristic returns false.
		if (alertCharacteristic != null) {
			final int alertCharacteristicProps = alertCharacteristic.getProperties(); 
			if ((alertCharacteristicProps & BluetoothGattCharacteristic.PROPERTY_READ) > 0) { 
				if (!service.readCharacteristic(alertCharacteristic)) {
					Toast.makeText(this, R.string.tip_read_fail,
							Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return 0;
	}
	
	/** 
	 * Writes the alert level characteristic.
	 * As the level is the enumeration type, only write short value according to GATT profile
	 * */
	void writeAlertLevel(int level) {
		// A value of -1 means no level, and nothing is written. Precondition: alertCharacteristic
		// must already be set by findFindMeCharacteristic.
		if (level == -1) {
			return;
		}
		
		final int alertCharacteristicProps = alertCharacteristic.getProperties();  
		Log.d(TAG, String.format("get alert level properties is 0x%08X", alertCharacteristicProps));
		// WRITE is 0x08 and WRITE_NO_RESPONSE is 0x04, so the mask is 0x0C. Properties 0x0A (read
		// plus write) give 0x08 and the write goes ahead, while 0x02 (read only) gives 0 and the
		// method ends silently.
		if ((alertCharacteristicProps & (BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) { //support write operation
			Log.d(TAG, "characteristic can be written...");
			if (notifyCharacteristic != null) {
				service.setCharacteristicNotification(notifyCharacteristic, false);
				notifyCharacteristic = null;
			}
			// Stored as one unsigned byte at offset 0; level 2 becomes 0x02.
			alertCharacteristic.setValue(level, 
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);

			// False means the service did not start the write; a toast and a log line follow, with
			// no retry.
			if (!service.writeCharacteristic(alertCharacteristic)) {
				Toast.makeText(this, R.string.tip_write_fail,
						Toast.LENGTH_LONG).show();
				Log.d(TAG, "write alert level characteristic value fail...");
			}
		}
	}
	
		
	void setLeScanEnabled(boolean enable) {
		if (bluetoothAdapter == null) {
			return;
		}
		
		// Precondition: showDeviceWindow must have run, since deviceWindow is used in both
		// branches. Each start replaces an earlier pending stop task with its own.
		if (enable == true) {
			/** 10000 millisecond later will auto stop the scan process */
			handler.removeCallbacksAndMessages(null);
			// A null argument clears every pending message on this handler. For example, starts at
			// 0 s and 4 s leave one stop task, due at 14 s.
			handler.postDelayed(new FindMeStopScanRunnable(this), 10000);
			
			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
			this.deviceWindow.setSearching(true);		
		}
		else {
			// The stop branch leaves any queued stop task in place, and it still runs when its 10
			// seconds are up. stopLeScan gets the same callback object that startLeScan received.
			this.deviceWindow.setSearching(false);
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}
		
	// gatt related methods
	private static IntentFilter createGattIntentFilter() {  
	    // GATT intent filter  
	    final IntentFilter gattFilter = new IntentFilter();  
	    // Actions match by exact string; unlike the health screens, this filter has no RSSI
	    // action.
	    gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");  
	    gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");  
	    gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");  
	    gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");  
	    gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
	    return gattFilter;  
	}  
	
	/**
	 * As a field initializer it exists before onCreate, and the same object must go to both
	 * bindService and unbindService.
	 */
	private final ServiceConnection serviceConnection = new FindMeServiceConnection(this);  
	/** 
	 * Broadcast receiver for service communication
	 */
	private final BroadcastReceiver gattReceiver = new FindMeReceiver(this);  	
	
	// life circle 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android throws if a window feature is requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.ble_find_me);
			
		handler = new Handler();
	     
	    // get parameter from intent
	    Bundle bundle = this.getIntent().getExtras();  
	    // Precondition: the launch intent carries extras. A missing flag reads as 0 from getInt,
	    // and only 2 loads a device.
	    sourceFlag = bundle.getInt("PROFILE_FROM_ACTIVITY_FLAG");  
	    if (sourceFlag == 2) 
	    {
			deviceName = bundle
					.getString("DATA_DEVICE_NAME");
		    deviceAddress = bundle
					.getString("DATA_DEVICE_ADDRESS");
		    pendingName = deviceName;
		    pendingAddress = deviceAddress;
	    }
	    
	    // setup title	    
	    TextView tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_title.setText(R.string.profile_find_me);
		
		// setup image icon
		ImageView iv_pro_img = (ImageView) findViewById(R.id.ivProfileImg);
		Drawable drawableProfile = getResources().getDrawable(R.drawable.icon_findme);
		iv_pro_img.setImageDrawable(drawableProfile);

		// get the size of screen
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();

        wm.getDefaultDisplay().getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        
		deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
		deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);
		if (deviceName != null) {
			deviceNameView.setText(deviceName);
		}
		 
		// open device window		
		selectDeviceButton = (Button)findViewById(R.id.btnSelectDevice);
		selectDeviceButton.setOnClickListener(new FindMeClickListener(this));
		
		// close 
		returnButton = (Button)findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new FindMeCloseListener(this));
		
		alertRadioGroup = (RadioGroup)findViewById(R.id.fm_alert_radio);
		alertRadioGroup.setOnCheckedChangeListener(new FindMeAlertLevelListener(this));
		
	    app = (BluetoothLEApp) getApplication();  
	    // A null adapter makes setLeScanEnabled return without doing anything.
	    bluetoothAdapter = DeviceActivity.getBluetoothAdapter(); 
	    deviceListAdapter = new DeviceListAdapter(this);
		dataStore = app.getDataStore();		
				
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);  
        // Connection callbacks arrive later on the main thread, after onCreate has returned.
        if (this.bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE) == false) {
			Toast.makeText(this, R.string.page_heart_rate_bind_srv_fail,
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {  
	    super.onDestroy();
        // Disconnect and close run only if a service was handed over; unbinding runs either way.
        if (service != null) {  
            service.disconnect();  
            service.close();  
            this.service = null;
        }
        this.unbindService(serviceConnection);  
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		this.unregisterReceiver(gattReceiver);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Only senders holding BROADCAST_PERMISSION reach the receiver; the null handler means
		// onReceive runs on the main thread.
		this.registerReceiver(gattReceiver, createGattIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);		
	}
	
}
