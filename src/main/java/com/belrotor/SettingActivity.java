/*
 * Settings page with a back button and a data storage choice. The choice is offered in a dialog
 * built once in onCreate and handled by StorageDialogListener, which updates saveToText and the
 * stored preference.
 */
package com.belrotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotor.common.AppUtils;

public class SettingActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	private LinearLayout saveLayout;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Package-visible so StorageDialogListener can match the dialog, read the options and update
	 * the label.
	 */
	AlertDialog storageDialog;
	String[] storageOptions;
	TextView saveToText;
	
	

	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageBtnReturn:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.layoutDataSave:
				storageDialog.show();
				break;
			}
		}

	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting);
			// Index 0 is the non-SD-card option and index 1 the SD card option, as
			// StorageDialogListener maps them.
			storageOptions = getResources().getStringArray(
					R.array.page_setting_storage_array);
			saveToText = (TextView)findViewById(R.id.tvDataSaveTo);
			backButton = (ImageView) findViewById(R.id.imageBtnReturn);
			saveLayout = (LinearLayout) findViewById(R.id.layoutDataSave);

			backButton.setOnClickListener(this);
			saveLayout.setOnClickListener(this);

			String storageTitle = getResources().getString(R.string.page_setting_storage_position);
			{
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle(storageTitle);
				dialogBuilder.setItems(storageOptions, new StorageDialogListener(this));
				storageDialog = dialogBuilder.create();
			}
			// The preference defaults to true, so with nothing stored the label shows option 1,
			// the SD card.
			if( AppUtils.preferences.getBoolean("SaveToSDCard", true) )
				saveToText.setText(storageOptions[1]); //default save location:SDcard
			else
				saveToText.setText(storageOptions[0]); 
		}

	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Repeat count 0 reacts only to the first down event, not to repeats from holding
			// Back.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			// Returning false passes every key, Back included, on to default handling as well.
			return false;
		}

	
}
