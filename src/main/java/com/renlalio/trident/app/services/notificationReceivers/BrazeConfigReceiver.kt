/*
 * Receives broadcasts natively, and its companion offers a native scheduleBrazeConfigDownload that
 * accepts a null Context. The companion holds a lateinit TAG that is read through
 * access$getTAG$cp, and the companion init must load the library before any of these run.
 */
package com.renlalio.trident.app.services.notificationReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ckmhrhlcbd.Loader

class BrazeConfigReceiver : BroadcastReceiver() {

    external override fun onReceive(context: Context, intent: Intent)

    companion object {
        private lateinit var TAG: String

        // Loads the native library, registers the native methods and sets up the static state
        init {
            System.loadLibrary("ckmhrhlcbd")
            Loader.l(1076320236)
            Loader.l(-487539312)
            `$ckmhrhlcbd$COI`()
        }

        external fun scheduleBrazeConfigDownload(context: Context?)
        @JvmStatic
        external fun `access$getTAG$cp`(): String?
        @JvmStatic
        private external fun `$ckmhrhlcbd$COI`()
    }
}
