/*
 * Shows the more tab with a settings row and an about row. A click on either opens SettingActivity
 * or AboutActivity with a push-left transition. Back selects the first main tab through the
 * RadioGroup saved in BluetoothLEApp.
 */
package com.belrotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotor.common.BluetoothLEApp;

public class MoreActivity extends Activity implements OnClickListener{

	private LinearLayout settingLayout;
	private LinearLayout aboutLayout;

	@Override
	public void onClick(View v) {
		int id=v.getId();
        // One Intent is built per click but only gets a target in a matching case; clicks on other
        // views leave it unused.
        Intent intent = new Intent();
        switch (id){
        case R.id.layoutSet:
        	intent.setClass(this, SettingActivity.class);
        	startActivity(intent);
        	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.layoutAbout:
        	intent.setClass(this, AboutActivity.class);
        	startActivity(intent);
        	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        default:
        	break;
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_more);
		
		((TextView)findViewById(R.id.tvtitle)).setText(getString(R.string.tab_more));
		((ImageView)findViewById(R.id.ivProfileImg)).setImageDrawable(getResources().getDrawable(R.drawable.main_tab_more));
		
		settingLayout = (LinearLayout) findViewById(R.id.layoutSet);
        settingLayout.setOnClickListener(this);
        aboutLayout = (LinearLayout) findViewById(R.id.layoutAbout);
        aboutLayout.setOnClickListener(this);
	}
	
	/**
	 * The first back press is always consumed, even when the group is null, so this tab never
	 * closes from back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RadioGroup radioGroup = ((BluetoothLEApp) getApplication())
					.getRadioGroup();
			if (radioGroup != null) {
				radioGroup.check(R.id.radio_button0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
