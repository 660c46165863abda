package com.belrotor.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

/**
 * Thread that plays an animation on a view and clears it after the countdown reaches zero, or on
 * cancel.
 */
public class AnimationCountdown extends Thread implements Runnable {

	private View view;
	private Animation animation;
	private volatile boolean running = true;
	private int countdown = 10;
	
	public void cancel() {
		if (view != null) {
			view.clearAnimation();
		}
		
		running = false;
	}
	
	public void setCountdown(int seconds) {
		this.countdown = seconds;
	}
	
	public void setViewAnimation(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}
	
	/**
	 * A Thread can be started only once, so each countdown needs a new instance, as
	 * DevicePopup.setSearching creates.
	 */
	public void beginCountdown() {
		if (view != null) {
			view.startAnimation(animation);
		}
		
		running = true;
		start();
	}
	
	
	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(1000);
				// Ticks once per second, so the default of 10 clears the animation after about 10
				// seconds. A starting value of 0 or below never hits 0, and only cancel ends the
				// loop. The view belongs to the UI thread, so cancel runs on the main looper.
				countdown--;
				if (countdown == 0) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							cancel();
						}
					});
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
}
