package com.renlalio.trident.app

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Looper
import android.os.strictmode.LeakedClosableViolation
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import com.braze.Braze
import com.renlalio.trident.app.agreements.AgreementsServer
import com.renlalio.trident.app.core.appConfig.AlarmConfig
import com.renlalio.trident.app.frameworks.alarms.PendingAlarmReceiver
import com.renlalio.trident.app.frameworks.mobileservices.*
import com.renlalio.trident.app.services.GlucoseAlarmService
import com.renlalio.trident.app.services.MediaSoundManager
import com.renlalio.trident.app.services.mobileService.MobileManagerService
import com.renlalio.trident.app.services.notificationReceivers.*
import com.renlalio.trident.app.services.sendTroubleshootingDataService.VmViolationReporter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)!!
    private val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun alarmsOf(receiver: Class<*>) =
        alarmManager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component!!.className == receiver.name }

    private fun fire(operation: PendingIntent) {
        operation.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(title: String) = notifications.activeNotifications.filter { it.notification.extras.getString("android.title") == title }

    private fun key(name: String) =
        GlucoseAlarmService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as String

    /** Plays the job scheduler: hands the service the work that sendNotificationOnChannel enqueued. */
    private fun raise(service: GlucoseAlarmService, code: Int, glucose: Int, config: AlarmConfig) {
        val data = Bundle().apply { putInt("glucoseValue", glucose); putSerializable("alarmConfig", config) }
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        GlucoseAlarmService.sendNotificationOnChannel(app, code, data)
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(GlucoseAlarmService::class.java.name, job.service.className)
        val work = Intent().putExtra(key("ALARM_NOTIFICATION_CODE"), code).putExtra(key("ALARM_NOTIFICATION_DATA"), data)
        GlucoseAlarmService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, work)
    }

    @Test
    fun glucoseAlarmsArePostedDismissedAndCleared() {
        val service = Robolectric.setupService(GlucoseAlarmService::class.java)
        raise(service, 0, 55, AlarmConfig(false, false))
        raise(service, 1, 250, AlarmConfig(false, false))
        val low = shown("\u26A0 Low glucose").single()
        assertEquals("Your glucose is low. 55 mg/dL", low.notification.extras.getString("android.text"))
        assertEquals(1, shown("\u26A0 High glucose").size)
        fire(low.notification.actions[0].actionIntent)
        assertEquals(0, MSAlarmEngine.dismissed.last())
        assertTrue(shown("\u26A0 Low glucose").isEmpty())
        fire(shown("\u26A0 High glucose").single().notification.deleteIntent)
        assertEquals(1, MSAlarmEngine.cleared.last())
    }

    @Test
    fun alarmSoundPlaysThroughDoNotDisturbUntilDismissed() {
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1000, 0))
        shadowOf(notifications).setNotificationPolicyAccessGranted(true)
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        val service = Robolectric.setupService(GlucoseAlarmService::class.java)
        raise(service, 0, 55, AlarmConfig(true, true))
        raise(service, 0, 50, AlarmConfig(true, true))
        assertTrue(MediaSoundManager.isPlaying("LOW_GLUCOSE"))
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.currentInterruptionFilter)
        val low = shown("\u26A0 Low glucose").single()
        assertEquals(listOf(0), MSAlarmEngine.dismissed.takeLast(1))
        fire(low.notification.actions[0].actionIntent)
        assertFalse(MediaSoundManager.isPlaying("LOW_GLUCOSE"))
    }
}
