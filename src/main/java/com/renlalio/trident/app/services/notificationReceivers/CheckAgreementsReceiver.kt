/*
 * Receives broadcasts natively, and its companion offers a native startPeriodicTaskAlarmManager,
 * which the companion init must set up by loading the library first.
 */
package com.renlalio.trident.app.services.notificationReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ckmhrhlcbd.Loader

class CheckAgreementsReceiver(): BroadcastReceiver() {
    external override fun onReceive(context: Context, intent: Intent)

    companion object {
        // Reading TAG before it is assigned throws UninitializedPropertyAccessException, so the
        // native setup must assign it before any access through access$getTAG$cp.
        private lateinit var TAG: String

        // Loads the native library, registers the native methods and sets up the static state
        init {
            System.loadLibrary("ckmhrhlcbd")
            Loader.l(1711536629)
            Loader.l(-335732993)
            `$ckmhrhlcbd$COI`()
        }

        @JvmStatic
        external fun `access$getTAG$cp`(): String?
        external fun startPeriodicTaskAlarmManager(context: Context)
        @JvmStatic
        private external fun `$ckmhrhlcbd$COI`()
    }
}
