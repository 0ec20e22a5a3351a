/*
 * A broadcast receiver with a native onReceive and three native private helpers: one takes a
 * GlucoseNotificationType, one a context and notification id, one a channel id string. The static
 * block loads the ckmhrhlcbd library and calls Loader.l so these can be linked.
 */
package com.renlalio.trident.app.services.notificationReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ckmhrhlcbd.Loader;

import com.renlalio.trident.app.ui.alarm.model.GlucoseNotificationType;

public final class NotificationDismissActionReceiver extends BroadcastReceiver {
    private
    final
    native
    void notifyAlarmEngineDismissal(GlucoseNotificationType notificationType);

    private
    final
    native
    void cancelNotificationBanner(Context context, int notificationId);

    private
    final
    native
    void stopChannelSound(String channelId);

    static {
        System.loadLibrary("ckmhrhlcbd");
        Loader.l(-1334226514);
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
