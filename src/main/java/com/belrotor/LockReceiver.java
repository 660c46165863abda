package com.belrotor;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that lets the proximity page lock the screen.
 */
public class LockReceiver extends DeviceAdminReceiver {
}
