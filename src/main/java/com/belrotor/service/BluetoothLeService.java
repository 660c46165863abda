/*
 * Manages a single BLE GATT client connection for clients bound to this service. Callers first run
 * initialize, then connect to an address and wait for the services-discovered broadcast before
 * they read, write or subscribe to characteristics. Each request only starts an asynchronous GATT
 * operation. Results come back through GattEventCallback, which updates connectionState and calls
 * the broadcast helpers here. broadcastCharacteristic decodes heart rate, alert level, transmit
 * power, temperature, temperature type, blood pressure and glucose values into intent extras, and
 * sends any other characteristic as raw text plus hex. The bluetoothGatt handle is shared with the
 * callback and is released by close, which also runs when clients unbind.
 */
package com.belrotor.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

import com.belrotor.gatt.GattUuids;

//use to discover the  support of Gatt service and communite
public class BluetoothLeService extends Service {
	/**
	 * Package-private so GattEventCallback logs under the same tag.
	 */
	static final String LOG_TAG = BluetoothLeService.class
			.getSimpleName();

	/**
	 * Receivers of this service's broadcasts register with this signature permission, so that
	 * only this app can send them those actions.
	 */
	public static final String BROADCAST_PERMISSION = "com.belrotor.permission.GATT_BROADCAST";

	/**
	 * Cached after the first successful initialize and reused on later calls.
	 */
	private BluetoothManager bluetoothManager;
	/**
	 * Re-read on every initialize. While it is null, the request methods below log a warning and
	 * do nothing, and connect returns false.
	 */
	private BluetoothAdapter bluetoothAdapter;
	// address be used to check whether the connect devie connected before
	private String bluetoothDeviceAddress;

	/**
	 * Only three states are ever stored. connect sets CONNECTING, and GattEventCallback sets
	 * CONNECTED or DISCONNECTED when the link changes.
	 */
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;

	/**
	 * These UUIDs are compared with characteristic.getUuid() to choose a decoder in
	 * broadcastCharacteristic and to decide which characteristics get a descriptor write.
	 */
	public final static UUID heartRateUuid = UUID
			.fromString(GattUuids.HEART_RATE_MEASUREMENT_CHARACTERISTIC);
	/**
	 * Built from the same constant as temperatureUuid, so the two compare equal.
	 * setCharacteristicIndication tests this one.
	 */
	public final static UUID indicationUuid = UUID
			.fromString(GattUuids.TEMPERATURE_MEASUREMENT_CHARACTERISTIC);
	public final static UUID alertLevelUuid = UUID
			.fromString(GattUuids.ALERT_LEVEL_CHARACTERISTIC);
	public final static UUID temperatureUuid = UUID
			.fromString(GattUuids.TEMPERATURE_MEASUREMENT_CHARACTERISTIC);
	public final static UUID temperatureTypeUuid = UUID
			.fromString(GattUuids.TEMPERATURE_TYPE_CHARACTERISTIC);
	public final static UUID txPowerUuid = UUID
			.fromString(GattUuids.TX_POWER_LEVEL_CHARACTERISTIC);
	public final static UUID bloodPressureUuid = UUID
			.fromString(GattUuids.BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC);
	public final static UUID glucoseUuid = UUID
			.fromString(GattUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC);

	/**
	 * Created once per service instance and handed to every client that binds.
	 */
	private final IBinder binder = new LocalBinder(this);

	/**
	 * Package-private so the callback can start service discovery on it. It is null before the
	 * first connect and after close.
	 */
	BluetoothGatt bluetoothGatt;
	/**
	 * One callback instance serves every connectGatt call, so all GATT events flow back into this
	 * service.
	 */
	private final BluetoothGattCallback gattCallback = new GattEventCallback(this);

	/**
	 * Sends an action with no extras. The callback uses it for connection and discovery events.
	 */
	void broadcastAction(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Puts an int under the shared EXTRA_DATA key. The callback uses it for RSSI.
	 */
	void broadcastIntValue(final String action, final int intValue) {
		final Intent intent = new Intent(action);
		intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", intValue);
		sendBroadcast(intent);
	}


	/**
	 * Receivers must read EXTRA_DATA with the matching type: a String for heart rate, temperature
	 * and the raw fallback, and an int for alert level, transmit power and temperature type. When
	 * the flags byte cannot be read, the method returns before sending anything, so that event
	 * produces no broadcast.
	 */
	void broadcastCharacteristic(final String action,
			final BluetoothGattCharacteristic characteristic) {

		final Intent intent = new Intent(action);
		final UUID characteristicUuid = characteristic.getUuid();
		// The UUID is attached before decoding, so receivers can identify the characteristic even
		// when no value extra is added.
		intent.putExtra("com.belrotor.UUID_CHARACTERISTIC", characteristicUuid.toString());

		if (heartRateUuid.equals(characteristicUuid)) {

			Integer flag = characteristic.getIntValue(
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			// getIntValue returns null when the offset lies past the end of the value, so an empty
			// value ends here.
			if (flag == null)
				return;
			int format = -1;
			// Bit 0 of the flags selects the width. For example, bytes 00 48 give UINT8 72, and
			// bytes 01 48 00 give little-endian UINT16 72.
			if ((flag & 0x01) != 0) {
				format = BluetoothGattCharacteristic.FORMAT_UINT16;
				Log.d(LOG_TAG, "Heart rate format UINT16.");
			} else {
				format = BluetoothGattCharacteristic.FORMAT_UINT8;
				Log.d(LOG_TAG, "Heart rate format UINT8.");
			}
			// The rate always starts at offset 1, right after the flags byte.
			final int heartRate = characteristic.getIntValue(format, 1);
			Log.d(LOG_TAG, String.format("Received heart rate: %d", heartRate));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
		} else if (alertLevelUuid.equals(characteristicUuid)) {
			final int alertLevel = characteristic.getIntValue(
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			Log.d(LOG_TAG, String.format("Received alert level: %d", alertLevel));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", alertLevel);

		}  else if(txPowerUuid.equals(characteristicUuid)) {
			// Read as signed, so a byte of F6 is reported as -10 rather than 246.
			final int txPower = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0);
			Log.d(LOG_TAG, String.format("Received tx power level: %d", txPower));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", txPower);
		}else if (temperatureUuid.equals(characteristicUuid)) {
			
			Integer flag = characteristic.getIntValue(
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			if (flag == null)
				return;
			int unit = -1;
			
			// Bit 0 set stores unit 0, and bit 0 clear stores unit 1. For example, flags 01 give
			// unit 0.
			if (0x01 == (flag & 0x01)) { // 0x01 means Farenheit Temperature
				Log.d(LOG_TAG, "Temperature unit is Fahrenheit.");
				unit = 0;
			} else { // 0x00 means Celsius Temperature
				Log.d(LOG_TAG, "Temperature unit is Celsius.");
				unit = 1;
			}
			intent.putExtra("com.belrotor.EXTRA_DATA_UNIT", unit);

			// Decodes a 4-byte IEEE 11073 float starting after the flags. A 24-bit mantissa of 365
			// with an exponent of -1 yields 36.5.
			final float temperature = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1);
			Log.d(LOG_TAG,
					String.format("Received temperature value: %f", temperature));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(temperature));
			
		}  else if(temperatureTypeUuid.equals(characteristicUuid)) {
			final int type = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			Log.d(LOG_TAG, String.format("Received temperature type: %d", type));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", type);
			
		} else if (bloodPressureUuid.equals(characteristicUuid)) {
			
			// The raw flags are also forwarded as an int, so receivers can test the bits
			// themselves.
			Integer flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			if (flag == null)
				return;
			else
				intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_FLAGS", (int) flag);
						
			// Two 16-bit SFLOATs sit at offsets 1 and 3. Both must decode, or neither pressure
			// extra is sent.
			Float bloodPre_sys = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
			Float bloodPre_dia = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
			if (bloodPre_sys != null && bloodPre_dia != null) {
				intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_SYS", (float) bloodPre_sys);
				intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_DIA", (float) bloodPre_dia);
			}
			
			int offset = 7;	// flag(1) + systolic(2) + diastolic(2) + mean ap(2)
			
			if ((flag & 0x02) == 0x02) {	// read time stamp
				// The seven-byte date-time fills offsets 7 to 13, with the year as UINT16 followed
				// by five single bytes. The offset moves to 14 even if some fields fail to decode,
				// and the fields are not zero-padded, so a month of 3 prints as "3".
				Integer year 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);
				Integer month 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
				Integer day 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);
				Integer hours 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
				Integer min 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12);
				Integer sec 	= characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13);
				offset += 7;
				if (year != null && month != null && day != null && hours != null && min != null && sec != null) {
					String timeStr = String.format("%d-%d-%d %d:%d:%d", year, month, day, hours, min, sec);
					intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_TIME", timeStr);
				}
			}
			
			// 04 and 02 are octal literals with the values 4 and 2. The pulse position depends on
			// the timestamp: flags 04 read it at offset 7, and flags 06 read it at offset 14.
			if ((flag & 04) == 04) {	// read pulse rate
				Float pulseRate;
				if ((flag & 02) == 02) {
					pulseRate = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);					
				} else {
					pulseRate = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
				}
				// Moves the offset past the two-byte SFLOAT pulse field.
				offset += 2;
				
				if (pulseRate != null) {
					intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_PUL", (float) pulseRate);
				}
			}
			
		} else if (glucoseUuid.equals(characteristicUuid)) {
			
		    // Like the blood-pressure branch, this branch forwards the raw flags and sends nothing
		    // if they cannot be read.
		    Integer flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			if (flag == null)
				return;
			else
				intent.putExtra("com.belrotor.EXTRA_DATA_GLUCOSE_FLAGS", (int) flag);
			
			int sn = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
					
			// The base time starts at offset 3 because a two-byte sequence number fills offsets 1
			// and 2.
			Integer year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);
			Integer month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
			Integer day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
			Integer hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
			Integer min = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
			Integer sec = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
			
			if (year != null && month != null && day != null && hours != null
					&& min != null && sec != null) {
				String timeStr;
				// Zero-padded, so a month of 3 becomes "03" and the year is shown with four
				// digits. The result is stored under the same time key that the blood-pressure
				// branch uses.
				timeStr = String.format(
						"%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hours,
						min, sec);
				intent.putExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_TIME", timeStr);
			}
			
			// The fixed part ends at 10: flags (1) + sequence number (2) + base time (7).
			int offset = 10;
			// Bit 0 means a signed two-byte time offset is present, which pushes the following
			// fields back by 2.
			if((flag & 0x01) == 0x01) {
				int timeOffset = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset);
				offset += 2;
			}
			
			Float concentrationGlucose;
			// The concentration position follows the time-offset bit. Flags 02 read it at offset
			// 10, and flags 03 read it at offset 12.
			if((flag & 0x02) == 0x02) {
				concentrationGlucose = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
				offset += 4;
				
				if(concentrationGlucose != null) {
					intent.putExtra("com.belrotor.EXTRA_DATA_GLUCOSE_CONCENTRATION", (float) concentrationGlucose);
				}
			}

		} else {
			// Unknown characteristics are sent as their bytes read as text, a newline, then hex.
			// For example, bytes 41 42 become "AB\n41 42 ".
			final byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(
						data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
						new String(data) + "\n"
								+ stringBuilder.toString());
			}
		}
		// Reached only when no branch returned early for a missing flags byte.
		sendBroadcast(intent);
	}


	/**
	 * Local delivery is switched for any characteristic. The client configuration descriptor is
	 * written only for heart rate and glucose, so only those are asked to start or stop notifying.
	 * The outcome of the write is only logged, in onDescriptorWrite.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
			return;
		}

		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		if (heartRateUuid.equals(characteristic.getUuid()) ||
				glucoseUuid.equals(characteristic.getUuid())) {
			// Looks up the standard client characteristic configuration descriptor that controls
			// notifications on the remote side.
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
					UUID.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR));
			if (enabled) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			} else {
				descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}
			bluetoothGatt.writeDescriptor(descriptor);            
		}
	}

	
	/**
	 * get the bluetooth service and adapter
	 */
	public boolean initialize() {
		// Returns false when either the manager or the adapter is missing, and callers should not
		// go on to connect in that case.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}
	/**
	 * read from the UUID characteristic
	 */
	public boolean readCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		// True only means the read was started. The value arrives later through
		// onCharacteristicRead as an ACTION_DATA_AVAILABLE broadcast.
		boolean result = false;
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
		} else {
			Log.d(LOG_TAG, "start read characteristic...");
			result = bluetoothGatt.readCharacteristic(characteristic);
		}
		return result;
	}
	/**
	 * Connect to the GATT server hosted on the Bluetooth LE device.
	 * If the address is the one used before, the existing connection is reused,
	 * otherwise a new connection is created.
	 */
	public boolean connect(String address,boolean isAutoConnect) {
		// True means a connection attempt was started, not that the link is up. The connected
		// state arrives later as ACTION_GATT_CONNECTED.
		boolean result = true;
		if (bluetoothAdapter == null || address == null) {
			Log.w(LOG_TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			result = false;
		} else {
			// The existing handle is reused only for the same address while the handle is still
			// open, as after disconnect but not after close.
			if (bluetoothDeviceAddress != null
					&& address.equals(bluetoothDeviceAddress)
					&& bluetoothGatt != null) {
				Log.d(LOG_TAG,
						"Trying to use an existing mBluetoothGatt for connection.");
				if (bluetoothGatt.connect()) {
					connectionState = BluetoothProfile.STATE_CONNECTING;
				} else {
					Log.d(LOG_TAG,
							"Trying to use an existing mBluetoothGatt for connection fail.");
					// single connection fail
					result = false;

				}
			} else {
				final BluetoothDevice device = bluetoothAdapter
						.getRemoteDevice(address);
				if (device == null) {
					Log.w(LOG_TAG, "Device not found.  Unable to connect.");
					// single connection fail
					result = false;

				} else {
					// The address is recorded only when a GATT handle was created for it. A handle
					// still open to another device is closed first.
					if (bluetoothGatt != null)
						bluetoothGatt.close();
					// isAutoConnect is passed straight through. False makes a direct attempt, and
					// true waits for the device to become available.
					bluetoothGatt = device.connectGatt(this, isAutoConnect, gattCallback);

					Log.d(LOG_TAG, "Trying to create a new connection.");
					bluetoothDeviceAddress = address;
					connectionState = BluetoothProfile.STATE_CONNECTING;
				}
			}
		}
		return result;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The handle is kept, so a later connect to the same address reconnects through it. Only
		// close releases it.
		bluetoothGatt.disconnect();
	}

	/**
	 * Works like setCharacteristicNotification but requests indications, and only for temperature,
	 * blood pressure and glucose. Disabling writes the zero value that clears both notification
	 * and indication bits.
	 */
	public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
			return;
		}

		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		if (indicationUuid.equals(characteristic.getUuid()) ||
				bloodPressureUuid.equals(characteristic.getUuid()) ||
				glucoseUuid.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
					UUID.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR));
			if (enabled) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			} else {
				descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}
			bluetoothGatt.writeDescriptor(descriptor);            
		}
	}

	/**
	 * write from the UUID characteristic
	 */
	public boolean writeCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		// True only means the write was started. On success, onCharacteristicWrite sends
		// ACTION_DATA_WRITE with the characteristic decoded as above.
		boolean result = false;
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
		} else {
			Log.d(LOG_TAG, "start write characteristic...");
			result = bluetoothGatt.writeCharacteristic(characteristic);
		}
		return result;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		// Setting the handle to null makes the next connect create a new handle and makes the
		// request methods do nothing until then.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}
  
	/**
	 * The RSSI arrives later as ACTION_DATA_RSSI with an int extra.
	 */
	public boolean readRemoteRssi(){
		boolean result = false;
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(LOG_TAG, "BluetoothAdapter not initialized");
		} else {
			Log.d(LOG_TAG, "start read remote rssi...");
			result = bluetoothGatt.readRemoteRssi();
		}
		return result;
	}
	
	/** 
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List getSupportedGattServices() {
		// Returns null rather than an empty list when there is no handle. The list is complete
		// only after ACTION_GATT_SERVICES_DISCOVERED.
		if (bluetoothGatt == null)
			return null;
		return bluetoothGatt.getServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		close();
		// Runs after close, so the GATT handle is released when clients unbind.
		return super.onUnbind(intent);
	}
	
}
