/*
 * Closes the login page on click and overrides its exit with the push_right_in and push_right_out
 * animations.
 */
package com.belrotor;

import android.view.View;

class LoginBackListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginBackListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
