/*
 * Follows app start-up. LogoActivity, once its posted work runs on the main looper, starts
 * MainActivity and finishes itself. MainActivity's radio group then chooses which activity the
 * TabHost's current tab holds. currentTabActivity reads that class name from the content intent of
 * the current tab spec, because tab content is not launched under Robolectric.
 */
package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logoOpensMainWhoseRadiosSwitchTheFourTabs() {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		// Advances the paused main looper by three seconds, so that work the splash posted with a
		// delay within that time runs before the started intent is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, logo.get().isFinishing());

		// Building MainActivity from the splash's own intent runs it as it would be launched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabHost = main.getTabHost();
		// Before any radio button is touched, the first tab holds DeviceActivity.
		assertEquals(DeviceActivity.class.getName(), currentTabActivity(tabHost));

		RadioGroup radios = (RadioGroup) main.findViewById(R.id.main_radio);
		radios.check(R.id.radio_button1);
		assertEquals(FunctionsActivity.class.getName(), currentTabActivity(tabHost));
		radios.check(R.id.radio_button3);
		assertEquals(HistoryActivity.class.getName(), currentTabActivity(tabHost));
		radios.check(R.id.radio_button4);
		assertEquals(MoreActivity.class.getName(), currentTabActivity(tabHost));
		// Returning to radio_button0 last shows that the first tab can be selected again after the
		// others.
		radios.check(R.id.radio_button0);
		assertEquals(DeviceActivity.class.getName(), currentTabActivity(tabHost));
	}

	private static String currentTabActivity(TabHost tabHost) {
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}
}
