/*
 * Robolectric tests of the device tab reached through the real launch chain. Most tests build
 * DeviceActivity with deviceTab and then drive it with simulated adapter broadcasts, LE scan
 * results and list clicks. They read results back through rows, which joins each list row's
 * TextViews into one string. The helpers build on each other: profiles calls pairedDevice, which
 * calls deviceTab, so a profiles test also runs the scan and pairing steps. Adapter and storage
 * state live in Robolectric shadows and static app fields, so tests set them before the launch.
 */
package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotor.adapter.DeviceListAdapter;
import com.belrotor.common.AppUtils;
import com.belrotor.item.AdapterItem;
import com.belrotor.item.DeviceItem;
import com.belrotor.item.PairItem;
import com.belrotor.profile.BLEHeartRate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The device tab, from the launcher through MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

	/**
	 * The one remote address that most tests scan, pair and connect.
	 */
	static final String ADDRESS = "11:22:33:44:55:66";
	/** The local adapter's row: Robolectric's adapter name and no address. */
	static final String LOCAL = "DefaultBluetoothDeviceName";

	/**
	 * The two directions differ: turning on shows the list only when STATE_ON arrives, while
	 * turning off hides it at the click itself, before any broadcast.
	 */
	@Test
	public void bluetoothSwitchTurnsTheAdapterOnAndOffAndTheScreenFollows() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		DeviceActivity tab = deviceTab();
		TextView tip = (TextView) tab.findViewById(R.id.tvBluetoothTip);
		View list = tab.findViewById(R.id.lvDevices);
		// The shadow adapter starts off, so the tab opens with the tip showing and the list gone.
		assertEquals("Please turn on Bluetooth", tip.getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		tab.findViewById(R.id.toggleBtnBluetooth).performClick();
		assertTrue(adapter.isEnabled());
		assertIcon(tab, R.drawable.bluetooth_connect);
		// The title colour differs between on and off and is compared as an opaque ARGB int.
		assertEquals(0xFF00A000, ((TextView) tab.findViewById(R.id.tvBluetoothTitle)).getCurrentTextColor());
		// adapterState sends ACTION_STATE_CHANGED the way the system would, driving the tip text
		// step by step.
		adapterState(BluetoothAdapter.STATE_TURNING_ON);
		assertEquals("Turning Bluetooth on...", tip.getText().toString());
		adapterState(BluetoothAdapter.STATE_ON);
		assertEquals(View.GONE, tip.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		tab.findViewById(R.id.toggleBtnBluetooth).performClick();
		assertFalse(adapter.isEnabled());
		assertIcon(tab, R.drawable.bluetooth);
		assertEquals(0xFF0070C0, ((TextView) tab.findViewById(R.id.tvBluetoothTitle)).getCurrentTextColor());
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		adapterState(BluetoothAdapter.STATE_TURNING_OFF);
		assertEquals("Turning Bluetooth off...", tip.getText().toString());
		adapterState(BluetoothAdapter.STATE_OFF);
		assertEquals("Please turn on Bluetooth", tip.getText().toString());
	}

	@Test
	public void scanListsEachFoundDeviceOnceAndStopsAfterTenSeconds() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DeviceActivity tab = deviceTab();
		View search = tab.findViewById(R.id.btnSearch);
		// Search starts an LE scan, and the animation running on the button shows that a scan is
		// in progress.
		search.performClick();
		assertNotNull(search.getAnimation());
		found("Sensor A", ADDRESS);
		// The same device reported twice still gives one row.
		found("Sensor A", ADDRESS);
		// The rows are the local adapter, the Found devices header, then the device's name and
		// address joined by a space.
		assertEquals(Arrays.asList(LOCAL, "Found devices", "Sensor A " + ADDRESS), rows(tab));

		// Advancing 10 s of looper time fires the scan timeout, which unregisters the LE callback
		// and clears scanning.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		assertFalse(tab.scanning);
	}

	@Test
	public void eachSectionHeaderStaysAboveItsRows() {
		DeviceListAdapter list = new DeviceListAdapter(RuntimeEnvironment.getApplication());
		list.addPairedDevice(new DeviceItem(BleHost.device(ADDRESS), true));
		list.addPairedDevice(new DeviceItem(BleHost.device("11:22:33:44:55:77"), true));
		// Type 0 is a section header and 2 a paired device; two paired devices share one header.
		assertEquals(Arrays.asList(0, 2, 2), types(list));

		// clear empties the list, so the second layout starts fresh.
		list.clear();
		list.addLocalDevice(new AdapterItem(BluetoothAdapter.getDefaultAdapter()));
		list.addPairedDevice(new DeviceItem(BleHost.device(ADDRESS), true));
		list.addProfile(new PairItem("Heart Rate", "", R.drawable.ble_heart_rate, 3));
		// The profile was added after the paired device yet sorts above it, each under its own
		// header, with the local row of type 1 first.
		assertEquals(Arrays.asList(1, 0, 20, 0, 2), types(list));
	}

	@Test
	public void tappingAFoundDeviceMovesItToThePairedSection() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DeviceActivity tab = pairedDevice();
		// Tapping the found row moved the device under a Paired devices header in the same
		// position.
		assertEquals(Arrays.asList(LOCAL, "Paired devices", "Sensor A " + ADDRESS), rows(tab));
		// Row 2 now has the paired-device view type.
		assertEquals(2, tab.deviceAdapter.getItemViewType(2));
	}

	@Test
	public void removeBondOnTheOperationPageUnpairsAndListsTheDeviceAsFoundAgain() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DeviceActivity tab = pairedDevice();
		BluetoothDevice device = BleHost.device(ADDRESS);
		// The shadow marks the device bonded, so removing the bond has something to undo.
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(device).setCreatedBond(true);

		// The row's ItemButton starts the operation page, and its intent is read from the
		// application's shadow.
		row(tab, 2).findViewById(R.id.ItemButton).performClick();
		Intent operate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		DevOperateActivity page = Robolectric.buildActivity(DevOperateActivity.class, operate).setup().get();
		assertEquals("Sensor A", ((TextView) page.findViewById(R.id.tvDeviceName)).getText().toString());
		page.findViewById(R.id.layoutRemoveBond).performClick();

		assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
		assertTrue(page.isFinishing());
		// Removing the bond finishes the page, and the still-open tab lists the device as found
		// again.
		assertEquals(Arrays.asList(LOCAL, "Found devices", "Sensor A " + ADDRESS), rows(tab));
	}

	@Test
	public void aPairedDeviceListsItsGattProfilesAndOpensTheKnownOne() {
		// Two services: Generic Access with no characteristics, and Heart Rate with characteristic
		// 0x2a37.
		ProfilesActivity profiles = profiles(BleHost.service(0x1800), BleHost.service(0x180d, 0x2a37));
		ListView list = (ListView) profiles.findViewById(R.id.listViewProfiles);
		assertEquals("Sensor A", ((TextView) profiles.findViewById(R.id.tvDeviceName)).getText().toString());
		// one row per service, in the order the discovery hands them over
		List<String> expected = new ArrayList<>(Arrays.asList("Services"));
		int heartRate = 0;
		// The expected rows follow the handle's own service order, so the test does not depend on
		// the order discovery returns.
		for (BluetoothGattService s : BleHost.gatt(ADDRESS).getServices()) {
			boolean isHeartRate = s.getUuid().equals(BleHost.uuid16(0x180d));
			// heartRate ends up as that service's row index, with the Services header at row 0.
			if (isHeartRate)
				heartRate = expected.size();
			expected.add(isHeartRate ? "Heart Rate Heart rate monitor for fitness applications"
					: "Generic Access Generic access profile of the device");
		}
		assertEquals(expected, rows(list));
		assertIcon(row(list, heartRate), R.id.imageProfileIcon, R.drawable.ble_heart_rate);

		// Clicking the heart rate row opens BLEHeartRate with the device's name and address as
		// string extras.
		list.performItemClick(row(list, heartRate), heartRate, heartRate);
		Intent open = shadowOf(profiles).getNextStartedActivity();
		assertEquals(BLEHeartRate.class.getName(), open.getComponent().getClassName());
		assertEquals("Sensor A", open.getStringExtra("DATA_DEVICE_NAME"));
		assertEquals(ADDRESS, open.getStringExtra("DATA_DEVICE_ADDRESS"));
	}

	@Test
	public void anUnknownServiceIsListedAsUnknownAndOpensNothing() {
		ProfilesActivity profiles = profiles(BleHost.service(0xfff0));
		ListView list = (ListView) profiles.findViewById(R.id.listViewProfiles);
		// An unrecognised UUID gets placeholder title and description texts and the generic
		// functions icon.
		assertEquals(Arrays.asList("Services", "Unknown Service No description"), rows(list));
		assertIcon(row(list, 1), R.id.imageProfileIcon, R.drawable.ble_functions);
		list.performItemClick(row(list, 1), 1, 1);
		// No activity is started, and the profiles screen stays open.
		assertNull(shadowOf(profiles).getNextStartedActivity());
		assertFalse(profiles.isFinishing());
	}

	@Test
	public void firstBackPressShowsTheOneMoreToExitTip() {
		// the clock stands past the logo's 3 s, so this press counts as the first
		DeviceActivity tab = deviceTab();
		// Only a key-down is sent, which is enough to bring up the exit tip.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
	}

	@Test
	public void theDataFolderIsMadeOnStartWhenSavingToStorage() {
		// With external storage mounted, the start chooses the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The app reads the storage path once per class load, which here may be an earlier test's.
		File data = new File(AppUtils.sdCardPath, "BlueSoleilBLE/Data");
		// Deleted first, so the isDirectory check below shows that this start created the folder.
		data.delete();
		deviceTab();
		assertTrue(AppUtils.saveToSdCard);
		assertTrue(data.isDirectory());

		// Without storage the start falls back to phone memory and stores that choice.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// A second full launch in the same test reads the storage state again.
		DeviceActivity tab = deviceTab();
		assertFalse(AppUtils.saveToSdCard);
		// The default of true means a missing key would fail too, so this proves the fallback was
		// written as false.
		assertFalse(tab.getSharedPreferences("IVT_Bluesoleil_BLE.ini", Context.MODE_PRIVATE).getBoolean("SaveToSDCard", true));
	}

	/** Launcher, its animation, MainActivity, and the activity of its first tab. */
	private static DeviceActivity deviceTab() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// 3 s covers the 1.5 s logo fade, so the splash has started MainActivity by then.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(logo).getNextStartedActivity()).setup().get();
		// Right after setup the first tab is the current one, and its intent builds the
		// DeviceActivity.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DeviceActivity.class, tab).setup().get();
	}

	/** Scans, finds one device and taps it into the paired section. */
	private static DeviceActivity pairedDevice() {
		DeviceActivity tab = deviceTab();
		tab.findViewById(R.id.btnSearch).performClick();
		found("Sensor A", ADDRESS);
		ListView list = (ListView) tab.findViewById(R.id.lvDevices);
		// Row 2 is the found device, below the local row at 0 and the Found devices header at 1.
		list.performItemClick(row(list, 2), 2, 2);
		return tab;
	}

	/** Taps the paired device and lets the device offer the services. */
	private static ProfilesActivity profiles(BluetoothGattService... services) {
		// The real LE service is bound first, so the tab's connection attempt has a service to go
		// through.
		BleHost.bindLeService();
		DeviceActivity tab = pairedDevice();
		ListView list = (ListView) tab.findViewById(R.id.lvDevices);
		// A second tap, now on the paired row, opens ProfilesActivity.
		list.performItemClick(row(list, 2), 2, 2);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
		// Lets the profiles page start its connection before the device accepts, since
		// acceptConnection needs the app's GATT handle to exist.
		ShadowLooper.idleMainLooper();
		BleHost.acceptConnection(ADDRESS, services);
		return profiles;
	}

	private static List<Integer> types(DeviceListAdapter list) {
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			types.add(list.getItemViewType(i));
		return types;
	}

	private static void found(String name, String address) {
		BluetoothDevice device = BleHost.device(address);
		shadowOf(device).setName(name);
		// Hands a result straight to the adapter's single registered LE scan callback, with RSSI
		// −60 and an empty scan record.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
		ShadowLooper.idleMainLooper();
	}

	private static void adapterState(int state) {
		// Sent through the application, so the tab's registered receiver gets it like a system
		// state change.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper();
	}

	private static View row(DeviceActivity tab, int position) {
		return row((ListView) tab.findViewById(R.id.lvDevices), position);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view with no recycled view, so each call reflects the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> rows(DeviceActivity tab) {
		return rows((ListView) tab.findViewById(R.id.lvDevices));
	}

	/** Each row's texts, joined by a space. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(row(list, i)).trim());
		return rows;
	}

	private static String texts(View view) {
		// A TextView is taken whole and not searched further; each text ends in a space, so
		// 'Sensor A' plus the address reads 'Sensor A 11:22:33:44:55:66' after trimming.
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String s = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s += texts(((ViewGroup) view).getChildAt(i));
		return s;
	}

	private static void assertIcon(Activity activity, int resId) {
		assertIcon(activity.getWindow().getDecorView(), R.id.ivBluetoothIcon, resId);
	}

	private static void assertIcon(View root, int viewId, int resId) {
		// Compares the resource id the drawable was created from, not its pixels.
		assertEquals(resId, shadowOf(((ImageView) root.findViewById(viewId)).getDrawable()).getCreatedFromResId());
	}
}
