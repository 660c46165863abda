/*
 * Shows the about page. The version line is a resource prefix followed by the installed version
 * name from AppUtils, and the agreement line is the app name followed by the agreement text. The
 * page closes with a slide-down transition from either the return image or the back key.
 */
package com.belrotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.common.AppUtils;

public class AboutActivity extends Activity {

	private ImageView returnButton;
	private TextView versionText;
	private TextView agreementText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ble_about);

        String version = getResources().getString(
                R.string.page_about_version);
        String title = getResources().getString(R.string.app_name);
        String agreement = getResources().getString(
                R.string.page_about_agreement);

        versionText = (TextView) findViewById(R.id.textViewVersion);
        version += AppUtils.getVersionName(this);
        versionText.setText(version);
        agreementText = (TextView) findViewById(R.id.textViewAgreement);
        agreement = title + agreement;
        agreementText.setText(agreement);

        returnButton = (ImageView) findViewById(R.id.imageReturn);
        returnButton.setOnClickListener(new AboutBackListener(this));
	}

	/**
	 * Only the first back press (repeat count zero) finishes the page with the slide animation.
	 * The method returns false for every key, so no key event is ever reported as handled.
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
	}}
