/*
 * Shows the history tab as a ViewPager of HistoryFragment pages, with a TabPageIndicator strip
 * bound to it. One fragment is made per record_tab title, each paired with a tab id from 33 to 36.
 * The adapter is filled before the pager and the indicator use it. The modify and login images
 * each get a HistoryClickListener, and back selects the first main tab.
 */
package com.belrotor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotor.common.BluetoothLEApp;
import com.belrotor.page.HistoryFragment;
import com.belrotor.page.TabPageIndicator;

public class HistoryActivity extends FragmentActivity {

	private ImageView modifyButton;
	private ImageView loginButton;
	
	String[] tabTitles = null;
	private TabPageIndicator tabIndicator;
	/**
	 * Paired with record_tab by index, so that array can hold at most four titles.
	 */
	private static final int[] tabIds = { 33, 34, 35, 36 };

	private ViewPager pager;
	private HistoryPagerAdapter pagerAdapter;

	private static final String CLASS_NAME = HistoryActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ble_history);
		((TextView)findViewById(R.id.tvtitle)).setText(getString(R.string.tab_history));
		((ImageView)findViewById(R.id.ivProfileImg)).setImageDrawable(getResources().getDrawable(R.drawable.main_tab_history));
		
		tabTitles = getResources().getStringArray(R.array.record_tab);
		
		modifyButton = (ImageView) findViewById(R.id.ivAccountModify);
		loginButton = (ImageView) findViewById(R.id.ivAccountLogin);
		modifyButton.setOnClickListener(new HistoryClickListener(this));
		loginButton.setOnClickListener(new HistoryClickListener(this));
		
		pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager());
		for (int i = 0; i < tabTitles.length; ++i) {
			// Because i stays below tabTitles.length, the modulo leaves it unchanged: fragment 2
			// gets title 2 and id 35.
			HistoryFragment fg = HistoryFragment.newInstance(tabTitles[i
					% tabTitles.length], tabIds[i % tabTitles.length]);
			pagerAdapter.addFragment(fg);
		}

		pager = (ViewPager) findViewById(R.id.historyViewPager);
		pager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.historyTabPageIndicator);
		// Bound after the adapter is set, so the indicator reads an already filled pager.
		tabIndicator.setViewPager(pager);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RadioGroup radioGroup = ((BluetoothLEApp) getApplication())
					.getRadioGroup();
			if (radioGroup != null) {
				radioGroup.check(R.id.radio_button0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
