/*
 * Drives the first-launch install report end to end against a local InstallCountServer. The test
 * points the app's UploadUrl preference at the server, gives the shadowed telephony service a
 * device id and an active Wi-Fi network, and lets MainActivity start HttpService. It then waits
 * for the service to store responseID and checks the exact form that was posted. Finally it shows
 * that a second service start stops itself without posting again.
 */
package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belrotor.service.HttpService;
import com.belrotor.stub.InstallCountServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InstallUploadTest {

	@Test
	public void firstStartPostsTheImeiOnceAndLaterStartsStop() throws Exception {
		// Port 0 lets the system pick a free port, and url() reports the port it chose.
		InstallCountServer server = new InstallCountServer(0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// This must be written before MainActivity is built, so that the service started from
			// it posts to the local server.
			app.getSharedPreferences("IVT_Bluesoleil_BLE.ini", Context.MODE_PRIVATE).edit()
					.putString("UploadUrl", server.url()).commit();
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
							0, true, NetworkInfo.State.CONNECTED));

			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Intent start = shadowOf(main).getNextStartedService();
			assertEquals(HttpService.class.getName(), start.getComponent().getClassName());
			// Robolectric only records the started service intent, so the test creates the service
			// from it by hand.
			Robolectric.buildService(HttpService.class, start).create();
			SharedPreferences response = app.getSharedPreferences("responseID", Context.MODE_PRIVATE);
			// The upload completes asynchronously, so this polls for up to 100 × 100 ms, about ten
			// seconds, and leaves as soon as responseID is non-zero.
			for (int i = 0; i < 100 && response.getInt("responseID", 0) == 0; i++)
				Thread.sleep(100);
			assertEquals(1, response.getInt("responseID", 0));
			Map<String, String> form = new HashMap<String, String>();
			form.put("imei", "356938035643809");
			form.put("apkid", "5");
			assertEquals(form, server.forms.get(0));

			// responseID is already 1 at this point, so the new instance must stop itself, and a
			// form count still at 1 shows that nothing was posted a second time.
			HttpService again = Robolectric.buildService(HttpService.class, start).create().get();
			assertTrue(shadowOf(again).isStoppedBySelf());
			assertEquals(1, server.forms.size());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
