/*
 * Switches MainActivity's tab host to the tab matching the checked radio button.
 */
package com.belrotor;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
		final MainActivity activity;

		MainTabCheckListener(MainActivity activity) {
			this.activity = activity;
		}

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// Tabs are selected by tag, so each title field must equal the tag its tab was added
			// with.
			case R.id.radio_button0:
				activity.tabHost.setCurrentTabByTag(activity.deviceTabTitle);
				break;
			case R.id.radio_button1:
				activity.tabHost.setCurrentTabByTag(activity.functionsTabTitle);
				break;
			case R.id.radio_button3:
				activity.tabHost.setCurrentTabByTag(activity.historyTabTitle);
				break;
			case R.id.radio_button4:
				activity.tabHost.setCurrentTabByTag(activity.moreTabTitle);
				break;
			// Any other checked id shows the device tab.
			default:
				activity.tabHost.setCurrentTabByTag(activity.deviceTabTitle);
				break;
			}
		}
	}
