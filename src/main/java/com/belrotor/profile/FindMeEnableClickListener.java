/*
 * Clears both the data store and the list adapter of BLEFindMe before checking Bluetooth, so old
 * entries disappear whether or not a scan follows. While the adapter is off, no scan starts from
 * this click. The dialog's confirm button only asks the adapter to turn on.
 */
package com.belrotor.profile;

import android.app.AlertDialog;
import android.view.View;

import com.belrotor.R;

/**
 * 扫描按钮，点击后清空设备列表，蓝牙未开启时提示用户打开蓝牙，否则启动扫描并刷新附近设备
 */
public class FindMeEnableClickListener  implements View.OnClickListener {
	 
	final BLEFindMe owner;
	public FindMeEnableClickListener(BLEFindMe findMe) {
		owner=findMe;
	}
    @Override
    public void onClick(View v) {
        owner.dataStore.clear();
        owner.deviceListAdapter.clear();
        ////更新数据源，通知视图改变
        owner.dataStore.notifyDataSetChanged();
        owner.deviceListAdapter.notifyDataSetChanged();
        
        if (!owner.bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner);
            builder.setMessage(owner.getString(R.string.tip_bth));
            builder.setPositiveButton(R.string.tip_ok, new FindMeEnableDialogListener(this));
            builder.setNegativeButton(R.string.tip_cancel, null);
            // Cancel has no listener, so it only closes the dialog and scanning stays off.
            builder.show();
        } else {
            owner.setLeScanEnabled(true);
        }
    }

}
