/*
 * Shows the account page and attaches a separate AccountLoginListener, built on this activity, to
 * both the modify image and the login image, so both react the same way.
 */
package com.belrotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class AccountActivity extends Activity {

	ImageView modifyButton;
	ImageView loginButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		
		modifyButton = (ImageView) findViewById(R.id.ivAccountModify);
		loginButton = (ImageView) findViewById(R.id.ivAccountLogin);
		modifyButton.setOnClickListener(new AccountLoginListener(this));
		loginButton.setOnClickListener(new AccountLoginListener(this));
	}
}
