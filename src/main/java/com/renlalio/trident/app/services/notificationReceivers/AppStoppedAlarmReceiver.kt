/*
 * Receives alarm broadcasts natively, and its companion offers native helpers that schedule or
 * cancel the app-not-running, app-stopped and service-check alarms. The companion also keeps
 * static settings and flags that all receiver instances share. None of this is usable until the
 * companion init has loaded the library and run its native setup.
 */
package com.renlalio.trident.app.services.notificationReceivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ckmhrhlcbd.Loader

class AppStoppedAlarmReceiver() : BroadcastReceiver() {
    external override fun onReceive(context: Context, intent: Intent)

    companion object {
        @JvmStatic
        external fun cancelAlarmManagerServiceCheckAlarm(context: Context)
        @JvmStatic
        external fun scheduleAppNotRunningAlarm(context: Context)
        @JvmStatic
        external fun cancelAppNotRunningAlarm(context: Context)
        @JvmStatic
        external fun scheduleCheckServiceAlarm(context: Context)
        @JvmStatic
        external fun cancelAppStoppedAlarm(context: Context)
        external fun isServiceActive(): Boolean
        external fun setServiceActive(active: Boolean)
        private external fun getAlarmManagerServiceCheckAlarmEnabled(): Boolean
        private external fun getAppStoppedAlarmEnabled(): Boolean
        private external fun getPendingIntent(context: Context, action: String): PendingIntent
        @JvmStatic
        private external fun `$ckmhrhlcbd$COI`()
        @JvmStatic
        external fun `access$getALARM_INTERVAL_MINUTES$cp`(): Int
        @JvmStatic
        external fun `access$getRequestCode$cp`(): Int
        @JvmStatic
        external fun `access$getSERVICE_CHECK_MINUTES$cp`(): Int
        @JvmStatic
        external fun `access$isServiceActive$cp`(): Boolean
        @JvmStatic
        external fun `access$setServiceActive$cp`(active: Boolean)
        // These private statics start at zero or false, and code outside this class can reach them
        // only through the access$...$cp methods above.
        private var SERVICE_CHECK_MINUTES: Int = 0
        private var WAKE_LOCK_DURATION_SECS: Int = 0
        private var ALARM_INTERVAL_MINUTES: Int = 0
        private var isServiceActive: Boolean = false
        private var requestCode: Int = 0
        @JvmField
        var PREFKEY_LAST_ISAPPRUNNING_RESCEDULE_TIME: String? = null

        // Loads the native library, registers the native methods and sets up the static state
        init {
            System.loadLibrary("ckmhrhlcbd")
            Loader.l(642205291)
            Loader.l(-1374424291)
            // This runs only if loadLibrary succeeded, because a missing library throws
            // UnsatisfiedLinkError and the class then fails to initialize.
            `$ckmhrhlcbd$COI`()
        }
    }
}
