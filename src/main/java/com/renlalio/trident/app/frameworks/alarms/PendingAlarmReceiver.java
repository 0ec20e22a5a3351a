/*
 * A broadcast receiver whose alarm scheduling, cancelling and receive methods are all native; the
 * static block loads the ckmhrhlcbd library, calls Loader.l, then runs a native class setup before
 * any of them is used.
 */
package com.renlalio.trident.app.frameworks.alarms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ckmhrhlcbd.Loader;

public class PendingAlarmReceiver extends BroadcastReceiver {

    private static native
    void $ckmhrhlcbd$COI();

    static {
        System.loadLibrary("ckmhrhlcbd");
        Loader.l(-396923335);
        // Comes after the library load so that this native method can be linked when called.
        $ckmhrhlcbd$COI();
    }

    private static
    native
    void addEndingAlarm(Context context, int addMinutes, int requestCode);

    private static
    native
    PendingIntent getPendingIntent(Context context, int requestCode);

    public static
    native
    void postNextEndingAlarm(Context context);

    public static
    native
    void CancelAlarms(Context context);

    @Override
    public
    native
    void onReceive(Context context, Intent intent);

    /**
     * Neither static string is assigned in Java, so each stays null unless native code sets it.
     */
    private static String TAG ;
    private static String INTENT_FIELD_WARN_INTERVAL;


}
