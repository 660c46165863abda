/*
 * Hands clients in the same process the BluetoothLeService instance that created this binder.
 */
package com.belrotor.service;

import android.os.Binder;

public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(final BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return this.service;
    }
}
