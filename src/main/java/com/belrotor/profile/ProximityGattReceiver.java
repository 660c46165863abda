/*
 * Reacts to broadcasts from the BLE service for the proximity screen. Connection and disconnection
 * update the shared connected flag and the UI, and disconnection also clears running. After
 * service discovery it looks up the immediate alert, link loss and TX power services. If any is
 * missing it reconnects; otherwise it commits the pending device, looks up the characteristics,
 * reads the link loss value and enables the controls. Data broadcasts update the alert radio or
 * the stored TX power, and RSSI broadcasts yield a distance value.
 */
package com.belrotor.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrotor.gatt.GattUuids;

class ProximityGattReceiver extends BroadcastReceiver {

	final BLEProximity proximity;
	
	ProximityGattReceiver(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		//设备连接上
		if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
    		proximity.connected = true;
    		BLEProximity.updateConnectionState(proximity, proximity.connected);
		} 
		//设备断开
		else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
    		proximity.connected = false;
    		BLEProximity.updateConnectionState(proximity, proximity.connected);
    		
    		// Clearing running is the same signal the proximity switch sends when it is turned
    		// off.
    		proximity.running = false;
    	} 
		//服务发现成功了
		else if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
    		Log.d(BLEProximity.TAG, "get service ok...");
    		//寻找防丢器的三个Service
    		proximity.alertService = BLEProximity.lookupService(proximity, proximity.leService.getSupportedGattServices(), GattUuids.IMMEDIATE_ALERT_SERVICE); 
    		proximity.linkLossService = BLEProximity.lookupService(proximity, proximity.leService.getSupportedGattServices(), GattUuids.LINK_LOSS_SERVICE);
    		proximity.txPowerService = BLEProximity.lookupService(proximity, proximity.leService.getSupportedGattServices(), GattUuids.TX_POWER_SERVICE);
        
    		//如果没有找到
    		if (proximity.alertService == null || proximity.linkLossService == null || proximity.txPowerService == null) {
    			//复位UI
    			proximity.proximityToggle.setEnabled(false);
    			
    			// The link is dropped. When a device was committed earlier, the pending values are
    			// overwritten with it, so reconnection targets that device rather than the one
    			// just tapped. With no committed address, no reconnect is made.
    			proximity.leService.disconnect();
    			//重连
    			if(proximity.deviceAddress != null) 
    			{
    				proximity.pendingName = proximity.deviceName;
    				proximity.pendingAddress = proximity.deviceAddress;
    				proximity.leService.connect(proximity.pendingAddress, false);
    			}
        	} else {
        		// pending values are set on device selection and become current only once the
        		// services are found.
        		proximity.deviceName = proximity.pendingName;
        		proximity.deviceAddress = proximity.pendingAddress;
        		
        		proximity.deviceNameView.setText(proximity.deviceName);
        		
        		//找到防丢器服务下的个个特征
        		proximity.alertLevelCharacteristic = BLEProximity.lookupCharacteristic(proximity, proximity.linkLossService, GattUuids.ALERT_LEVEL_CHARACTERISTIC);
        		proximity.linkLossCharacteristic = BLEProximity.lookupCharacteristic(proximity, proximity.alertService, GattUuids.ALERT_LEVEL_CHARACTERISTIC);
        		proximity.txPowerCharacteristic = BLEProximity.lookupCharacteristic(proximity, proximity.txPowerService, GattUuids.TX_POWER_LEVEL_CHARACTERISTIC);
        
        		//读取丢失设备的属性
        		proximity.readLinkLoss();
        	
        		// Polling starts here too, so with the switch on, every successful discovery
        		// starts a new poll thread.
        		if(proximity.proximityToggle.isChecked())
        		{
        			proximity.running = true;
        			ProximityPollThread t = new ProximityPollThread(proximity);
        			t.start();
        		} else {
        			proximity.running = false;
        		}
        		
        		//发现了服务，并且找到了相关的特征，都认为可以开始使用防丢器了
        		proximity.proximityToggle.setEnabled(true);
        		proximity.linkLossToggle.setEnabled(true);
        	}
    	} 
		//读取特征值成功
		else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
    		Log.d(BLEProximity.TAG, "read characteristic value ok...");
    		//值是什么属性？
    		String uuid = intent.getStringExtra("com.belrotor.UUID_CHARACTERISTIC");
    		
    		//如果是丢失铃声策略的值
    		if(uuid.equals(GattUuids.ALERT_LEVEL_CHARACTERISTIC))
    		{
    			//具体的值
    			int val = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);
    			
    			//根据值明确是那项被选中，并根据这个状态禁用相应的UI部件
        		BLEProximity.selectAlertRadio(proximity, val);
        		
        		Log.i(BLEProximity.TAG, "read alert level value ok...");
    		}
    		//如果是发射功率的值
    		else if(uuid.equals(GattUuids.TX_POWER_LEVEL_CHARACTERISTIC))
    		{
    			//发射功率的值
    			proximity.txPowerLevel = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);
    			Log.i(BLEProximity.TAG, "read tx power level ok, value=" + proximity.txPowerLevel);
    		}
    	} 

		//读取 RSSI 值成功  
		else if("com.example.bluetooth.le.ACTION_DATA_RSSI".equals(action)) {
    		//获取RSSI
    		int rssi = intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", -1);
    		//用发射功率 减去 rssi
    		int distance = proximity.txPowerLevel - rssi;
    		//显示在UI上
    		BLEProximity.updateDistance(proximity, distance);
    		
    		Log.d(BLEProximity.TAG, "read rssi value ok, value=" + rssi + ", distance=" + distance);
    	}
		//写入属性值时
    	else if("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)) {
    		Log.d(BLEProximity.TAG, "write characteristic ok...");
    	}
	}

}
