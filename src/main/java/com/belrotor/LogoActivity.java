/*
 * Splash screen that shows the logo layout without a title bar and runs a 1.5-second fade on the
 * logo view, leaving the next step to the animation listener.
 */
package com.belrotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The launcher splash: fades the logo in, then LogoAnimationListener opens MainActivity.
 */
public class LogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);
		// The fade starts at 10% opacity rather than fully transparent, so the logo is faintly
		// visible from the first frame.
		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1500);
		animation.setAnimationListener(new LogoAnimationListener(this));
		findViewById(R.id.ivLogo).startAnimation(animation);
	}
}
