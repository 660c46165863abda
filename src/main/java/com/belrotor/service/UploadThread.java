/*
 * Runs once per HttpService start to post the device's IMEI and a fixed apkid as a form to an
 * upload URL. A 200 reply with the body "success" or "exist" sets responseId to 1 and saves it in
 * the "responseID" preferences, so HttpService.onCreate skips the upload on later starts. Every
 * outcome ends by stopping the service.
 */
package com.belrotor.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class UploadThread extends Thread {
    final HttpService service;

    UploadThread(final HttpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was passed to the constructor.
        super.run();
        // Also stores the address on the service as a side effect. The "UploadUrl" setting, when
        // present, replaces the maker's address.
        service.uploadUrl = service.getSharedPreferences("IVT_Bluesoleil_BLE.ini", Context.MODE_PRIVATE)
                .getString("UploadUrl", "https://www.vendor.example/client/UploadAndroidInstalledVolume.aspx");
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost request = new HttpPost(service.uploadUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("imei", service.imei));
            params.add(new BasicNameValuePair("apkid", "5"));
            // The form is URL-encoded as UTF-8 with two fields, imei and apkid.
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);
            // A non-200 status leaves responseId at 0, so the next start of HttpService tries
            // again.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String retSrc = EntityUtils.toString(response.getEntity());
                // Any other body, even with status 200, also leaves responseId at 0.
                if (retSrc.equals("success") || retSrc.equals("exist")) {
                    //判断完后将responseID置
                    service.responseId = 1;
                    SharedPreferences sharedPreferences = service.getSharedPreferences
                            ("responseID", Context.MODE_PRIVATE);
                    Editor editor = sharedPreferences.edit();
                    editor.putInt("responseID", service.responseId);
                    // commit writes synchronously. That is acceptable here because this runs on
                    // the upload thread, not the main thread.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            // Network and encoding errors are printed and swallowed, and responseId stays 0.
            e.printStackTrace();
        } finally {
            // Releases the connection, also when a non-200 response body was never read.
            client.getConnectionManager().shutdown();
        }
        // Stops the service on every path, whether the upload succeeded, was rejected or threw.
        service.stopSelf();

    }
}
