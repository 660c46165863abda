/*
 * Shows the login page and underlines its forget-key and add-account links. It closes with a
 * slide-down transition from the return image or the first back press.
 */
package com.belrotor;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class LoginActivity extends Activity {

	private ImageView returnButton;
	TextView forgetKeyText;
	TextView addAccountText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		forgetKeyText = (TextView) findViewById(R.id.tvForgetKey);
		addAccountText = (TextView) findViewById(R.id.tvAddNewAccount);
		// setFlags replaces the paint's whole flag set with the underline flag instead of adding
		// to it.
		forgetKeyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		addAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		
		returnButton = (ImageView) findViewById(R.id.imageReturn);
        returnButton.setOnClickListener(new LoginBackListener(this));
	}
	
	/**
	 * Returns false for every key, even after finishing, so no key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		return false;
	}
}
