/*
 * Application subclass that holds UI state shared across the app: one DeviceListAdapter built when
 * the process starts, plus a tab host and radio group that screens store through setters.
 * DevicePopup reads both the adapter and its item list from here, so these getters return null
 * before onCreate.
 */
package com.belrotor.common;

import android.app.Application;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.belrotor.adapter.DeviceListAdapter;

import java.util.ArrayList;

public class BluetoothLEApp extends Application {

	private DeviceListAdapter dataStore;
	private ArrayList deviceListItems;
    private TabHost tabHost;
    private RadioGroup radioGroup;
    
    public RadioGroup getRadioGroup() {
		return radioGroup;
	}


	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}


	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

    public DeviceListAdapter getDataStore() {
		return dataStore;
	}


	public ArrayList getDeviceListItems() {
		return deviceListItems;
	}


	@Override
    public void onCreate() {
        super.onCreate();
        dataStore = new DeviceListAdapter(this);
        // deviceListItems is taken from the adapter once here and stays null until onCreate has
        // run.
        deviceListItems = dataStore.getItems();
    }
}
