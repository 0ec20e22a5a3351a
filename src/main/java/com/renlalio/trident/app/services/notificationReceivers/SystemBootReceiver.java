/*
 * A broadcast receiver with only a native onReceive; the static block loads the ckmhrhlcbd library
 * and calls Loader.l before any broadcast is handled.
 */
package com.renlalio.trident.app.services.notificationReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ckmhrhlcbd.Loader;

public final class SystemBootReceiver extends BroadcastReceiver {
    static {
        System.loadLibrary("ckmhrhlcbd");
        Loader.l(-1712008511);
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
