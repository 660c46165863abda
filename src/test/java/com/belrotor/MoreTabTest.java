/*
 * Checks two rows of the More tab. The About page shows fixed version and agreement text, and its
 * return image finishes the page. Switching the data-save setting to phone memory stores false
 * both in preferences and in AppUtils.saveToSdCard, after which History reads its chart from the
 * app's files directory. openFromMore takes the same path a user would: MainActivity, its fourth
 * radio button, the MoreActivity named by the current tab's intent, and then the page the tapped
 * row starts.
 */
package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotor.common.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MoreTabTest {

	@Test
	public void aboutShowsVersionAndAgreementAndReturnCloses() {
		AboutActivity about = (AboutActivity) openFromMore(R.id.layoutAbout, AboutActivity.class);
		assertEquals("Version 1.0", text(about, R.id.textViewVersion));
		assertEquals("BelRotor is provided under the terms of its user agreement.", text(about, R.id.textViewAgreement));
		about.findViewById(R.id.imageReturn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void choosingPhoneMemoryIsSavedAndHistoryReadsFromIt() {
		// saveToSdCard is static and survives between tests, so it is set here to make the
		// settings page start from "SD card".
		AppUtils.saveToSdCard = true;
		SettingActivity setting = (SettingActivity) openFromMore(R.id.layoutSet, SettingActivity.class);
		assertEquals("SD card", text(setting, R.id.tvDataSaveTo));
		setting.findViewById(R.id.layoutDataSave).performClick();
		// Choosing list item 0 should select phone memory, which the next three assertions confirm
		// on screen, in preferences and in the static flag.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Phone memory", text(setting, R.id.tvDataSaveTo));
		// The default of true makes this assertion fail if the key was never written.
		assertFalse(setting.getSharedPreferences("IVT_Bluesoleil_BLE.ini", Context.MODE_PRIVATE)
				.getBoolean("SaveToSDCard", true));
		assertFalse(AppUtils.saveToSdCard);

		// The heart-rate file goes under getFilesDir(), so seeing 72 and 75 as points of chart 0
		// shows that History now reads from phone memory.
		HistoryTabTest.write(setting.getFilesDir() + "/BLEHistoryData_HeartRate.xml", 72, 75);
		HistoryActivity history = HistoryTabTest.openHistoryTab();
		assertEquals(Arrays.asList("72", "75"), HistoryTabTest.chartPoints(history, 0));
	}

	/** Opens the More tab from the main tabs and taps one of its rows. */
	private static Activity openFromMore(int rowId, Class<? extends Activity> page) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_radio)).check(R.id.radio_button4);
		// Tab content is not launched under Robolectric, so the intent held by the current tab
		// spec is built into a MoreActivity by hand.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, tab).setup().get();
		more.findViewById(rowId).performClick();
		// Tapping a row only queues an intent on the shadow, and checking its class catches a row
		// wired to the wrong page before that page is built.
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
