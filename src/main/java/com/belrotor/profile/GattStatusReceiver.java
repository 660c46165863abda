package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import com.belrotor.gatt.GattUuids;

/**
 * Handles various events fired by the Service.
 * ACTION_GATT_CONNECTED: connected to a GATT server.
 * ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
 * ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
 * ACTION_DATA_AVAILABLE: received data from the device. This can be a result of read or notification operations.
 */
class GattStatusReceiver extends BroadcastReceiver{
    /**
     * Dispatches on the intent action; actions not listed here are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        final String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) 
        {
        	Log.i(BLEHealthThermometer.logTag,"gatt connected......");
        	
        	//After connected, the icon of bluetooth device is connected
            thermometer.connected = true;
            // The connected flag is set first so the UI update and later code see the same state.
            thermometer.setConnectionState(thermometer.connected);
        } 
        else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) 
        {
        	Log.i(BLEHealthThermometer.logTag,"gatt disconnected......");
        	
        	//When the device is disconnected with app, the icon of bluetooth device is disconnected
            thermometer.connected = false;
            thermometer.setConnectionState(thermometer.connected);
        } 
        //Only after service discovery, app can read data from the server.
        else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) 
        {
        	Log.i(BLEHealthThermometer.logTag,"services discovered......");
        	Log.i(BLEHealthThermometer.logTag,"get services and temperature type......");
        	
            // Get services and characteristics.
            List<BluetoothGattService> supportedServices = thermometer.leService.getSupportedGattServices();
            // The pending name and address become current only after the needed characteristics
            // are found.
            if(thermometer.discoverCharacteristics(supportedServices))
            {
        		// A device chosen in the popup does not replace the working one until this point.
        		thermometer.deviceName = thermometer.pendingName;
    			thermometer.deviceAddress = thermometer.pendingAddress;
    			thermometer.deviceNameView.setText(thermometer.deviceName);
    			// Read the temperature type right away if the device is already bonded
    			BluetoothDevice dev = thermometer.bluetoothAdapter.getRemoteDevice(thermometer.deviceAddress);
    			// A bonded device gets the type read now; an unbonded one waits for the
    			// bond-state event below.
    			if(dev != null)
    			{
    				if(dev.getBondState() == BluetoothDevice.BOND_BONDED)
    				{
    					thermometer.readTemperatureType();
    				}
    			}
            }
            else
            {
            	// Drops the unusable device, then falls back to the last accepted device if there
            	// is one.
            	thermometer.leService.disconnect();
            	if (thermometer.deviceAddress != null)
            	{
    				// Pending is reset to the current device, so the next services-discovered
    				// event promotes the same values.
    				thermometer.pendingName = thermometer.deviceName;
    				thermometer.pendingAddress = thermometer.deviceAddress;
    			    thermometer.leService.connect(thermometer.pendingAddress, false);
            	}
            }
            
        } 
        else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) 
        {	
        	Log.i(BLEHealthThermometer.logTag,"read characteristic ok");
        	String charUuid = intent.getStringExtra("com.belrotor.UUID_CHARACTERISTIC");
        	// Only the measurement and type characteristics are handled; other characteristic
        	// UUIDs are ignored.
        	if(charUuid.equals(GattUuids.TEMPERATURE_MEASUREMENT_CHARACTERISTIC))
        	{
        		// The unit arrives as an int extra, -1 when absent, and the value arrives as a
        		// separate string extra.
        		int unit = intent.getIntExtra("com.belrotor.EXTRA_DATA_UNIT", -1);
        		thermometer.updateUnit(unit);
        		String temperature = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
        		thermometer.showTemperature(temperature);
        		Log.i(BLEHealthThermometer.logTag,"read temperature measurement value ok...");
        	}
        	else if(charUuid.equals(GattUuids.TEMPERATURE_TYPE_CHARACTERISTIC))
        	{
        		// -1 means the extra was missing; it is still stored and shown.
        		thermometer.tempType = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);
        		thermometer.showTemperatureType(thermometer.tempType);
        		Log.i(BLEHealthThermometer.logTag,"read temperature type ok...");
        	}
        	
        } else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
        	Log.i(BLEHealthThermometer.logTag,"bluetooth device ACTION_BOND_STATE_CHANGED...");
        	int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        	// The type is read only on the change to bonded; other bond states are only
        	// logged.
        	if(bondState == BluetoothDevice.BOND_BONDED) {
        		thermometer.readTemperatureType();
        	}
        } else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
        	Log.i(BLEHealthThermometer.logTag,"bluetooth device ACTION_ACL_CONNECTED...");
        	// Keeps the device from the ACL connection event; the disconnect events below are only
        	// logged.
        	thermometer.bleDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
        	Log.i(BLEHealthThermometer.logTag,"bluetooth device ACTION_ACL_DISCONNECTED...");
        } else if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
        	Log.i(BLEHealthThermometer.logTag,"bluetooth device ACTION_ACL_DISCONNECT_REQUESTED...");
        }
    }
    
    GattStatusReceiver(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}
    final BLEHealthThermometer thermometer;
}
