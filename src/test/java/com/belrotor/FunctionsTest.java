/*
 * Starts MainActivity, switches its tab host to the Functions tab and builds each activity that a
 * tab or a tap would start. This is needed because Robolectric only records started intents and
 * does not launch them. openFunctionsTab must run first in every test: it fills the main and
 * functions fields that currentTab and tap read. Devices are found by feeding the adapter's single
 * LE scan callback and are connected through BleHost. Saved readings are then checked in the
 * history XML files, which the tests delete first so that counts start from zero.
 */
package com.belrotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrotor.common.AnimationCountdown;
import com.belrotor.common.AppUtils;
import com.belrotor.profile.BLEFindMe;
import com.belrotor.profile.BLEHealthBloodPressure;
import com.belrotor.profile.BLEHealthGlucose;
import com.belrotor.profile.BLEHealthThermometer;
import com.belrotor.profile.BLEHeartRate;
import com.belrotor.profile.BLEProximity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Functions tab, the device popup of the profile screens, and the heart rate and health
 * thermometer screens, each reached the way the user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	/**
	 * The device each test connects; OTHER_DEVICE is the second device, which offers no heart rate
	 * service.
	 */
	private static final String DEVICE = "00:11:22:33:44:55";
	private static final String OTHER_DEVICE = "00:11:22:33:44:66";

	/**
	 * Both fields are set by openFunctionsTab and kept for the whole test.
	 */
	private MainActivity main;
	private FunctionsActivity functions;

	@Test
	public void functionsTabShowsSixFunctionsOnOnePageAndOpensEachProfile() {
		openFunctionsTab();
		assertEquals(1, ((ViewGroup) functions.findViewById(R.id.viewGroupPage)).getChildCount());
		ViewPager pager = (ViewPager) functions.findViewById(R.id.myviewpager);
		assertEquals(1, pager.getAdapter().getCount());
		GridView grid = (GridView) pager.getChildAt(0);
		// Six functions fit one grid on one page, so the page indicator holds a single dot.
		assertEquals(6, grid.getCount());

		String[] names = functions.getResources().getStringArray(R.array.func_array);
		// These arrays follow the grid's order, so index i pairs the cell's icon, the screen it
		// opens and that screen's title.
		int[] icons = { R.drawable.ble_find_me, R.drawable.ble_proximity, R.drawable.ble_heart_rate,
				R.drawable.ble_health_thermometer, R.drawable.ble_blood_pressure, R.drawable.ble_glucose };
		Class<?>[] screens = { BLEFindMe.class, BLEProximity.class, BLEHeartRate.class,
				BLEHealthThermometer.class, BLEHealthBloodPressure.class, BLEHealthGlucose.class };
		int[] titles = { R.string.profile_find_me, R.string.profile_proximity, R.string.profile_heart_rate,
				R.string.profile_health_thermometer, R.string.profile_blood_pressure, R.string.profile_glucose };
		for (int i = 0; i < 6; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.tvAppName)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.ivAppIcon)).getDrawable())
					.getCreatedFromResId());
			// Each tap builds a new screen from the recorded intent; the functions activity stays
			// the one built in openFunctionsTab.
			Activity screen = tap(i);
			assertEquals(screens[i], screen.getClass());
			assertEquals(functions.getString(titles[i]),
					((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
		}
	}

	@Test
	public void devicePopupSearchesListsAndConnectsTheTappedDevice() throws Exception {
		openFunctionsTab();
		history("BLEHistoryData_HeartRate.xml").delete();
		Activity heartRate = tap(2);
		View selectButton = heartRate.findViewById(R.id.btnSelectDevice);
		selectButton.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup hangs a third of its width left of the button.
		int[] anchor = new int[2];
		selectButton.getLocationOnScreen(anchor);
		// Example: a button at x 300 with a popup 240 wide gives a popup x of 220.
		assertEquals(anchor[0] - popup.getWidth() / 3,
				((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).x);

		View search = popup.getContentView().findViewById(R.id.btnSearchDev);
		search.performClick();
		// The search animation's countdown, cut to one second, clears it and ends.
		AnimationCountdown countdown = ReflectionHelpers.getField(
				ReflectionHelpers.getField(heartRate, "popupWindow"), "countdownTimer");
		// Cutting the count to one second lets a 1.5 s real sleep outlast it. The idle runs what
		// it posted, and the join waits up to 2 s for the thread to end before isAlive is checked.
		countdown.setCountdown(1);
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		countdown.join(2000);
		assertFalse(countdown.isAlive());
		assertNull(search.getAnimation());
		BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		// A scan result for the device, with RSSI -60 and an empty record, makes one row in the
		// popup's list.
		scan.onLeScan(BleHost.device(DEVICE), -60, new byte[0]);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		// Picking a row stops the scan, leaves no LE callback registered, opens a GATT to the
		// device and dismisses the popup.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		assertNotNull(BleHost.gatt(DEVICE));
		assertFalse(popup.isShowing());

		ImageView deviceIcon = (ImageView) heartRate.findViewById(R.id.ivDeviceIcon);
		// Accepting with no services is enough to switch the button and the device icon to their
		// connected images; disconnecting switches both back.
		BleHost.acceptConnection(DEVICE);
		assertEquals(R.drawable.btn_select_device_connected, shadowOf(selectButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ble_device_paired, shadowOf(deviceIcon.getDrawable()).getCreatedFromResId());
		BleHost.disconnect(DEVICE);
		assertEquals(R.drawable.btn_select_device_disconnected,
				shadowOf(selectButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ble_device, shadowOf(deviceIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void heartRateMeasuresChartsSavesAndAsksBeforeLeaving() throws Exception {
		openFunctionsTab();
		history("BLEHistoryData_HeartRate.xml").delete();
		Activity heartRate = tap(2);
		BluetoothGatt gatt = connect(heartRate, DEVICE, BleHost.service(0x180D, 0x2A37));
		TextView value = (TextView) heartRate.findViewById(R.id.tvHeartRateValue);
		// 88 is what the screen shows before any measurement arrives.
		assertEquals("88", value.getText().toString());

		View start = heartRate.findViewById(R.id.btnStart);
		start.performClick();
		// Start enables notifications in the Heart Rate Measurement client configuration and turns
		// the button into a stop button.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, BleHost.clientConfig(gatt, 0x2A37));
		assertEquals(R.drawable.btn_stop, shadowOf(start.getBackground()).getCreatedFromResId());

		// With flags 0x00 the value is one byte, so 0x48 is 72.
		BleHost.notify(gatt, 0x2A37, (byte) 0x00, (byte) 0x48);
		assertEquals("72", value.getText().toString());
		assertEquals(127.5f, heartRate.findViewById(R.id.ivDataArrow).getY(), 0.01f);
		// Flags 0x01 mark a 16-bit little-endian value, so 0x48 0x00 is 72 again, and the chart
		// now holds two points.
		BleHost.notify(gatt, 0x2A37, (byte) 0x01, (byte) 0x48, (byte) 0x00);
		assertEquals("72", value.getText().toString());
		View chart = ((ViewGroup) heartRate.findViewById(R.id.llDrawChart)).getChildAt(0);
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(chart, "points")).size());

		heartRate.findViewById(R.id.btnSaveOne).performClick();
		assertEquals(heartRate.getString(R.string.page_heart_rate_save_data_ok), ShadowToast.getTextOfLatestToast());
		String saved = read(history("BLEHistoryData_HeartRate.xml"));
		// Splitting on the entry marker gives one more piece than there are entries, hence the
		// minus one. Both 72 readings are saved, and the 88 shown before any reading is not.
		assertEquals(2, saved.split("<value>72.0\\|").length - 1);
		assertFalse(saved.contains("88.0"));
		heartRate.findViewById(R.id.btnSaveOne).performClick();
		// A second save with no new readings shows the plain save message instead of the success
		// one.
		assertEquals(heartRate.getString(R.string.page_heart_rate_save_data), ShadowToast.getTextOfLatestToast());

		// A new reading of 0x50 (80) is left unsaved, so Return asks before leaving, and the
		// negative button keeps the screen open.
		BleHost.notify(gatt, 0x2A37, (byte) 0x00, (byte) 0x50);
		heartRate.findViewById(R.id.btnReturn).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(heartRate.getString(R.string.page_heart_rate_save_data_alert),
				shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(heartRate.isFinishing());

		heartRate.findViewById(R.id.btnHistory).performClick();
		// The history button finishes the screen and leaves the main tab host on the history tab.
		assertTrue(heartRate.isFinishing());
		assertEquals(HistoryActivity.class.getName(), currentTab().getComponent().getClassName());
	}

	@Test
	public void thermometerIndicatesShowsAndSavesEachTemperature() throws Exception {
		openFunctionsTab();
		history("BLEHistoryData_Temperature.xml").delete();
		Activity thermometer = tap(3);
		shadowOf(BleHost.device(DEVICE)).setBondState(BluetoothDevice.BOND_BONDED);
		BluetoothGatt gatt = connect(thermometer, DEVICE, BleHost.service(0x1809, 0x2A1C, 0x2A1D));
		// Temperature Type 1 shows as Armpit, and 2 shows the body-type string.
		BleHost.answerRead(gatt, 0x2A1D, (byte) 1);
		assertEquals("Armpit", ((TextView) thermometer.findViewById(R.id.textViewLocation)).getText().toString());
		BleHost.answerRead(gatt, 0x2A1D, (byte) 2);
		assertEquals(thermometer.getString(R.string.tempera_type_body),
				((TextView) thermometer.findViewById(R.id.textViewLocation)).getText().toString());

		thermometer.findViewById(R.id.ivThermometerImg).performClick();
		// Tapping the image enables indications on Temperature Measurement.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, BleHost.clientConfig(gatt, 0x2A1C));

		TextView value = (TextView) thermometer.findViewById(R.id.tvTemperatureValue);
		ImageView unit = (ImageView) thermometer.findViewById(R.id.ivTemperatureUnit);
		View column = thermometer.findViewById(R.id.imageThermoemterColumn);
		// Flags 0x00 mean Celsius; the FLOAT has mantissa 0x00016D = 365 and exponent 0xFF = -1,
		// giving 36.5.
		BleHost.notify(gatt, 0x2A1C, (byte) 0x00, (byte) 0x6D, (byte) 0x01, (byte) 0x00, (byte) 0xFF);
		assertEquals("36.5", value.getText().toString());
		assertEquals(R.drawable.ble_celsius, shadowOf(unit.getDrawable()).getCreatedFromResId());
		assertEquals(85, column.getLayoutParams().height);
		// Flag 0x01 switches to Fahrenheit; 0x0003DA = 986 with exponent -1 gives 98.6.
		BleHost.notify(gatt, 0x2A1C, (byte) 0x01, (byte) 0xDA, (byte) 0x03, (byte) 0x00, (byte) 0xFF);
		assertEquals("98.6", value.getText().toString());
		assertEquals(R.drawable.ble_fahrenheit, shadowOf(unit.getDrawable()).getCreatedFromResId());

		// Every indication is saved as it arrives, with no save button, so each value appears
		// exactly once.
		String saved = read(history("BLEHistoryData_Temperature.xml"));
		assertEquals(1, saved.split("<value>36.5\\|").length - 1);
		assertEquals(1, saved.split("<value>98.6\\|").length - 1);
		assertFalse(saved.contains("35.0"));

		// A fever stays red after it is saved.
		BleHost.notify(gatt, 0x2A1C, (byte) 0x00, (byte) 0x8B, (byte) 0x01, (byte) 0x00, (byte) 0xFF);
		assertEquals("39.5", value.getText().toString());
		assertEquals(Color.RED, value.getCurrentTextColor());
	}

	@Test
	public void aDeviceWithoutHeartRateReconnectsThePreviousDevice() {
		openFunctionsTab();
		history("BLEHistoryData_HeartRate.xml").delete();
		Activity heartRate = tap(2);
		shadowOf(BleHost.device(DEVICE)).setName("HR belt");
		shadowOf(BleHost.device(OTHER_DEVICE)).setName("Thermometer");
		BluetoothGatt first = connect(heartRate, DEVICE, BleHost.service(0x180D, 0x2A37));
		TextView name = (TextView) heartRate.findViewById(R.id.tvDeviceName);
		assertEquals("HR belt", name.getText().toString());

		// The second device offers only the thermometer service, so the shown name stays the first
		// device's.
		connect(heartRate, OTHER_DEVICE, BleHost.service(0x1809, 0x2A1C));
		assertEquals("HR belt", name.getText().toString());
		// A new GATT for the first device shows that the screen dropped the second device and
		// connected the first one again.
		assertNotSame(first, BleHost.gatt(DEVICE));
	}

	private void openFunctionsTab() {
		// Gives every media source default info, so any player a screen creates can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Mounted storage is what history() relies on when it asserts that saving goes to the SD
		// card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BleHost.bindLeService();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first tab is built before switching, as it would be when the app shows it first.
		buildCurrentTab();
		((RadioGroup) main.findViewById(R.id.main_radio)).check(R.id.radio_button1);
		functions = (FunctionsActivity) buildCurrentTab();
		ShadowLooper.idleMainLooper();
	}

	private Intent currentTab() {
		TabHost tabHost = main.getTabHost();
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	/**
	 * The tab host only holds the intent, so the activity is built from the intent's class name;
	 * an unknown class fails the test.
	 */
	private Activity buildCurrentTab() {
		Intent intent = currentTab();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the function's grid cell and opens the profile screen it starts. */
	private Activity tap(int position) {
		// The grid is the pager's only child, because all six functions fit on one page.
		GridView grid = (GridView) ((ViewPager) functions.findViewById(R.id.myviewpager)).getChildAt(0);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent next = shadowOf(functions).getNextStartedActivity();
		try {
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks the device in the screen's popup after a search, and the device accepts. */
	private BluetoothGatt connect(Activity screen, String address, BluetoothGattService... services) {
		screen.findViewById(R.id.btnSelectDevice).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnSearchDev).performClick();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
				.onLeScan(BleHost.device(address), -60, new byte[0]);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		list.performItemClick(null, 0, 0);
		return BleHost.acceptConnection(address, services);
	}

	/** The history file in the SD card's data folder, where AppUtils has the screens save. */
	private static File history(String fileName) {
		assertTrue(AppUtils.saveToSdCard);
		return new File(AppUtils.sdCardPath + "/BlueSoleilBLE/Data/" + fileName);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
