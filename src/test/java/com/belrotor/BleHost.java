/*
 * Static helpers that let Robolectric tests act as the remote side of a BLE link. bindLeService
 * has to run before the app binds, because it registers the real service's binder for later
 * bindService calls. The other helpers find the app's GATT handle by device address, give it
 * services, and feed connection, notification and read events into the app's own GATT callback.
 * Each one then idles the main looper, so the app's posted UI work is done before the test
 * asserts.
 */
package com.belrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;

import com.belrotor.service.BluetoothLeService;

import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tests' host for the Bluetooth side: binds the real BluetoothLeService the way Android
 * would, and plays a remote BLE device through Robolectric's Bluetooth shadows.
 */
final class BleHost {

	/**
	 * The standard Client Characteristic Configuration descriptor UUID, 0x2902 on the Bluetooth
	 * base UUID.
	 */
	static final String CLIENT_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * A private constructor, so the class has no instances and all helpers are static.
	 */
	private BleHost() {
	}

	/** Turns the adapter on and hands the real service's binder to every bindService. */
	static BluetoothLeService bindLeService() {
		// The adapter is switched on before the service starts, so the service starts against an
		// adapter that is on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Application app = RuntimeEnvironment.getApplication();
		// setupService runs the service's create step, so the binder handed out below comes from a
		// created instance.
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
		// Runs anything the service posted while starting.
		ShadowLooper.idleMainLooper();
		return service;
	}

	static UUID uuid16(int shortUuid) {
		// Puts a 16-bit UUID onto the Bluetooth base UUID, with %04x padding to four lowercase hex
		// digits: 0x180d becomes 0000180d-0000-1000-8000-00805f9b34fb.
		return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
	}

	/** A primary service whose characteristics can be read, written, notified and indicated. */
	static BluetoothGattService service(int serviceUuid, int... characteristicUuids) {
		BluetoothGattService service = new BluetoothGattService(uuid16(serviceUuid),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (int c : characteristicUuids) {
			// Every characteristic gets all four properties, so a test can drive whatever
			// operation the app tries.
			BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid16(c),
					BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_NOTIFY
							| BluetoothGattCharacteristic.PROPERTY_INDICATE,
					BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
			// Each characteristic carries its own client-config descriptor, so clientConfig can
			// read back what the app wrote to it.
			characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CLIENT_CONFIG),
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(characteristic);
		}
		return service;
	}

	static BluetoothDevice device(String address) {
		// Looked up through the default adapter, so the test and the app name a device by the same
		// address string.
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
	}

	/** The GATT handle the app opened last to the device, or null if it opened none. */
	static BluetoothGatt gatt(String address) {
		List<BluetoothGatt> gatts = shadowOf(device(address)).getBluetoothGatts();
		// Takes the newest entry, so after a reconnect the helpers act on the current handle.
		return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
	}

	/** The device accepts the app's connection and offers the services to its discovery. */
	static BluetoothGatt acceptConnection(String address, BluetoothGattService... services) {
		// The app must already have opened a GATT handle to this address; with none, gatt returns
		// null and the shadow calls below fail.
		BluetoothGatt gatt = gatt(address);
		// Services are registered before the connection change, so a discovery the app starts on
		// connecting finds them.
		for (BluetoothGattService s : services)
			shadowOf(gatt).addDiscoverableService(s);
		shadowOf(device(address)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper();
		return gatt;
	}

	static void disconnect(String address) {
		// Reported through the same callback as a successful change to the disconnected state.
		shadowOf(device(address)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_DISCONNECTED);
		ShadowLooper.idleMainLooper();
	}

	/** The device sends a notification or indication carrying value. */
	static void notify(BluetoothGatt gatt, int characteristicUuid, byte... value) {
		// Searched among the services the handle reports, so an unknown UUID gives null and
		// setValue throws.
		BluetoothGattCharacteristic characteristic = characteristic(gatt, characteristicUuid);
		characteristic.setValue(value);
		// Calls the app's callback directly, the way an incoming notification arrives, then idles
		// the looper for whatever the app posted.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
		ShadowLooper.idleMainLooper();
	}

	/** The device answers a read of the characteristic with value. */
	static void answerRead(BluetoothGatt gatt, int characteristicUuid, byte... value) {
		BluetoothGattCharacteristic characteristic = characteristic(gatt, characteristicUuid);
		characteristic.setValue(value);
		// Always reports GATT_SUCCESS, whether or not the app asked for a read.
		shadowOf(gatt).getGattCallback().onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
		ShadowLooper.idleMainLooper();
	}

	static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, int characteristicUuid) {
		// The first match in service order wins, so a UUID present in two services resolves to the
		// earlier one; the method returns null when none match.
		for (BluetoothGattService s : gatt.getServices()) {
			BluetoothGattCharacteristic c = s.getCharacteristic(uuid16(characteristicUuid));
			if (c != null)
				return c;
		}
		return null;
	}

	static byte[] clientConfig(BluetoothGatt gatt, int characteristicUuid) {
		// Gives the descriptor's current value, so a test can check what the app wrote to switch
		// notifications or indications on.
		return characteristic(gatt, characteristicUuid).getDescriptor(UUID.fromString(CLIENT_CONFIG)).getValue();
	}
}
