/*
 * Empties the proximity data store and list adapter before checking Bluetooth, so old results
 * disappear whether or not a scan runs. The prompt's message and labels come from owner fields.
 * Confirming only asks the adapter to turn on.
 */
package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

/**
 * 扫描按钮，点击后清空设备列表，蓝牙未开启时提示用户打开蓝牙，否则启动扫描
 */
public class ProximityBluetoothClickListener implements View.OnClickListener{

	final BLEProximity owner;
	public ProximityBluetoothClickListener(BLEProximity proximity) {
		owner=proximity;
	}
	@Override
	public void onClick(View v) {
		owner.dataStore.clear();
		owner.deviceListAdapter.clear();
		////更新数据源，通知视图改变
		owner.dataStore.notifyDataSetChanged();
		owner.deviceListAdapter.notifyDataSetChanged();
		
		
		if(!owner.bluetoothAdapter.isEnabled()){
			AlertDialog.Builder builder=new AlertDialog.Builder(owner);
			builder.setMessage(owner.openBluetoothMessage);
			builder.setPositiveButton(owner.confirmText, new ProximityEnableDialogListener(this));
			builder.setNegativeButton(owner.cancelText,null);
			builder.show();
		}else {
			// Scanning starts through the static BLEProximity.updateScanning with the owner passed
			// in, not through an instance method as in the other profiles.
			BLEProximity.updateScanning(owner, true);
		}

		
	}

}
