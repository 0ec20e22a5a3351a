/*
 * A broadcast receiver whose onReceive and a private helper taking a GlucoseNotificationType are
 * both native; the static block loads the ckmhrhlcbd library and calls Loader.l before either is
 * used.
 */
package com.renlalio.trident.app.services.notificationReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ckmhrhlcbd.Loader;

import com.renlalio.trident.app.ui.alarm.model.GlucoseNotificationType;

public final class NotificationClearActionReceiver extends BroadcastReceiver {
    private
    final
    native
    void notifyAlarmEngineClear(GlucoseNotificationType notificationType);

    static {
        System.loadLibrary("ckmhrhlcbd");
        Loader.l(647085411);
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
