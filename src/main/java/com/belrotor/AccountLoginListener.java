/*
 * Opens the login page from the account page on click, leaving the account page on the back stack
 * beneath it.
 */
package com.belrotor;

import android.content.Intent;
import android.view.View;

class AccountLoginListener implements View.OnClickListener {
	final AccountActivity activity;

	AccountLoginListener(AccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}
}
