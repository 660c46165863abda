/*
 * Hosts four tabs, device, functions, history and more, each backed by its own activity, under a
 * RadioGroup whose check changes go to MainTabCheckListener. Before adding tabs it starts
 * HttpService, loads names through AppUtils.initNames and opens the shared preferences into
 * AppUtils.preferences. It stores the TabHost and RadioGroup on BluetoothLEApp so the tab
 * activities can reach them.
 */
package com.belrotor;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.belrotor.common.AppUtils;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.service.HttpService;

public class MainActivity extends TabActivity {

	TabHost tabHost;
	String deviceTabTitle;
	String functionsTabTitle;
	private String accountTabTitle;
	String historyTabTitle;
	String moreTabTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Intent service = new Intent(this, HttpService.class);
		startService(service);
		
        deviceTabTitle = getResources().getString(R.string.tab_device);
        functionsTabTitle = getResources().getString(R.string.tab_functions);
        accountTabTitle = getResources().getString(R.string.tab_account);
        historyTabTitle = getResources().getString(R.string.tab_history);
        moreTabTitle = getResources().getString(R.string.tab_more);
        
        // On Android 4.3 and later, a device without the BLE feature only gets a toast and setup
        // goes on.
        if (AppUtils.getSdkVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR2 && !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
        	Toast.makeText(this, "Don't support BLE!", Toast.LENGTH_SHORT).show();
        }
        
        AppUtils.initNames(this);
		// Assigned before the first addTab, because TabHost creates the first tab's activity as it
		// is added and DeviceActivity reads this field in onCreate.
		AppUtils.preferences = getSharedPreferences("IVT_Bluesoleil_BLE.ini",
				Context.MODE_PRIVATE);
		
        tabHost = getTabHost();
        
        BluetoothLEApp app = (BluetoothLEApp) getApplication();
		app.setTabHost(tabHost);
        
      //Device
        Intent deviceIntent = new Intent().setClass(this, DeviceActivity.class);
        TabSpec deviceSpec = tabHost.newTabSpec(deviceTabTitle).setIndicator(deviceTabTitle)  
                .setContent(deviceIntent);  
        tabHost.addTab(deviceSpec);
      //Functions 
        Intent functionsIntent = new Intent().setClass(this, FunctionsActivity.class);  
        TabSpec functionsSpec = tabHost.newTabSpec(functionsTabTitle).setIndicator(functionsTabTitle)  
                .setContent(functionsIntent);  
        tabHost.addTab(functionsSpec);  
      //History
        Intent historyIntent = new Intent().setClass(this, HistoryActivity.class);  
        TabSpec historySpec = tabHost.newTabSpec(historyTabTitle).setIndicator(historyTabTitle)  
                .setContent(historyIntent);
        tabHost.addTab(historySpec); 
      //More
        Intent moreIntent = new Intent().setClass(this, MoreActivity.class);
        TabSpec moreSpec = tabHost.newTabSpec(moreTabTitle).setIndicator(moreTabTitle)
                .setContent(moreIntent);
        tabHost.addTab(moreSpec);
        
        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        
        app.setRadioGroup(radioGroup);
        // Checked before the listener is attached, so this initial selection does not reach
        // MainTabCheckListener.
        radioGroup.check(R.id.radio_button0);
        radioGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
	}
}
