/*
 * Shows readings from a Bluetooth LE health thermometer. onCreate reads an optional device name
 * and address from the launching intent, wires the buttons and thermometer image to listener
 * objects, binds BluetoothLeService and shows a starting value. GATT and link broadcasts reach
 * gattReceiver only between onResume and onPause. discoverCharacteristics picks the measurement
 * and type characteristics out of the discovered services. Listener, receiver and runnable objects
 * built with this reach back into the package-visible fields, and display changes go through
 * runOnUiThread. A device scan runs through a DevicePopup, which must exist before scanning
 * starts, and stops itself after 10 seconds.
 */
package com.belrotor.profile;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.DeviceActivity;
import com.belrotor.R;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.common.AppUtils;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.common.DevicePopup;
import com.belrotor.measure.MeasureData;
import com.belrotor.measure.MeasureDataXml;
import com.belrotor.gatt.GattUuids;
import com.belrotor.service.BluetoothLeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BLEHealthThermometer extends Activity {

	static final String logTag = BLEHealthThermometer.class.getName();

	TextView deviceNameView;
	ImageView deviceIcon;
	TextView temperatureValue;
	ImageView temperatureUnitIcon;

	Button selectDeviceButton;

	/**
	 * Filled from the default display size in onCreate and used only to size the device popup.
	 */
	private int screenWidth, screenHeight;

	private RelativeLayout thermometerLayout;
	private ImageView thermometerColumn;

	/**
	 * Set by discoverCharacteristics to the last service whose UUID string equals the health
	 * thermometer UUID.
	 */
	private BluetoothGattService healthService;
	BluetoothGattCharacteristic thermometerChar;
	BluetoothGattCharacteristic tempMeasurementChar;
	BluetoothGattCharacteristic tempTypeChar;

	private Button returnButton;
	private Button historyButton;

	// Device Popup Window
	DevicePopup popupWindow;
	ImageView locationIcon;
	TextView locationView;

	DeviceListAdapter deviceAdapter;
	// Global app data store
	DeviceListAdapter dataStore;	
	private BluetoothLEApp bleApp;

	BluetoothAdapter bluetoothAdapter;
	private Handler handler; // Handler for scanning
	public String dataSubPath = "";
	/**
	 * Raw ArrayList created in onCreate; saveRecord adds one record, appends the list and empties
	 * it, so between calls it stays empty.
	 */
	private ArrayList measureDataRecs = null;

	boolean skipNextReading = true;

	private boolean pending = false;
	boolean scanning = false;

	/**
	 * Stays -1 until onCreate reads PROFILE_FROM_ACTIVITY_FLAG; the value 2 means the intent also
	 * carries the device name and address.
	 */
	private int profileFlag = -1;

	private boolean stopping = false;

	BluetoothLeService leService;
	boolean connected = false;

	String deviceName = null;
	String deviceAddress = null;

	/**
	 * Set to the same name and address as deviceName and deviceAddress when the intent supplies a
	 * device.
	 */
	String pendingName = null;
	String pendingAddress = null;

	int tempType = 0;

	BluetoothDevice bleDevice;
    
    /**
     * Each callback object is given this activity so it can reach the package-private fields
     * above, which is why those fields are not private.
     */
    private final ServiceConnection serviceConnection = new ThermometerServiceConnection(this);
    private final BroadcastReceiver gattReceiver = new GattStatusReceiver(this);
    BluetoothAdapter.LeScanCallback scanCallback = new ScanResultListener(this);
    

	/**
	 * Formats one Date twice, so the date and time strings come from the same instant.
	 * Locale.CHINESE fixes the formatting locale whatever the device settings are. The three
	 * floats go to setValues unchanged.
	 */
	final MeasureData createRecord(float x, float y, float z) {
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		Date curDate = new Date(System.currentTimeMillis());
		String yearMonthDay = formatYMD.format(curDate);

		SimpleDateFormat formatHMS = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
		String hourMinuteSecond = formatHMS.format(curDate);

		MeasureData measureData = new MeasureData();
		measureData.setDate(yearMonthDay);
		measureData.setTime(hourMinuteSecond);
		measureData.setValues(x, y, z);
		return measureData;
	}

	/**
	 * Maps a temperature linearly to a column height in pixels: 97 at 37.0, plus 24 per degree.
	 * For 38.5 the height is 97 + 1.5 × 24 = 133; for 36.3 it is 97 − 16.8 = 80.2, which intValue
	 * truncates to 80. It changes view layout directly, so it must be called on the UI thread.
	 */
	void updateColumnHeight(double temperature) {

		double base = 37.0;
		double column = 97.0;

		double delta = temperature - base;

		delta *= 24;

		column += delta;

		ViewGroup.LayoutParams layoutParams = thermometerColumn.getLayoutParams();
		layoutParams.height = Double.valueOf(column).intValue();
		thermometerColumn.setLayoutParams(layoutParams);
	}

	/**
	 * -1 means there is no temperature type to show, so nothing is posted to the UI thread.
	 */
	void showTemperatureType(int tempType) {
		if (tempType != -1)
			runOnUiThread(new ThermometerUpdateTask(this, tempType));
	}

	 /**
	  * Builds a new DevicePopup on every call, sized from the stored screen size. For a 1080 ×
	  * 1920 screen that is 1080 / 3 * 2 = 720 wide and 960 high. setScanning calls popupWindow, so
	  * this must run before any scan starts.
	  */
	 void showDevicePopup(View view) 
	 {
		LayoutInflater inflator = LayoutInflater.from(getApplicationContext() );
		View windowsView = inflator.inflate(R.layout.select_device_window, null );
		popupWindow = new DevicePopup(this, bleApp, windowsView, screenWidth / 3 * 2, screenHeight / 2);
		popupWindow.setBluetoothAdapter(bluetoothAdapter);
		popupWindow.setDataStore(deviceAdapter);
		popupWindow.setSearchClickListener(new BluetoothEnableClickListener(this) );
		popupWindow.setDeviceClickListener(new DeviceItemClickListener(this) );
		popupWindow.show(view);
		return;
	}

	 /**
	  * Adds the record to the in-memory list, then passes the whole list to appendToFile and empties
	  * it, so each record is appended once. With saveToSdCard on, the file goes under the fixed data
	  * folder on AppUtils.sdCardPath. With it off, only dataSubPath is used.
	  */
	 void saveRecord(MeasureData record) 
	 {
		measureDataRecs.add(record);
		String fullPath = 
			AppUtils.saveToSdCard ? 
			"" + AppUtils.sdCardPath + "/" + "BlueSoleilBLE" + "/" + "Data" + "/" + dataSubPath : 
			dataSubPath;
		MeasureDataXml.appendToFile(this, measureDataRecs, fullPath, AppUtils.saveToSdCard);
		measureDataRecs.clear();
	}

	 void showTemperature(String temperature) 
	 {
		if (temperature != null) {
			runOnUiThread(new TemperatureDisplayUpdater(this, temperature));
		}
	}

	/**
	 * Starting clears every pending callback on handler, then schedules StopScanRunnable 10
	 * seconds later. Repeated starts therefore push the timeout back instead of stacking several
	 * stops. Both branches call popupWindow, so showDevicePopup must have run first. With no
	 * bluetoothAdapter nothing happens and scanning keeps its value.
	 */
	void setScanning(boolean status)
	{
		if(bluetoothAdapter != null)
		{
			if (status) 
			{
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new StopScanRunnable(this), 10000L);
				scanning = true;
				bluetoothAdapter.startLeScan(scanCallback);
				popupWindow.setSearching(true);			
			}else {
				popupWindow.setSearching(false);
				scanning = false;
				bluetoothAdapter.stopLeScan(scanCallback);
			}
		}
	}

	 /**
	  * Walks every service. For each one whose UUID string exactly equals the health thermometer
	  * UUID, it keeps the service and its measurement and type characteristics. The comparison is
	  * case-sensitive, so the constants must match the lowercase form UUID.toString returns. It
	  * returns true if either characteristic was found. Later matches overwrite earlier ones, and
	  * a null list gives false.
	  */
	 boolean discoverCharacteristics(List gattServices) 
	 {
		boolean charDiscovered = false;
		if(gattServices != null )
		{
			for(Object objservice : gattServices )
			{
				BluetoothGattService service = (BluetoothGattService) objservice;
				String uuid = service.getUuid().toString();
				
				// Find Health Thermometer service
				if(GattUuids.HEALTH_THERMOMETER_SERVICE.equals(uuid))
				{
					healthService = service;
					Log.d(logTag, "Get service health thermoemter ok...");
					
					// Look up temperature measurement and temperature type characteristics
					List characteristics = healthService.getCharacteristics();
			        for(Object objchar : characteristics )
			        {
			        	BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) objchar;
			        	String cUuid = characteristic.getUuid().toString();
			        	if( GattUuids.TEMPERATURE_MEASUREMENT_CHARACTERISTIC.equals(cUuid) )
			        	{
			        		tempMeasurementChar = characteristic;
			        		charDiscovered = true;
			        		Log.d(logTag, "Get characteristic tempearture measurement ok...");
			        	}
			        	else if( GattUuids.TEMPERATURE_TYPE_CHARACTERISTIC.equals(cUuid) )
			        	{
			        		tempTypeChar = characteristic;
			        		charDiscovered = true;
			        		Log.d(logTag, "Get characteristic tempearture type ok...");
			        	}
			        	else
			        	{
			        		Log.d(logTag, "Get other characteristic ...");
			        	}
			        }
				}
			}
		}
		return charDiscovered;
	}

	 /**
	  * Combines the service's own GATT action strings with bonding and ACL link events from
	  * BluetoothDevice. gattReceiver only sees intents whose action is listed here.
	  */
	 private static IntentFilter createIntentFilter() 
	 {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		return intentFilter;
	}

	void updateUnit(int index) 
	{
		runOnUiThread(new UnitImageUpdater(this, index));
	}

	void setConnectionState(boolean connState) 
	{
		runOnUiThread(new ConnectionStateUpdater(this, connState));
	}

	 /**
	  * Posts ReadFailTipRunnable only when the type characteristic was discovered, and returns 0
	  * in every case.
	  */
	 final int readTemperatureType() 
	 {
		if (tempTypeChar != null) {
			runOnUiThread(new ReadFailTipRunnable(this));
		}
		return 0;
	}

	
	/**
	 * getExtras returns null when the launching intent has no extras, so callers must supply at
	 * least PROFILE_FROM_ACTIVITY_FLAG.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent;
		Bundle extras;

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ble_health_thermometer);

		handler = new Handler();

		// Get device details from intent
		intent = getIntent();

		extras = intent.getExtras();
		profileFlag = extras.getInt("PROFILE_FROM_ACTIVITY_FLAG");
		
		// For any flag other than 2, the name and address stay null and the device name view keeps
		// its layout text.
		if( profileFlag == 2 )
		{
			deviceName = extras.getString("DATA_DEVICE_NAME");
			deviceAddress = extras.getString("DATA_DEVICE_ADDRESS");
			pendingName = deviceName;
			pendingAddress = deviceAddress;
		}

		// Get page title
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText(R.string.profile_health_thermometer);

		// Set profile icon
		ImageView ivPImg = (ImageView) findViewById(R.id.ivProfileImg);
		Drawable d = this.getResources().getDrawable(R.drawable.icon_healththermometer);
		ivPImg.setImageDrawable(d);

		deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
		deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);
		temperatureUnitIcon = (ImageView) findViewById(R.id.ivTemperatureUnit);
		
		if( deviceName != null )
		{			
			deviceNameView.setText(deviceName);
		}
		
		temperatureValue = (TextView) findViewById(R.id.tvTemperatureValue);
		thermometerLayout = (RelativeLayout) findViewById(R.id.ivThermometerImg);
		
		locationIcon = (ImageView) findViewById(R.id.imageViewLocation);
		thermometerColumn = (ImageView) findViewById(R.id.imageThermoemterColumn);
		locationView = (TextView) findViewById(R.id.textViewLocation);

		// Determine screen size
		final WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
		
		selectDeviceButton = (Button) findViewById(R.id.btnSelectDevice);
		selectDeviceButton.setOnClickListener(new ThermometerClickListener(this) );

		historyButton = (Button) findViewById(R.id.btnHistory);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setOnClickListener(new ThermometerHistoryClickListener(this));

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new ThermometerFinishTransitionListener(this));

		thermometerLayout.setOnClickListener(new NotifyClickListener(this));

		measureDataRecs = new ArrayList();

		// Get global application's data store
		bleApp = (BluetoothLEApp) getApplication();
		bluetoothAdapter = DeviceActivity.getBluetoothAdapter();

		deviceAdapter = new DeviceListAdapter(this);
		dataStore = bleApp.getDataStore();
		
		// Start LeService
        intent = new Intent(this, BluetoothLeService.class);
        // A false result from bindService only produces a toast, and the activity keeps running
        // without the service.
        if(!bindService(intent, serviceConnection, BIND_AUTO_CREATE)) 
        {
        	Toast.makeText(this, this.getString(R.string.page_heart_rate_bind_srv_fail), Toast.LENGTH_LONG).show();
        }

		// Set data file name
		dataSubPath = AppUtils.getHistoryFileName(34);

		// Show an initial temperature value
		final int value = 35;
		// Double.valueOf(35).toString() yields "35.0", so the first display shows one decimal
		// place.
		showTemperature(Double.valueOf(value).toString());
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // While leService is null, nothing is disconnected here. After release it is set back to
        // null so the release cannot run twice. The binding is released either way.
        if (leService != null) {
            leService.disconnect();
            leService.close();        
            leService = null;
        }
        this.unbindService(serviceConnection);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registerReceiver in onResume, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		unregisterReceiver(gattReceiver);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Passing BluetoothLeService.BROADCAST_PERMISSION limits delivery to broadcasters that
        // hold that permission.
        registerReceiver(gattReceiver, createIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);
    }
	
}
