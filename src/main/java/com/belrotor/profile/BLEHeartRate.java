/*
 * Shows heart rate readings from a Bluetooth LE sensor on a chart and a value label. onCreate
 * takes an optional device from the launching intent, builds the chart, wires the buttons to
 * listener objects, binds BluetoothLeService and shows a starting value. GATT broadcasts reach
 * gattReceiver between onResume and onPause, and onResume also reconnects to the stored address
 * once a service is held. discoverCharacteristics finds the heart rate measurement characteristic.
 * Device scans go through a DevicePopup that must exist before scanning and stop themselves after
 * 10 seconds. Listener and runnable objects built with this share state through the
 * package-visible fields.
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
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.DeviceActivity;
import com.belrotor.R;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.chart.ChartView;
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

public class BLEHeartRate extends Activity {

	static final String logTag = BLEHeartRate.class.getSimpleName();

	TextView deviceNameView;
	ImageView deviceIcon;
	TextView heartRateValue;
	ImageView dataArrow;

	Button selectDeviceButton;

	private BluetoothGattService heartRateService;
	BluetoothGattCharacteristic heartRateChar;
	BluetoothGattCharacteristic notifyCharacteristic;
	ChartView chartView;

	private Button saveOneButton;
	private Button returnButton;
	private Button historyButton;
	Button startButton;

	// Device Popup Window
	DevicePopup popupWindow;
	DeviceListAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter;
	private Handler handler; // Handler for scanning
	private BluetoothLEApp bleApp;
	public String dataSubPath = "";

	boolean skipNextReading = true;
	boolean measuring = false;

	private int screenWidth, screenHeight;
	boolean scanning = false;

	// Global app data store
	DeviceListAdapter dataStore;

	// For data saving
	ArrayList measurements = null;

	boolean nextReadingBlue = true;

	BluetoothLeService bleService;

	boolean connected = false;

	String deviceName = null;
	String deviceAddress = null;

	String pendingName = null;
	String pendingAddress = null;
    
    /**
     * Each callback object receives this activity so it can read and change the package-private
     * fields above.
     */
    private final ServiceConnection serviceConnection = new HeartRateServiceConnection(this);
    private final BroadcastReceiver gattReceiver = new HeartRateReceiver(this);
    BluetoothAdapter.LeScanCallback scanCallback = new HeartRateScanCallback(this);

	/**
	 * Formats one Date twice, so the date and time strings come from the same instant. Here
	 * SimpleDateFormat uses the default locale, so the output follows the device settings.
	 */
	final MeasureData createRecord(float x, float y, float z) 
	{
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String yearMonthDay = formatYMD.format(curDate);

		SimpleDateFormat formatHMS = new SimpleDateFormat("HH:mm:ss");
		String hourMinuteSecond = formatHMS.format(curDate);

		MeasureData measureData = new MeasureData();
		measureData.setDate(yearMonthDay);
		measureData.setTime(hourMinuteSecond);
		measureData.setValues(x, y, z);

		return measureData;
	}

	/**
	 * Negative values are dropped; 0 and above are posted to the UI thread through
	 * HeartRateYOffsetUpdater.
	 */
	void showHeartRate(float value) 
	{
		if (value >= 0)
			runOnUiThread(new HeartRateYOffsetUpdater(this, value));
	}

	 /**
	  * Builds a new DevicePopup on every call, at two thirds of the screen width and half its
	  * height: 1080 / 3 * 2 = 720 for a 1080-wide screen. setScanning needs this popup to exist.
	  */
	 void showDevicePopup(View view) 
	 {
		LayoutInflater inflator = LayoutInflater.from(getApplicationContext() );
		View windowsView = inflator.inflate(R.layout.select_device_window, null );
		popupWindow = new DevicePopup(this, bleApp, windowsView, screenWidth / 3 * 2, screenHeight / 2);
		popupWindow.setBluetoothAdapter(bluetoothAdapter);
		popupWindow.setDataStore(deviceAdapter);
		popupWindow.setSearchClickListener(new HeartRateScanClickListener(this));
		popupWindow.setDeviceClickListener(new HeartRateDeviceClickListener(this));
		popupWindow.show(view);
		return;
	}

	void showHeartRateValue(String value) 
	{
		if (value != null)
		{
			runOnUiThread(new HeartRateValueUpdater(this, value));
		}
	}

	void setConnectionState(boolean connected) 
	{
		runOnUiThread(new HeartRateConnectionUpdater(this, connected));
	}

	/**
	 * Writes the measurements list as it stands, to the same folder layout as the thermometer
	 * screen. It neither adds the argument nor clears the list, and it returns whatever
	 * appendToFile reports.
	 */
	boolean saveRecord(MeasureData record) 
	{
		String fullPath = 
					AppUtils.saveToSdCard ? 
					"" + AppUtils.sdCardPath + "/" + "BlueSoleilBLE" + "/" + "Data" + "/" + dataSubPath : 
					dataSubPath;
		return MeasureDataXml.appendToFile(this, measurements, fullPath, AppUtils.saveToSdCard);
	}

	/**
	 * Keeps any service whose UUID matches the heart rate UUID, ignoring case, but it searches the
	 * characteristics of every service, not only that one. It returns true at the first heart rate
	 * measurement characteristic and leaves later services unexamined. heartRateService is
	 * therefore set only when the matching service comes no later than that characteristic. A null
	 * list or no match gives false.
	 */
	boolean discoverCharacteristics(List gattServices) 
	{
		if(gattServices != null )
		{
			for(Object objservice : gattServices )
			{
				BluetoothGattService service = (BluetoothGattService) objservice;
				String uuid = service.getUuid().toString();
				
				// Find Heart Rate service
				if(uuid.equalsIgnoreCase(GattUuids.HEART_RATE_SERVICE))
				{
					heartRateService = service;
				}
				
				// Look for the Heart Rate measurement characteristic
				List characteristics = service.getCharacteristics();
				List charList = new ArrayList();
		        for(Object objchar : characteristics )
		        {
		        	BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) objchar;
		        	String cUuid = characteristic.getUuid().toString();
		        	if( cUuid.equalsIgnoreCase(GattUuids.HEART_RATE_MEASUREMENT_CHARACTERISTIC) )
		        	{
		        		heartRateChar = characteristic;
		        		return true;
		        	}
		        	charList.add(characteristic);
		        }	
			}
		}
		return false;
	}

	/**
	 * Creates chartView, gives it fixed layout values, and adds it at full width and content
	 * height. Both views are then invalidated so they redraw.
	 */
	private void initChart() {

		LinearLayout chartLayout = (LinearLayout) this.findViewById(R.id.llDrawChart);
		chartView = new ChartView(this);
		int left = 50;
		int top = 80;
		int width = 160;
		int titleOffset = 20;
		int length = 40;
		chartView.setChartLayout(left, top, width, titleOffset, length);
		chartView.invalidate();
		chartLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		chartLayout.invalidate();
	}

	/**
	 * Starting clears all pending callbacks on handler and schedules StopHeartRateScanRunnable
	 * after 10 seconds, so repeated starts reset the timeout. Both branches call popupWindow,
	 * which showDevicePopup must have created. Nothing happens without a bluetoothAdapter.
	 */
	final void setScanning(boolean status)
	{
		if(bluetoothAdapter != null)
		{
			if (status) 
			{
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new StopHeartRateScanRunnable(this), 10000L);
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
	 * Only the four GATT actions are listed, so bonding and ACL link broadcasts never reach this
	 * screen's receiver.
	 */
	private static IntentFilter createIntentFilter() 
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent;
		Bundle extras;

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ble_heart_rate);

		handler = new Handler();

		// Get HR Sensor details from intent
		intent = getIntent();

		extras = intent.getExtras();
		// getExtras returns null when the intent has no extras, so callers must pass
		// PROFILE_FROM_ACTIVITY_FLAG; only the value 2 supplies a name and address.
		if (extras.getInt("PROFILE_FROM_ACTIVITY_FLAG") == 2) {
			deviceName = extras.getString("DATA_DEVICE_NAME");
			deviceAddress = extras.getString("DATA_DEVICE_ADDRESS");
			pendingName = deviceName;
			pendingAddress = deviceAddress;
		}

		// Get page title
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText(R.string.profile_heart_rate);

		// Set profile icon
		ImageView ivPImg = (ImageView) findViewById(R.id.ivProfileImg);
		Drawable d = this.getResources().getDrawable(R.drawable.icon_heartrate);
		ivPImg.setImageDrawable(d);

		deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);		
		deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
		if( deviceName != null ) deviceNameView.setText(deviceName);

		heartRateValue = (TextView) findViewById(R.id.tvHeartRateValue);
		dataArrow = (ImageView) findViewById(R.id.ivDataArrow);

		// Determine screen size
		final WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        String log = "window size: height-" + Integer.toString(screenHeight) + ", width-" + Integer.toString(screenWidth);
        Log.i(logTag, log );

		// initChart creates chartView, so it must run before the colour and listener calls below.
		initChart();
		
		chartView.setAxisColor(Color.BLUE);
		chartView.setLineColor(Color.RED);
		chartView.setOnTouchListener(new ChartTouchListener(this) );
		chartView.setOnClickListener(new NoOpClickListener(this) );

		measurements = new ArrayList();

		saveOneButton = (Button) findViewById(R.id.btnSaveOne);
		saveOneButton.setOnClickListener(new SaveDataClickListener(this));

		historyButton = (Button) findViewById(R.id.btnHistory);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setOnClickListener(new HeartRateHistoryClickListener(this));

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new HeartRateBackClickListener(this));

		startButton = (Button) findViewById(R.id.btnStart);
		startButton.setOnClickListener(new HeartRateToggleListener(this));

		selectDeviceButton = (Button) findViewById(R.id.btnSelectDevice);
		selectDeviceButton.setOnClickListener( new HeartRateClickListener(this) );

		bleApp = (BluetoothLEApp) getApplication();
		bluetoothAdapter = DeviceActivity.getBluetoothAdapter();

		deviceAdapter = new DeviceListAdapter(this);
		dataStore = bleApp.getDataStore();
		
		// Start LeService
        intent = new Intent(this, BluetoothLeService.class);
        if(!bindService(intent, serviceConnection, BIND_AUTO_CREATE)) 
        {
        	Toast.makeText(this, this.getString(R.string.page_heart_rate_bind_srv_fail), Toast.LENGTH_LONG).show();
        }	

		// Set data file name
		dataSubPath = AppUtils.getHistoryFileName(33);

		// Show an initial heart rate value
		showHeartRateValue(Integer.valueOf(88).toString());
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is disconnected while bleService is null. It is cleared afterwards so the
        // release cannot run twice. The binding is released either way.
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();        
            bleService = null;
        }
        this.unbindService(serviceConnection);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(gattReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
        registerReceiver(gattReceiver, createIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);
        // Reconnects only while a service is held. deviceAddress is null unless the intent carried
        // flag 2 or it was set later.
        if (bleService != null) 
        {
            final boolean result = bleService.connect(deviceAddress, false);
            Log.d(logTag, "Connect request result=" + result);
        }
	}
}
