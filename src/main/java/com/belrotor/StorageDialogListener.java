package com.belrotor;

import android.content.DialogInterface;

import com.belrotor.common.AppUtils;

class StorageDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;

	StorageDialogListener(SettingActivity activity) {
		settingActivity = activity;
	}

	/**
	 * Acts only on the storage dialog. which 0 turns logging off and 1 turns it on.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (dialog.equals(settingActivity.storageDialog)) {
			String item = settingActivity.storageOptions[which];
			settingActivity.saveToText.setText(item);
			if (which == 0) {
				AppUtils.logEnabled = false;
			} else if (which == 1) { // save to SDcard
				AppUtils.logEnabled = true;
			}
			// Stores logEnabled as SaveToSDCard, so the stored value always matches the flag.
			// commit writes synchronously.
			AppUtils.preferences.edit()
					.putBoolean("SaveToSDCard", 
							AppUtils.logEnabled)
					.commit();
			dialog.dismiss();
		}
	}
}
