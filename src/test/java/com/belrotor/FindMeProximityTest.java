/*
 * Drives the find-me and proximity screens against a fake peer built with BleHost, reaching them
 * through the HealthProfilesTest helpers. The find-me test opens from a device's profiles row. It
 * checks that the alert level is read when the screen opens and written again when a radio
 * changes. The proximity test connects three services, then walks through link loss, range
 * narrowing, and the lock, alarm and tip actions. It reads the results from the shadow GATT, the
 * alert view, the keyguard, the recorded media players and the latest toast.
 */
package com.belrotor;

import static com.belrotor.HealthProfilesTest.openFromFunctions;
import static com.belrotor.HealthProfilesTest.openFromProfiles;
import static com.belrotor.HealthProfilesTest.pickDevice;
import static com.belrotor.HealthProfilesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.belrotor.profile.BLEFindMe;
import com.belrotor.profile.BLEProximity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindMeProximityTest {

	/**
	 * Address of the fake peer; the helpers look up the shadow device and its GATT by it.
	 */
	static final String TAG = "00:11:22:33:44:66";

	@Test
	public void findMeFromTheProfilesRowShowsTheAlertLevelAndWritesTheChosenOne() {
		// The screen must read the Alert Level value preset here (1) when it opens, and that read
		// shows as the latest read bytes.
		BluetoothGattService alert = BleHost.service(0x1802, 0x2A06);
		alert.getCharacteristic(BleHost.uuid16(0x2A06)).setValue(new byte[] {1});
		BLEFindMe screen = openFromProfiles(BLEFindMe.class, TAG, alert);
		BluetoothGatt gatt = BleHost.gatt(TAG);
		assertEquals(HealthProfilesTest.NAME, text(screen, R.id.tvDeviceName));
		assertArrayEquals(new byte[] {1}, shadowOf(gatt).getLatestReadBytes());
		RadioGroup radios = (RadioGroup) screen.findViewById(R.id.fm_alert_radio);
		// The checked radio mirrors the level read, so level n checks alertRadio n.
		assertEquals(R.id.alertRadio1, radios.getCheckedRadioButtonId());

		radios.check(R.id.alertRadio2);
		// The write happens on the main looper, so the looper must run before the written bytes
		// change.
		ShadowLooper.idleMainLooper();
		assertArrayEquals(new byte[] {2}, shadowOf(gatt).getLatestWrittenBytes());
	}

	@Test
	public void proximityPollsTheRssiAndAlertsPastTheFarThreshold() throws Exception {
		// Every media source reports a 1000 ms duration, so the alarm player can be prepared and
		// played; the listener keeps each created player for the isPlaying checks below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		BLEProximity screen = openFromFunctions(BLEProximity.class, 1);
		pickDevice(screen, TAG);
		BluetoothGattService immediate = BleHost.service(0x1802, 0x2A06);
		immediate.getCharacteristic(BleHost.uuid16(0x2A06)).setValue(new byte[] {2});
		// Only with immediate alert, link loss and Tx power all present do both toggles come up
		// enabled; the preset level 2 is why alert_radio2 is checked.
		BluetoothGatt gatt = BleHost.acceptConnection(TAG, immediate, BleHost.service(0x1803, 0x2A06),
				BleHost.service(0x1804, 0x2A07));
		ToggleButton proximity = (ToggleButton) screen.findViewById(R.id.togBtnProximity);
		ToggleButton linkLoss = (ToggleButton) screen.findViewById(R.id.togBtnLinkLoss);
		RadioGroup alertRadios = (RadioGroup) screen.findViewById(R.id.pro_alert_radio);
		assertTrue(proximity.isEnabled() && linkLoss.isEnabled());
		assertEquals(R.id.alert_radio2, alertRadios.getCheckedRadioButtonId());

		// link loss: the toggle enables the alert radios, a chosen level is written
		assertFalse(alertRadios.getChildAt(0).isEnabled());
		linkLoss.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(alertRadios.getChildAt(0).isEnabled());
		alertRadios.check(R.id.alert_radio0);
		// Checking a radio writes at once, with no looper idle, and the level written equals the
		// radio's index.
		assertArrayEquals(new byte[] {0}, shadowOf(gatt).getLatestWrittenBytes());

		// the phone image narrows the range: 48 .. 56
		screen.findViewById(R.id.ivPhone).performClick();
		assertEquals(screen.getString(R.string.page_proximity_alert_start) + 56, text(screen, R.id.textRangeUpper));

		// lock action, then the 2 s poll: far
		shadowOf((DevicePolicyManager) screen.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(screen, LockReceiver.class));
		((RadioGroup) screen.findViewById(R.id.pro_action_radio)).check(R.id.action_radio0);
		// The marker's starting x lets the test prove that a reading moves it.
		View marker = screen.findViewById(R.id.layoutCurrentPos);
		float start = marker.getX();
		// The shown distance is the RSSI's magnitude: -60 reads as 60, past the upper bound of 56.
		// So the far branch alerts and, with the lock action and an active admin, locks the
		// keyguard.
		shadowOf(gatt).setRssi(-60);
		proximity.performClick();
		waitForDistance(screen, 60);
		View alertView = screen.findViewById(R.id.layoutAlertMessage);
		assertEquals(View.VISIBLE, alertView.getVisibility());
		assertTrue(((KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertNotEquals(start, marker.getX(), 0f);

		// alarm action: the next poll plays alert2, a near reading clears
		((RadioGroup) screen.findViewById(R.id.pro_action_radio)).check(R.id.action_radio1);
		// A new value lets waitForDistance see the text change. 61 is still past 56, and with the
		// alarm action the first recorded player plays.
		shadowOf(gatt).setRssi(-61);
		waitForDistance(screen, 61);
		assertEquals(View.VISIBLE, alertView.getVisibility());
		assertTrue(players.get(0).isPlaying());
		// At 40 the reading falls below the range, so the alert hides and the player stops.
		shadowOf(gatt).setRssi(-40);
		waitForDistance(screen, 40);
		assertEquals(View.GONE, alertView.getVisibility());
		assertFalse(players.get(0).isPlaying());
		proximity.performClick();

		// tip action
		((RadioGroup) screen.findViewById(R.id.pro_action_radio)).check(R.id.action_radio2);
		// Polling is off, so the callback is driven by hand. At 70 the reading is far, and the tip
		// action shows the alert text followed by the first message.
		shadowOf(gatt).getGattCallback().onReadRemoteRssi(gatt, -70, BluetoothGatt.GATT_SUCCESS);
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.page_proximity_alert_text) + screen.getString(R.string.page_proximity_alert_msg1),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The poll runs on real time, not on the paused looper. So this loops up to 150 times,
	 * sleeping 20 ms and idling the looper each time, about three seconds, longer than one 2 s
	 * poll. The final assert reports the expected and shown text if the distance never appears.
	 */
	private static void waitForDistance(BLEProximity screen, int distance) throws InterruptedException {
		String expected = screen.getString(R.string.page_proximity_current_distance) + distance;
		for (int i = 0; i < 150 && !expected.equals(text(screen, R.id.textCurrentPos)); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(expected, text(screen, R.id.textCurrentPos));
	}
}
