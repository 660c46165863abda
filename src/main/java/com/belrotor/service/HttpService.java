package com.belrotor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.belrotor.common.NetworkUtils;

public class HttpService extends Service {

	// 上传的地址
	String uploadUrl;
	// imei通服务获取手机唯一标识号

	String imei;// 手机imei号
	private TelephonyManager telephonyManager;
	private UploadThread uploadThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getDeviceId needs the READ_PHONE_STATE permission.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();// 手机imei号
		 uploadThread=new UploadThread(HttpService.this);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"responseID", Context.MODE_PRIVATE);
		// 0 means the upload has not yet been accepted. UploadThread stores 1 once it is. The
		// service stops itself when it has nothing to upload, and when the upload thread ends.
		responseId = sharedPreferences.getInt("responseID", 0);
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (responseId == 0) {
				uploadThread.start();
        	
        } else  {
          stopSelf();
        }
     } else {
          stopSelf();
     }
	}

	/**
	 * UploadThread writes this field from its worker thread.
	 */
	int responseId = 0;

}
