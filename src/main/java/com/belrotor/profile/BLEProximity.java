/*
 * Runs the proximity screen. It binds to BluetoothLeService and handles GATT broadcasts through
 * gattReceiver while the activity is resumed. It holds the alert-level, link-loss and TX-power
 * services and characteristics, which helper classes fill in through lookupService and
 * lookupCharacteristic. Helper listeners and Runnable tasks in this package share its
 * package-private fields and reach its private methods through the static entry points. Most view
 * changes are posted with runOnUiThread, so scan, service and broadcast callbacks can call in from
 * other threads. moveDistanceIndicator places a marker on a bar whose bounds are nearThreshold and
 * farThreshold.
 */
package com.belrotor.profile;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belrotor.DeviceActivity;
import com.belrotor.LockReceiver;
import com.belrotor.R;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.common.DevicePopup;
import com.belrotor.service.BluetoothLeService;

import java.util.Iterator;
import java.util.List;

/**
 * BLEProximity
 * 
 * Activity for the proximity profile: shows the distance to the selected device
 * and sets its alert levels.
 */
public class BLEProximity extends Activity {
    /**
     * Read from the launching intent in onCreate. Only the value 2 makes onCreate also read a
     * device name and address from the extras.
     */
    private int profileFlag = -1;
    static final String TAG = BLEProximity.class.getSimpleName();
    private BluetoothLEApp app;
    private Button returnButton;
    Button selectDeviceButton;
    SeekBar proximitySeekBar;
    private RadioGroup alertRadioGroup;
    RadioGroup actionRadioGroup;
    ToggleButton proximityToggle;
    ToggleButton linkLossToggle;
    TextView deviceNameView;
    private TextView alertStatusView;
    private TextView proximityTextView;
    TextView alertMessageView;
    private TextView rangeLowerText;
    private TextView rangeUpperText;
    private TextView currentPosText;
    private LinearLayout rangePosGroup;
    private LinearLayout rangeLowerLayout;
    private LinearLayout rangeUpperLayout;
    private LinearLayout currentPosLayout;
    private ImageView rangeBgImage;
    ImageView deviceIconView;
    ImageView deviceImageView;
    private ImageView phoneImageView;
    private ImageView deviceClickView;
    RelativeLayout alertLayout;
    Spinner actionSpinner;
    private ArrayAdapter actionAdapter;
    
    /**
     * Registered in onResume and unregistered in onPause, so GATT broadcasts reach it only while
     * the activity is in the foreground.
     */
    private final BroadcastReceiver gattReceiver = new ProximityGattReceiver(this);
    /**
     * Null until serviceConnection delivers the bound service, and set back to null in onDestroy.
     */
    BluetoothLeService leService;
    /**
     * The same instance is passed to startLeScan and stopLeScan, because a scan can only be
     * stopped with the callback that started it.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new ProximityScanCallback(this);

    // for searching devices.
    DevicePopup deviceSelectPopup;
    /**
     * Local list handed to each device popup, while dataStore is the application-wide list taken
     * from BluetoothLEApp.
     */
    DeviceListAdapter deviceListAdapter;
    DeviceListAdapter dataStore;
    BluetoothAdapter bluetoothAdapter;
    private Handler handler;

    /**
     * True from creation until onDestroy sets it false.
     */
    boolean running = true;
	private int screenWidth;
	private int screenHeight;
    private final ServiceConnection serviceConnection = new ProximityServiceConnection(this);
    /**
     * Each stays null until it is found on the device, and readAlertLevel, writeAlertLevel and
     * readLinkLoss skip the request while their characteristic is null.
     */
    BluetoothGattCharacteristic txPowerCharacteristic;
    BluetoothGattCharacteristic alertLevelCharacteristic;
    BluetoothGattCharacteristic linkLossCharacteristic;
    BluetoothGattService alertService;
    BluetoothGattService linkLossService;
    BluetoothGattService txPowerService;
    
    // variables for UI updating and device searching.
    int alertLevel;
    /**
     * Created once in onCreate with empty text, centred and long, then reused rather than rebuilt.
     */
    Toast toast;
    String alertText;
    String alertMessage;
    String confirmText;
    String cancelText;
    String openBluetoothMessage;

    // controlling proximity alert level and action.
    int nearThreshold = 58;
    int farThreshold = 64;
    int txPowerLevel = 0;
    int actionIndex = 3;
    /**
     * -1 means no action radio has been checked yet.
     */
    int selectedActionId = -1;
    /**
     * Set by setScanning, true while an LE scan started here is running.
     */
    boolean scanning = false;
    boolean connected = false;
    String deviceName = null;
    String deviceAddress = null; 
    /**
     * Track the device chosen for connection; when profileFlag is 2, onCreate sets them equal to
     * deviceName and deviceAddress.
     */
    String pendingName = null;
    String pendingAddress = null;
    /**
     * Both are set at the end of onCreate and used by requestDeviceAdmin.
     */
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
	MediaPlayer alarmPlayer;

    /**
     * Walks the service's characteristics in order and returns the first one whose UUID string
     * equals uuid, ignoring case. It returns null when the service is null or nothing matches.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGattService gattService,
            String uuid) {
    	BluetoothGattCharacteristic characteristic = null;
    	if (gattService != null) {
	    	List<BluetoothGattCharacteristic> gattCharacteristics =
	                gattService.getCharacteristics();
	        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
	            if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(uuid)) {
	            	characteristic = gattCharacteristic;
	            	break;
	            }
	        }
    	}
        return characteristic;
    }

    // static entry points used by the helper classes of this activity.
    static BluetoothGattCharacteristic lookupCharacteristic(BLEProximity proximity,
            BluetoothGattService gattService, String uuid) {
        return proximity.findCharacteristic(gattService, uuid);
    }

    static BluetoothGattService lookupService(BLEProximity proximity, List gattServices,
            String uuid) {
        return proximity.findService(gattServices, uuid);
    }
    
    // fetch the needed service from the service list.
    private BluetoothGattService findService(List gattServices,
            String uuid) {
    	// Returns the first service whose UUID string equals uuid, ignoring case, or null for a
    	// null list. The reset to null after the loop matters: without it a failed search would
    	// return the last service it examined.
    	BluetoothGattService gattService = null;
    	if (gattServices != null) {
	    	Iterator<BluetoothGattService> it = gattServices.iterator();
	        while (it.hasNext()) {
	            gattService = it.next();
	            if (gattService.getUuid().toString().equalsIgnoreCase(uuid)) {
	            	return gattService;
	            }
	        }
	        gattService = null;
    	}
        return gattService;
    }
    
    // check the alert level
    private void checkAlertRadio(int level) {
        // Only levels 0 to 2 map to a radio button. -1 and any other value leave the current
        // check untouched.
        if (level != -1) {
        	switch (level) {
            case 0:        
        		alertRadioGroup.check(R.id.alert_radio0);
            break;
            case 1:
            	alertRadioGroup.check(R.id.alert_radio1);            
            break;
            case 2:
            	alertRadioGroup.check(R.id.alert_radio2);
            break;
            }
        }
    }
    
    /**
     * Sets the texts directly, so it must run on the UI thread. With the defaults, the lower text
     * is the clear label followed by 58 and the upper text is the start label followed by 64.
     */
    private void showRange(int lower, int upper) {
    	String nearText = getResources().getString(R.string.page_proximity_alert_clear);
    	String farText = getResources().getString(R.string.page_proximity_alert_start);
    	rangeLowerText.setText(nearText + lower);
    	rangeUpperText.setText(farText + upper);
    }
    /**
     * Builds a new popup on each call and replaces the stored reference, which setScanning then
     * uses. The size divides before it multiplies: a width of 1080 gives 360 * 2 = 720, and a
     * width of 1000 gives 333 * 2 = 666.
     */
    private void showDeviceSelector(View button) {
		View selectorView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.select_device_window, null);
		deviceSelectPopup = new DevicePopup(this, app,
				selectorView, screenWidth / 3 * 2, screenHeight / 2);
		deviceSelectPopup.setBluetoothAdapter(bluetoothAdapter);
		deviceSelectPopup.setDataStore(deviceListAdapter);
		deviceSelectPopup.setSearchClickListener(new ProximityBluetoothClickListener(this));
		deviceSelectPopup.setDeviceClickListener(new ProximityDeviceClickListener(this));
		deviceSelectPopup.show(button);
	}

    /**
     * The enable change is posted to the UI thread, so this method may be called from any thread.
     */
    private void setRadioGroupEnabled(RadioGroup buttonGroup, boolean enable) {
        runOnUiThread(new ProximityEnableGroupTask(this, buttonGroup, enable));        
    }

    static void selectAlertRadio(BLEProximity proximity, int level) {
        proximity.checkAlertRadio(level);
    }

    static void updateRange(BLEProximity proximity, int lower, int upper) {
        proximity.showRange(lower, upper);
    }

    static void openDeviceSelector(BLEProximity proximity, View button) {
        proximity.showDeviceSelector(button);
    }

    static void updateStatusText(BLEProximity proximity, String text, boolean enable) {
        proximity.showStatusText(text, enable);
    }
       
    /**
     * setting the state of UI components.
     * @param text
     * @param enable
     */
    private void showStatusText(String text, boolean enable) {
		// Only posts the task, so callers on binder or scan threads do not touch views themselves.
		runOnUiThread(new ProximityToastTask(this, enable, text));        
    }

    /**
     * Returns without effect when there is no adapter. It relies on showDeviceSelector having
     * created deviceSelectPopup first, because both branches call the popup.
     */
    private void setScanning(boolean enable) {
        if (bluetoothAdapter == null) {
            return;
        }
		if (enable) {
			// Drops every pending callback on this handler, so a stop task left by an earlier scan
			// cannot cut a new scan short.
			handler.removeCallbacksAndMessages(null);
			// 1 * 10 * 1000 is 10000 ms, so ProximityStopScanTask ends the scan after ten seconds
			// unless the scan is restarted first.
			handler.postDelayed(new ProximityStopScanTask(this), 1 * 10 * 1000);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
			deviceSelectPopup.setSearching(true);
		} else {
			deviceSelectPopup.setSearching(false);
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
    }
    
    /**
     * Requests a read only when the characteristic is known. It returns 0 in every case, so the
     * return value never carries the alert level.
     */
    final int readAlertLevel() {
    	 if (alertLevelCharacteristic != null) {
    		 leService.readCharacteristic(alertLevelCharacteristic);
         }
    	 return 0;
    }
    
    private void writeAlertLevel(int level) {
    	// -1 means no level is chosen and writes nothing.
    	if (level == -1) {
    		return;
    	}
		if (alertLevelCharacteristic != null) {
			// The level goes out as one unsigned 8-bit value at offset 0, so level 2 becomes the
			// single byte 2 before writeCharacteristic sends it.
			alertLevelCharacteristic.setValue(level,
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			leService.writeCharacteristic(alertLevelCharacteristic);
		}    	
    }

    static void updateConnectionState(BLEProximity proximity, boolean connected) {
        proximity.showConnectionState(connected);
    }
    
    /**
     * Posted to the UI thread because it is reached through updateConnectionState from non-UI
     * callbacks.
     */
    private void showConnectionState(boolean connected) {
    	runOnUiThread(new ProximityConnectionStateTask(this, connected));	
    }

    /**
     * Works like readAlertLevel: it requests a read when the link-loss characteristic is known and
     * returns 0 either way.
     */
    final int readLinkLoss() {
   	 	if (linkLossCharacteristic != null) {
   	 		leService.readCharacteristic(linkLossCharacteristic);
   	 	}    	 
   	 	return 0;
    }
    
    /**
     * alertStatusView is changed directly, so this must be called on the UI thread; only the radio
     * group change is posted.
     */
    private void setControlsEnabled(boolean enable) {
    	alertStatusView.setEnabled(enable);
    	setRadioGroupEnabled(alertRadioGroup, enable);
    }
  
    /**
     * show distance on UI
     * @param distance
     */
    private void showDistance(int distance) {
    	// Only posts the distance, so the views change later on the UI thread.
    	runOnUiThread(new ProximityDistanceTask(this, distance));
    }

    static void updateDistance(BLEProximity proximity, int distance) {
        proximity.showDistance(distance);
    }

    /**
     * Builds a new filter on each call, and gattReceiver gets only intents whose action is one of
     * these six strings.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_RSSI");
        return filter;
    }

    /**
     * move the RSSI status icon
     * @param distance
     */
    final void moveDistanceIndicator(int distance) {
    	// get some dimensions.
    	int imageLength = rangePosGroup.getWidth();
        // getWidth and getLeft return 0 before layout, so calling this earlier places the marker
        // from zero sizes.
        int elementWidth = currentPosLayout.getWidth();
        int lowerWidth = rangeLowerLayout.getWidth();
        int upperWidth = rangeUpperLayout.getWidth();        
        float startX = rangePosGroup.getLeft();
        // Both halves are int divisions added to a float. For example, with a bar at left 20 and
        // width 300 and a marker 40 wide, targetX = 20 + 150 - 20 = 150 and endX = 320.
        float targetX = startX + imageLength / 2 - elementWidth / 2;
        float endX = startX + imageLength;
        
        // update the status text.
        String label = getResources().getString(R.string.page_proximity_current_distance);
        // The label shows the raw distance. With the sample sizes, the branches below put the
        // marker at 20 / 2 - 20 = -10 below 58 and at 320 + 10 - 20 = 310 above 64. Exactly 58
        // goes to 20 + (lowerWidth - 40) / 2, exactly 64 to 320 - 40 - (upperWidth - 40) / 2, and
        // every value from 59 to 63 goes to the same centre, 150.
        currentPosText.setText(label + distance);
        
        // move the RSSI status layout.
        if (distance < nearThreshold) {
        	// left of low range.
            currentPosLayout.setX(startX / 2 - elementWidth / 2);
        } else if (distance > farThreshold) {
        	// right of high range.
        	currentPosLayout.setX(endX + startX / 2 - elementWidth / 2);
        } else if (distance == nearThreshold) {
        	// equal to low range.
        	currentPosLayout.setX(startX + (lowerWidth - elementWidth) / 2);
        } else if (distance == farThreshold) {
        	// equal to high range.
        	currentPosLayout.setX(endX - elementWidth - (upperWidth - elementWidth) / 2);
        } else {
        	// in range.
            currentPosLayout.setX(targetX);
        }
    }

    static void updateScanning(BLEProximity proximity, boolean enable) {
        proximity.setScanning(enable);
    }

	/**
	 * Like stopAlert and lockScreen, this only posts a task. Off the UI thread it returns before
	 * the task runs; on the UI thread, runOnUiThread runs the task at once.
	 */
	final void playAlarm() {
    	runOnUiThread(new ProximityPlayAlarmTask(this));
	}

    static void updateControlsEnabled(BLEProximity proximity, boolean enable) {
        proximity.setControlsEnabled(enable);
    }
		
	final void stopAlert() {
		runOnUiThread(new ProximityStopAlarmTask(this));
	}
	
	final void lockScreen() {
		runOnUiThread(new ProximityLockTask(this));		
	}
	
    /**
     * Opens the system screen that asks the user to activate adminComponent as a device admin,
     * showing the auto-lock text as the explanation. It needs onCreate to have set adminComponent.
     */
    final void requestDeviceAdmin() {
    	Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
    	intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
    	intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, 
    			getResources().getString(R.string.page_proximity_alock_auto));
    	startActivity(intent);
    }

    static void sendAlertLevel(BLEProximity proximity, int level) {
        proximity.writeAlertLevel(level);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_proximity);

        // init static variables and messages.
        alertText = this.getResources().getString(R.string.page_proximity_alert_text);
        alertMessage = this.getResources().getString(R.string.page_proximity_alert_msg1);
        confirmText = this.getResources().getString(R.string.app_dlg_button_confirm);
        cancelText = this.getResources().getString(R.string.app_dlg_button_cancel);
        openBluetoothMessage = this.getResources().getString(R.string.app_ask_open_bluetooth_msg);
        handler = new Handler();

        // get the profile name and the connected device information.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 for a missing key, so without the flag no device name or address is
        // read.
        profileFlag = bundle.getInt("PROFILE_FROM_ACTIVITY_FLAG");
        if(profileFlag == 2){
        	deviceName = bundle.getString("DATA_DEVICE_NAME");
        	deviceAddress = bundle.getString("DATA_DEVICE_ADDRESS");
        	// The launching device also counts as the pending one, so code that compares against
        	// the pending fields sees it from the start.
        	pendingName = deviceName;
        	pendingAddress = deviceAddress;
        }
        
        // init UI controls.
        TextView titleText = (TextView) this.findViewById(R.id.tvtitle);
		titleText.setText(R.string.profile_proximity);
		ImageView imageView = (ImageView) this.findViewById(R.id.ivProfileImg);
		imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_proximity));
        rangeLowerText = (TextView) findViewById(R.id.textRangeLower);
        rangeUpperText = (TextView) findViewById(R.id.textRangeUpper);
        currentPosText = (TextView) findViewById(R.id.textCurrentPos);
        rangePosGroup = (LinearLayout) findViewById(R.id.layoutRangePosGroup);
        rangeLowerLayout = (LinearLayout) findViewById(R.id.layoutRangeLower);
        rangeUpperLayout = (LinearLayout) findViewById(R.id.layoutRangeUpper);
        currentPosLayout = (LinearLayout) findViewById(R.id.layoutCurrentPos);
        rangeBgImage = (ImageView) findViewById(R.id.imageRangeBg);
		// Shows the default bounds before any change to the thresholds.
		showRange(nearThreshold, farThreshold);
      
        phoneImageView = (ImageView) findViewById(R.id.ivPhone);
        deviceClickView = (ImageView) findViewById(R.id.ivDevice);
        
        deviceClickView.setOnClickListener(new ProximityIncrementListener(this));
        phoneImageView.setOnClickListener(new ProximityDecrementListener(this));
        proximityTextView = (TextView) findViewById(R.id.tvProximity);
        deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
        deviceIconView = (ImageView) findViewById(R.id.ivDeviceIcon);
        
        // deviceName is non-null only when profileFlag was 2.
        if (deviceName != null) {
        	deviceNameView.setText(deviceName);
        }
        
		// alert view, alarm and toast
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        alertLayout = (RelativeLayout) findViewById(R.id.layoutAlertMessage);
        alertLayout.setVisibility(View.GONE);
        alertMessageView = (TextView) findViewById(R.id.textAlertMessage);
        alertStatusView = (TextView) findViewById(R.id.textViewAlert); 
        // MediaPlayer.create returns null when it fails, which is why onDestroy checks alarmPlayer
        // before releasing it.
        alarmPlayer = MediaPlayer.create(this, R.raw.alert2);        
             
        // getting phone dimension.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();        
        Display display = wm.getDefaultDisplay();
        // The display size in pixels is stored for showDeviceSelector to size the popup.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        
        // UI components
        selectDeviceButton = (Button) findViewById(R.id.btnSelectDevice);
        selectDeviceButton.setOnClickListener(new ProximityClickListener(this));
        returnButton = (Button) findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new ProximityCloseListener(this));
        proximityToggle = (ToggleButton) findViewById(R.id.togBtnProximity);
        linkLossToggle = (ToggleButton) findViewById(R.id.togBtnLinkLoss);
        proximityToggle.setOnClickListener(new ProximityCheckListener(this));
        linkLossToggle.setOnClickListener(new ProximityLinkLossToggleListener(this));
        actionSpinner = (Spinner) findViewById(R.id.pro_spinner_action);
        actionRadioGroup = (RadioGroup) findViewById(R.id.pro_action_radio);
        actionRadioGroup.setOnCheckedChangeListener(new ProximityModeChangeListener(this));
        String[] actions = getResources().getStringArray(R.array.page_proximity_array_actions);
        actionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, actions);
        actionSpinner.setAdapter(actionAdapter);
        actionSpinner.setOnItemSelectedListener(new ProximitySpinnerListener(this));
        actionSpinner.setSelection(2);
        
        // Uses the same id as deviceClickView, so both fields refer to one view.
        deviceImageView = (ImageView) findViewById(R.id.ivDevice);
              
        proximitySeekBar = (SeekBar) findViewById(R.id.seekBarProximity);
        proximitySeekBar.setOnSeekBarChangeListener(new ProximityDistanceSeekListener(this));
        
        alertRadioGroup = (RadioGroup) findViewById(R.id.pro_alert_radio);
        // This call must come after alertRadioGroup is assigned, because the enable task receives
        // the group. The controls start disabled.
        setControlsEnabled(false);

        // The listener is attached after the group has been disabled.
        alertRadioGroup.setOnCheckedChangeListener(new ProximityAlertLevelListener(this));
        
        // application data.
        app = (BluetoothLEApp) getApplication();
        
		// bluetooth interface.
		bluetoothAdapter = DeviceActivity.getBluetoothAdapter();
        deviceListAdapter = new DeviceListAdapter(this);        
        dataStore = app.getDataStore();
        
        // connect gatt server service.
		if (!bindService(new Intent(BLEProximity.this, BluetoothLeService.class), 
							serviceConnection, Context.BIND_AUTO_CREATE)) {
			Toast.makeText(this, this.getString(R.string.page_heart_rate_bind_srv_fail), 
								Toast.LENGTH_LONG).show();
		}
        
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, LockReceiver.class);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
		// If the service connected, it disconnects, then closes. It is unbound either way.
		if (leService != null) {
	        leService.disconnect();
	        leService.close();			
	        leService = null;
		}				
		unbindService(serviceConnection);
		// Frees the player's native resources once the activity is gone.
		if (alarmPlayer != null)
			alarmPlayer.release();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay in step.
        unregisterReceiver(gattReceiver);
        Log.i(TAG, "onPause");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasters holding BluetoothLeService.BROADCAST_PERMISSION are delivered, and the
        // null handler makes onReceive run on the main thread.
        registerReceiver(gattReceiver, createIntentFilter(), BluetoothLeService.BROADCAST_PERMISSION, null);
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	Log.i(TAG, "onStop");
    }
}
