/*
 * Leaves the splash page for MainActivity once the logo animation ends; the repeat and start
 * callbacks do nothing.
 */
package com.belrotor;

import android.content.Intent;
import android.view.animation.Animation;

class LogoAnimationListener implements Animation.AnimationListener{
		final LogoActivity activity;

	    LogoAnimationListener(LogoActivity activity) {
	       this.activity = activity;
	       
	    }
	    public void onAnimationEnd(Animation arg0) {
	        Intent intent = new Intent(activity,MainActivity.class);
	        activity.startActivity(intent);
	        // Finishing after the start removes the splash from the back stack, so Back does not
	        // return to it.
	        activity.finish();
	    }

	    public void onAnimationRepeat(Animation arg0) {}

	    public void onAnimationStart(Animation arg0) {}
	}
