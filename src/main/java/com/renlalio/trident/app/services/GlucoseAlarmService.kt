/*
 * Handles alarm work queued through JobIntentService, which hands each enqueued Intent to
 * onHandleWork on a background thread. Every function declared in the class and its companion is
 * external, so its behavior lives in native code. The companion's init loads that library when the
 * class initializes, before any of those functions can run. NotificationData bundles a channel,
 * sound, text, icon, dismiss flag and an optional destination id.
 */
package com.renlalio.trident.app.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.JobIntentService
import ckmhrhlcbd.Loader
import com.renlalio.trident.app.core.appConfig.AlarmConfig
import com.renlalio.trident.app.ui.alarm.model.GlucoseNotificationType

class GlucoseAlarmService : JobIntentService() {
    /**
     * A plain holder in which destinationId may be null and every other field is required.
     */
    class NotificationData(
        val channelId: String,
        val soundUri: Uri,
        val title: String,
        val message: String,
        val drawable: Int,
        val dismissable: Boolean,
        val destinationId: Int?
    )

    
    private external fun notificationDismiss(notificationId: String, type: GlucoseNotificationType)

    companion object {
        // Loads the native library and binds the native methods of the service and its companion.
        init {
            // This must run first, because calling an external function before its library is
            // loaded throws UnsatisfiedLinkError.
            System.loadLibrary("ckmhrhlcbd")
            Loader.l(308983796)
            Loader.l(-1558552064)
        }

        private var ALARM_NOTIFICATION_CODE: String? = null
        private var ALARM_NOTIFICATION_DATA: String? = null


        /**
         * lazy calls AutoDismissAlarmDefault on the first read of value and afterwards returns the
         * cached Boolean.
         */
        private var autoDismissAlarmDelegate: Lazy<Boolean> = lazy(AutoDismissAlarmDefault)

        private external fun getAutoDismissAlarm(): Boolean
        private var maskedModeDelegate: Lazy<Boolean> = lazy(MaskedModeDefault)

        private external fun getMaskedMode(): Boolean

        external fun sendNotificationOnChannel(
            context: Context,
            alarmCode: Int,
            alarmData: Bundle
        )
    }

    private var warningSignEmojiDelegate: Lazy<String> = lazy(WarningSignEmojiLambda)

    private external fun getWarningSignEmoji(): String
    /**
     * Reading this or mediaSoundManager before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager: NotificationManager

    private lateinit var mediaSoundManager: MediaSoundManager

    private var originalDndValue: Boolean? = null

    private external fun getSilenceNotificationSound(): Uri

    private var mNotificationId = 0

    private var TERMINATION_ALARM_NORMAL = 0

    
    private external fun revertConfigDNDOverrides(
        alarmConfig: AlarmConfig,
        terminationAlarm: Int?
    )

    private external fun shouldPlayAlarmSound(alarmConfig: AlarmConfig?): Boolean

    external override fun onHandleWork(intent: Intent)
}
