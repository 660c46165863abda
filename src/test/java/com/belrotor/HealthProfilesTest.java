/*
 * Tests the blood pressure and glucose screens and holds the static helpers the other screen tests
 * import. The helpers reach a profile screen in one of two ways. One goes through the main tabs
 * and the functions grid, then pickDevice searches and taps the device. The other builds the
 * device's profiles list, connects the peer first and taps a service row. Peers come from BleHost,
 * and readings are sent as raw GATT bytes built with bytes().
 */
package com.belrotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotor.profile.BLEHealthBloodPressure;
import com.belrotor.profile.BLEHealthGlucose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HealthProfilesTest {

	static final String CUFF = "00:11:22:33:44:55";
	/**
	 * Set as the peer's name in openFromProfiles, and the shown device name is checked against it.
	 */
	static final String NAME = "Cuff";

	@Test
	public void bloodPressureFromTheProfilesRowShowsTheIndicatedMeasurement() {
		Activity screen = openFromProfiles(BLEHealthBloodPressure.class, CUFF, BleHost.service(0x1810, 0x2A35));
		BluetoothGatt gatt = BleHost.gatt(CUFF);
		// Blood pressure measurements arrive as indications, so the client configuration must hold
		// the indication value.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, BleHost.clientConfig(gatt, 0x2A35));
		assertEquals(NAME, text(screen, R.id.tvDeviceName));

		// Flags 0x06 give mmHg with a timestamp and pulse present. The SFLOATs 0x0078, 0x0050 and
		// 0x005D are 120, 80 and a mean of 93. Seven timestamp bytes follow, then a pulse of
		// 0x0048, which is 72.
		BleHost.notify(gatt, 0x2A35, bytes(0x06, 0x78, 0, 0x50, 0, 0x5D, 0, 0xE8, 0x07, 3, 15, 10, 30, 0, 0x48, 0));
		assertEquals("120.0", text(screen, R.id.tvSysValue));
		assertEquals("80.0", text(screen, R.id.tvDiaValue));
		assertEquals("72.0", text(screen, R.id.tvPulValue));
		// The time is shown without zero padding.
		assertEquals("2024-3-15 10:30:0", text(screen, R.id.mytime));
		assertEquals(screen.getString(R.string.Systolic) + "mmHg", text(screen, R.id.tvSysTitle));
		// Flags 0x01 switch to kPa with no timestamp or pulse. 0xF010 has exponent nibble 0xF = -1
		// and mantissa 16, giving 1.6.
		BleHost.notify(gatt, 0x2A35, bytes(0x01, 0x10, 0xF0, 0x0B, 0xF0, 0x0D, 0xF0));
		assertEquals(screen.getString(R.string.Diastolic) + "kPa", text(screen, R.id.tvDiaTitle));
		assertEquals("1.6", text(screen, R.id.tvSysValue));
	}

	@Test
	public void glucoseSearchFindsTheMeterWhoseNotificationShowsTheReading() {
		Activity screen = openFromFunctions(BLEHealthGlucose.class, 5);
		pickDevice(screen, CUFF);
		BluetoothGatt gatt = BleHost.acceptConnection(CUFF, BleHost.service(0x1808, 0x2A18));
		// Glucose measurements arrive as notifications instead.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, BleHost.clientConfig(gatt, 0x2A18));

		// Flags 0x02 give concentration in kg/L. After the sequence number and base time, 0xB05F
		// has exponent 0xB = -5 and mantissa 95, so 95e-5 prints as 9.5E-4.
		BleHost.notify(gatt, 0x2A18, bytes(0x02, 1, 0, 0xE8, 0x07, 3, 15, 10, 30, 0, 0x5F, 0xB0, 0x11));
		assertEquals("9.5E-4", text(screen, R.id.tvGlucose));
		assertEquals("kg/L", text(screen, R.id.tvGlucoseUnits));
		assertEquals("2024-03-15 10:30:00", text(screen, R.id.tvBaseTime));
		// Flags 0x06 set the mol/L unit bit. 0xC03D has exponent -4 and mantissa 61, giving
		// 0.0061, and this base time is shown zero padded.
		BleHost.notify(gatt, 0x2A18, bytes(0x06, 8, 0, 0xE9, 0x07, 10, 30, 12, 2, 5, 0x3D, 0xC0, 0x11));
		assertEquals("0.0061", text(screen, R.id.tvGlucose));
		assertEquals("mol/L", text(screen, R.id.tvGlucoseUnits));
	}

	@Test
	public void aDeviceWithoutTheServiceIsDroppedAndThePreviousOneReconnected() {
		Activity screen = openFromFunctions(BLEHealthBloodPressure.class, 4);
		shadowOf(BleHost.device(CUFF)).setName(NAME);
		pickDevice(screen, CUFF);
		BleHost.acceptConnection(CUFF, BleHost.service(0x1810, 0x2A35));
		assertEquals(NAME, text(screen, R.id.tvDeviceName));

		String band = "00:11:22:33:44:77";
		pickDevice(screen, band);
		// The band offers only heart rate, so the screen drops it and opens a second GATT on the
		// cuff, keeping the cuff's name.
		BleHost.acceptConnection(band, BleHost.service(0x180D, 0x2A37));
		assertEquals(2, shadowOf(BleHost.device(CUFF)).getBluetoothGatts().size());
		assertEquals(NAME, text(screen, R.id.tvDeviceName));
	}

	/**
	 * Truncates each int to a byte, so payloads can be written as plain hex: 0xE8 becomes -24.
	 */
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** From the main tabs (device tab first) taps the function and builds the profile screen it starts. */
	static <T extends Activity> T openFromFunctions(Class<T> screenClass, int position) {
		BleHost.bindLeService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildActivity(DeviceActivity.class, tabIntent(main)).setup();
		((RadioGroup) main.findViewById(R.id.main_radio)).check(R.id.radio_button1);
		FunctionsActivity functions = Robolectric.buildActivity(FunctionsActivity.class, tabIntent(main)).setup().get();
		// The first GridView in a depth-first walk of the window is the functions grid.
		GridView grid = find(functions.getWindow().getDecorView(), GridView.class);
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(functions).getNextStartedActivity();
		T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** From a device's profiles list, as the device tab opens it, taps the service's row. */
	static <T extends Activity> T openFromProfiles(Class<T> screenClass, String address, BluetoothGattService service) {
		BleHost.bindLeService();
		// The name goes on the shadow device and into the intent extras, matching what the device
		// tab passes.
		shadowOf(BleHost.device(address)).setName(NAME);
		Intent fromDevice = new Intent(RuntimeEnvironment.getApplication(), ProfilesActivity.class)
				.putExtra("DATA_DEVICE_NAME", NAME).putExtra("DATA_DEVICE_ADDRESS", address);
		ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class, fromDevice).setup().get();
		// The peer connects before the list row is tapped.
		BleHost.acceptConnection(address, service);
		((ListView) profiles.findViewById(R.id.listViewProfiles)).performItemClick(null, 1, 1);
		T screen = Robolectric.buildActivity(screenClass, shadowOf(profiles).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	static Intent tabIntent(MainActivity main) {
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/** Opens the device popup, searches, lets the device answer the scan and taps it. */
	static void pickDevice(Activity screen, String address) {
		screen.findViewById(R.id.btnSelectDevice).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnSearchDev).performClick();
		BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		assertNotNull(scan);
		scan.onLeScan(BleHost.device(address), -60, new byte[0]);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		// Taps the last row, so the newest device is picked even when an earlier scan left other
		// rows in the list.
		list.performItemClick(null, list.getCount() - 1, 0);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Searches depth first in child order and returns the first view of the type, or null when
	 * none is found.
	 */
	static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
