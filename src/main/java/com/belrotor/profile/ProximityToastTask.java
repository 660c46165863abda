/*
 * Applies one show or cancel request to BLEProximity's toast, with the flag and text fixed when
 * the task is built.
 */
package com.belrotor.profile;

/**
 * Shows text on the single shared toast, or cancels it when show is false.
 */
class ProximityToastTask implements Runnable {

	final BLEProximity proximity;
	private final boolean show;
	private final String text;
	
	ProximityToastTask(BLEProximity owner, boolean show, String text) {
		proximity = owner;
		this.show = show;
		this.text = text;
	}
	
	@Override
	public void run() {
		
		if(show) {
			// Reuses the one toast by replacing its text, so no new toast object is made for each
			// message.
			proximity.toast.setText(text);
			proximity.toast.show();
		} else {
			proximity.toast.cancel();
		}	
	}

}
