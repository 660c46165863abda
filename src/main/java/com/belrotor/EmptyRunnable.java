/*
 * Posted to the UI thread by ProfilesActivity.updateConnectionState; run does nothing.
 */
package com.belrotor;

class EmptyRunnable implements Runnable {
	final ProfilesActivity activity;

	 EmptyRunnable(ProfilesActivity activity) {
		this.activity = activity;
	}

	public void run() {

	}

}
