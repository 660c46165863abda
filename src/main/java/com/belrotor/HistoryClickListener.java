/*
 * Opens the account page from the history page on click, leaving the history page on the back
 * stack.
 */
package com.belrotor;

import android.content.Intent;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		Intent i = new Intent(activity, AccountActivity.class);
		activity.startActivity(i);
	}
	
}
