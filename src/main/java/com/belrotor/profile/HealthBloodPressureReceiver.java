/*
 * Dispatches the BLE service's broadcasts for the blood-pressure activity by action string.
 * Connection broadcasts set connected, and on disconnect also clear active, then refresh the
 * device button. Service discovery either commits the pending device and turns on indication for
 * the measurement characteristic, or falls back to the last committed device. Data broadcasts for
 * that characteristic are unpacked from intent extras and shown. pendingName and pendingAddress,
 * set by the device click listener, become deviceName and deviceAddress only here.
 */
package com.belrotor.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;

import com.belrotor.R;
import com.belrotor.gatt.GattUuids;

/**
 * 设备发送的数据的接收处理
 *
 */
class HealthBloodPressureReceiver extends BroadcastReceiver {
	final BLEHealthBloodPressure owner;
	
	HealthBloodPressureReceiver(BLEHealthBloodPressure pressure){
		owner=pressure;
	}
	
	/**
	 * Writes the three readings as float strings, so 120 shows as "120.0". The unit comes from bit
	 * 0 of flags: 0x03 has bit 0 set and gives kPa, while 0x02 gives mmHg. A null timestamp, which
	 * is what an absent extra yields, falls back to the phone's current time.
	 */
	private void showBloodPressure(int flags, float sys, float dia, float pul,
            String timestamp) {
        // 标志位第0位表示单位是否为千帕
        showUnits((flags & 1) == 1);
        owner.systolicValue.setText(String.valueOf(sys));
        owner.diastolicValue.setText(String.valueOf(dia));
        owner.pulseValue.setText(String.valueOf(pul));
        if (timestamp != null) {
            owner.timeView.setText(timestamp);
        } else {
            // HH is the 24-hour hour, as in the device's own timestamps.
            CharSequence nowTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            owner.timeView.setText(nowTime);
        }

    }

	/**
	 * 若不是千帕则将单位设置为毫米水银柱
	 */
    private void showUnits(boolean isKpa) {
        // Only the two pressure titles get a unit suffix. The pulse title is never changed here.
        if (isKpa) {
            owner.systolicTitle.setText(owner.getResources().getString(R.string.Systolic) + "kPa");
            owner.diastolicTitle.setText(owner.getResources().getString(R.string.Diastolic) + "kPa");
        } else {
            owner.systolicTitle.setText(owner.getResources().getString(R.string.Systolic) + "mmHg");
            owner.diastolicTitle.setText(owner.getResources().getString(R.string.Diastolic) + "mmHg");
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action may be null. Every comparison calls equals on the constant, so a null action
        // matches no branch and nothing happens.
        final String action = intent.getAction();
        // Connect and disconnect both set connected and pass the same value to
        // setConnectionStateOnUiThread.
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            owner.connected = true;
            owner.setConnectionStateOnUiThread(owner.connected);

        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            owner.connected = false;
            owner.setConnectionStateOnUiThread(owner.connected);
            // active is cleared on disconnect only. The connect branch never sets it back.
            owner.active = false;
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.d(BLEHealthBloodPressure.TAG, "get service ok...");
            // A null gattService sends control to the fallback branch below.
            owner.gattService = owner.findServiceByUuid(owner.service.getSupportedGattServices(), GattUuids.BLOOD_PRESSURE_SERVICE);
            if (owner.gattService != null) {
                // The pending values are committed only at this point, so a device without the
                // service never replaces the last working one.
                owner.deviceName = owner.pendingName;
                owner.deviceAddress = owner.pendingAddress;
                owner.deviceNameView.setText(owner.deviceName);
                owner.characteristic = owner.findCharacteristicByUuid(owner.gattService, GattUuids.BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC);
                // Indication, not notification, is turned on for the measurement characteristic.
                // The glucose receiver uses notification instead.
                owner.service.setCharacteristicIndication(owner.characteristic,true);
            } else {
                // Without the service, service.disconnect() runs; if an earlier device is known, the
                // pending fields are reset to it and it is connected again.
                owner.service.disconnect();
                // When deviceAddress is still null because no device was ever committed, the
                // disconnect is final. In that case the pending fields keep the rejected device's
                // values.
                if (owner.deviceAddress != null) {
                    owner.pendingName = owner.deviceName;
                    owner.pendingAddress = owner.deviceAddress;
                    owner.service.connect(owner.pendingAddress,false);
                }
            }
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.d(BLEHealthBloodPressure.TAG, "read characteristic value ok...");
            // equals is called on uuid, so this branch needs the UUID extra to be present.
            String uuid = intent.getStringExtra("com.belrotor.UUID_CHARACTERISTIC");
            if (uuid.equals(GattUuids.BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC)) {
                // Missing extras default to 0, so an absent flags extra selects mmHg.
                int flags = intent.getIntExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_FLAGS", 0);
                float systolic = intent.getFloatExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_SYS", 0);
                float diastolic = intent.getFloatExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_DIA", 0);
                float pulse = intent.getFloatExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_PUL", 0);
                String timestamp = intent.getStringExtra("com.belrotor.EXTRA_DATA_BLOOD_PRESSURE_TIME");
                Log.i(BLEHealthBloodPressure.TAG, "read blood pressure value ok...");
                showBloodPressure(flags, systolic, diastolic, pulse, timestamp);
            } else if (uuid.equals(GattUuids.TX_POWER_LEVEL_CHARACTERISTIC)) {
            	
            }
        } else if ("com.example.bluetooth.le.ACTION_DATA_RSSI".equals(action)) {
        	 int rssi = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);
        	 
        } else if ("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)) {
            // Write confirmations are only logged. No state changes.
            Log.d(BLEHealthBloodPressure.TAG, "write characteristic ok...");

        }
		
	}

}
