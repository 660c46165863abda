/*
 * Receives GATT events for BluetoothLeService and turns them into broadcasts or log lines. A
 * successful connection stores CONNECTED and starts service discovery, whose result becomes the
 * services-discovered broadcast. Read, change and write events pass the characteristic to
 * broadcastCharacteristic, RSSI results go to broadcastIntValue, and descriptor writes are only
 * logged.
 */
package com.belrotor.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattEventCallback extends BluetoothGattCallback {
    /**
     * Gives access to the service's package-private connectionState, bluetoothGatt and broadcast
     * helpers.
     */
    final BluetoothLeService service;

    GattEventCallback(final BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            service.broadcastAction(intentAction);
            Log.i(BluetoothLeService.LOG_TAG, "Connected to GATT server.");
            // Discovery runs on the service's shared handle. Its result comes back in
            // onServicesDiscovered.
            Log.i(BluetoothLeService.LOG_TAG, "Attempting to start service discovery: " +
                    service.bluetoothGatt.discoverServices());

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(BluetoothLeService.LOG_TAG, "Disconnected from GATT server.");
            service.broadcastAction(intentAction);
        } else {
            Log.i(BluetoothLeService.LOG_TAG, "onConnectionStateChange received: " + status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i(BluetoothLeService.LOG_TAG, "onServicesDiscovered...");
        // On failure no broadcast is sent, so receivers waiting for discovery get no signal.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        } else {
            Log.w(BluetoothLeService.LOG_TAG, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The RSSI is delivered as an int extra under the shared EXTRA_DATA key.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastIntValue("com.example.bluetooth.le.ACTION_DATA_RSSI", rssi);
        } else {
            Log.w(BluetoothLeService.LOG_TAG, "onReadRemoteRssi received: " + status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor,
                                  int status) {
        Log.i(BluetoothLeService.LOG_TAG, "onDescriptorWrite...");
        // Success and failure are only logged, so callers of the notification and indication
        // setters cannot see whether the remote side accepted the request.
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                Log.i(BluetoothLeService.LOG_TAG, "onDescriptorWrite ok...");
                break;
            default:
                Log.e(BluetoothLeService.LOG_TAG, "onDescriptorWrite fail, status: " + status);
                break;
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        Log.i(BluetoothLeService.LOG_TAG, "onCharacteristicRead...");
        // Only a successful read is broadcast. A failed read produces a log line and nothing else.
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                break;
            default:
                Log.e(BluetoothLeService.LOG_TAG, "onCharacteristicRead fail, status: " + status);
                break;
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        Log.i(BluetoothLeService.LOG_TAG, "onCharacteristicChanged...");
        // Notifications and indications carry no status, so every change is broadcast under the
        // same action as a read.
        service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic
                                              characteristic, int status) {
        Log.i(BluetoothLeService.LOG_TAG, "onCharacteristicWrite...");
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_WRITE", characteristic);
                break;
            default:
                Log.e(BluetoothLeService.LOG_TAG, "onCharacteristicRead fail, status: " + status);
                break;
        }
    }
}
