package com.belrotor;

import android.content.DialogInterface;

import com.belrotor.common.AppUtils;

class StorageDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;

	StorageDialogListener(SettingActivity activity) {
		settingActivity = activity;
	}

	/**
	 * Acts only on the storage dialog. which 0 turns saving to the SD card off and 1 turns it on.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (dialog.equals(settingActivity.storageDialog)) {
			String item = settingActivity.storageOptions[which];
			settingActivity.saveToText.setText(item);
			if (which == 0) {
				AppUtils.saveToSdCard = false;
			} else if (which == 1) { // save to SDcard
				AppUtils.saveToSdCard = true;
			}
			// Stores saveToSdCard as SaveToSDCard, so the stored value always matches the flag.
			// commit writes synchronously.
			AppUtils.preferences.edit()
					.putBoolean("SaveToSDCard", 
							AppUtils.saveToSdCard)
					.commit();
			dialog.dismiss();
		}
	}
}
