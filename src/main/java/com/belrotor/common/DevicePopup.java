/*
 * Shows a drop-down popup of Bluetooth devices under an anchor view and spins the search button
 * while a scan runs. The caller sets the Bluetooth adapter and a DeviceListAdapter before show.
 * show copies each bonded or searched row from the application's shared list into that adapter and
 * attaches it to the list view. Closing the popup clears the adapter through DismissListener, and
 * setSearching starts or stops a ten-second AnimationCountdown on the search button.
 */
package com.belrotor.common;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrotor.R;
import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.item.DeviceItem;
import com.belrotor.item.ListItem;

import java.util.ArrayList;

public class DevicePopup {
	
	private static final String logTag = DevicePopup.class.getName();

	private Context context;
	private Application application;
	private BluetoothLEApp app;
	private AnimationCountdown countdownTimer;
	private View contentView;
	private ListView deviceList;
	private PopupWindow popup;
	private ImageButton searchButton;
	private Animation tipAnimation;
	private int popupWidth = 100;
	private int popupHeight = 100;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Package-private so that DismissListener can clear it when the popup closes.
	 */
	DeviceListAdapter dataStore;
	
	/**
	 * popupContent must contain the lvGroup list view and the btnSearchDev button; width and
	 * height size the popup window, and width also sets its horizontal offset in show.
	 */
	public DevicePopup(Context context, Application application, View popupContent, int width, int height) {
		
		this.context = context;
		this.application = application;
		
		contentView = popupContent;
		popupWidth = width;
		popupHeight = height;
		
		this.deviceList = (ListView) contentView.findViewById(R.id.lvGroup);
		this.searchButton = (ImageButton) contentView.findViewById(R.id.btnSearchDev);
		
		tipAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
    	tipAnimation.setInterpolator(new LinearInterpolator());

		popup = new PopupWindow(contentView, popupWidth, popupHeight);
		popup.setOnDismissListener(new DismissListener(this));
		
	}
	
	public void dismiss() {
		popup.dismiss();
	}
	
	public void setBluetoothAdapter(BluetoothAdapter adapter) {
		this.bluetoothAdapter = adapter;
	}
	
	public void setSearchClickListener(View.OnClickListener listen) {
		searchButton.setOnClickListener(listen);
	}
	
	public void show(View anchor) {
		if (bluetoothAdapter == null) {
			Log.d(logTag, "BluetoothAdapter variable is null...");
			return;
		}
		
		if (dataStore == null) {
			Log.d(logTag, "Device ListView variable is null...");
			return;
		}
		
		DeviceItem devItem;
		
		// The cast throws ClassCastException unless the application passed to the constructor is a
		// BluetoothLEApp.
		app = (BluetoothLEApp) application;
		
		if (bluetoothAdapter.isEnabled()) {
			ArrayList scanlist = app.getDeviceListItems();
			int scanlistsize = scanlist.size();

			ListItem scanitem;
			// Only rows of type 2 or 3 are copied, and any other type skips to the next index.
			// Each copy is rebuilt from the adapter by address and built with bonded false, so
			// every appended row reports type 3.
			for (int i = 0; i < scanlistsize; ++i ) {
			    scanitem = (ListItem)scanlist.get(i);	
			    
			    BluetoothDevice dev = null;
			    String devAddr = null;
				switch (scanitem.getType()) {
				case 2: // bonded device
				    dev = (BluetoothDevice)((DeviceItem)scanitem).getDevice();	
			        if (dev != null) {
			            String devName = dev.getName();
			            devAddr = dev.getAddress();
			        } else {
			        	devAddr = "00:00:00:00:00:00";
			            String message = "remote device p " + i;
			        }
			        break;
					
				case 3: // searched device
				    dev = (BluetoothDevice)((DeviceItem)scanitem).getDevice();	
			        if (dev != null) {
			            String devName = dev.getName();
			            devAddr = dev.getAddress();
			        } else {
			        	devAddr = "00:00:00:00:00:00";
			            String message = "remote device s " + i;
			        }
			        break;

				default:
					continue;
				}
				
				if (dataStore != null) {
			        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(devAddr);
			        devItem = new DeviceItem(remoteDevice, false);
			        dataStore.appendDevice(devItem);
				}
			}
		} else {
			// With Bluetooth off, the application's shared adapter is cleared instead, and the
			// popup still opens.
			DeviceListAdapter devlist = app.getDataStore();
			devlist.clear();
		}

		this.deviceList.setAdapter(dataStore);
		// Being focusable and outside-touchable with a background drawable lets a touch outside
		// the popup close it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		
		// Example: anchor at screen x 240 and popup width 300 put the popup at screen x
		// 240 - 100 = 140, an offset of -100 from the anchor.
		int posx = location[0]- (popupWidth/3);
		// Subtracting location[0] again cancels the screen position, so the x offset is always
		// -popupWidth/3 with integer division; a width of 100 gives -33.
		popup.showAsDropDown(anchor, posx - location[0], 0);
	}
	
	public void setDeviceClickListener(AdapterView.OnItemClickListener listen) {
		deviceList.setOnItemClickListener(listen);
	}
	
	public void setDataStore(DeviceListAdapter list) {
		dataStore = list;
	}
	
	/**
	 * Each start builds a new AnimationCountdown because a thread can be started only once. An
	 * earlier timer is not cancelled here and ends after its own ten ticks.
	 */
	public void setSearching(boolean searching) {
		if (searching) {
			countdownTimer = new AnimationCountdown();
			countdownTimer.setCountdown(10);
			countdownTimer.setViewAnimation(searchButton, tipAnimation);
			countdownTimer.beginCountdown();
		} else {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
		}
		
	}
}
