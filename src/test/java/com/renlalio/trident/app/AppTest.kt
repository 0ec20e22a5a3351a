/*
 * Robolectric tests that drive the app's services, receivers and launcher through Android shadows.
 * Alarms are read from the shadow AlarmManager and fired by sending their PendingIntents and
 * idling the main looper; started services and notification texts are then read back. Private
 * fields and methods are reached by reflection. The glucose tests enqueue work and then call
 * onHandleWork directly, as the job scheduler would. Several checks read static state kept across
 * calls, such as the last code MSAlarmEngine recorded. Launch only starts the package's launch
 * activity and prints its dialog.
 */
package com.renlalio.trident.app

import android.app.*
import android.app.job.JobScheduler
import android.content.*
import android.media.RingtoneManager
import android.os.*
import android.os.strictmode.LeakedClosableViolation
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import app.exercise.IntensityLevel
import com.renlalio.trident.app.core.appConfig.AlarmConfig
import com.renlalio.trident.app.frameworks.alarms.PendingAlarmReceiver
import com.renlalio.trident.app.frameworks.mobileservices.*
import com.renlalio.trident.app.frameworks.mobileservices.libre3.events.MSLibre3Event
import com.renlalio.trident.app.services.*
import com.renlalio.trident.app.services.mobileService.MobileManagerService
import com.renlalio.trident.app.services.notificationReceivers.*
import com.renlalio.trident.app.services.sendTroubleshootingDataService.VmViolationReporter
import com.renlalio.trident.app.startup.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)!!
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    /**
     * Keeps the alarms whose PendingIntent targets a class that is R or a subtype, so
     * alarmsOf<BroadcastReceiver>() counts every receiver alarm; an intent without a component
     * fails here.
     */
    private inline fun <reified R> alarmsOf() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { R::class.java.isAssignableFrom(Class.forName(intentOf(it.operation).component!!.className)) }
    private fun intentOf(operation: PendingIntent?) = shadowOf(operation!!).savedIntent
    /**
     * nextStartedService takes the oldest pending start, so each call consumes one; null means
     * none is pending.
     */
    private fun started() = shadowOf(app).nextStartedService?.component?.className
    /**
     * Texts come in the manager's order, which is why tests sort before comparing two of them.
     */
    private fun texts() = notifications.activeNotifications.map { it.notification.extras.getString("android.text") }

    /**
     * Sending only queues delivery; idling the main looper runs the receiver before the next
     * assertion.
     */
    private fun fire(operation: PendingIntent?) = operation!!.send().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A null of reads a static field; the cast is unchecked until the caller uses the value.
     */
    private fun <T> hidden(owner: Class<*>, name: String, of: Any? = null) =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(of) as T

    /**
     * Lists the service of each pending job, then empties JobIntentService's private per-component
     * enqueuer cache so later enqueues in the same test build new enqueuers.
     */
    private fun enqueued() = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.map { it.service.className }
        .also { hidden<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear() }

    /** Raises an alarm, then hands the service the work enqueued, as the job scheduler would. */
    private fun raise(service: GlucoseAlarmService, code: Int, glucose: Int, sound: Boolean) {
        // Sound and Do Not Disturb override both take the sound flag.
        val data = Bundle().apply { putInt("glucoseValue", glucose); putSerializable("alarmConfig", AlarmConfig(sound, sound)) }
        GlucoseAlarmService.sendNotificationOnChannel(app, code, data)
        // Exactly one pending job, for GlucoseAlarmService, must follow the send.
        assertEquals(listOf(GlucoseAlarmService::class.java.name), enqueued())
        // The extra keys are the service's private static strings, so the work intent matches the
        // one it builds.
        val key = { name: String -> hidden<String>(GlucoseAlarmService::class.java, name) }
        val work = Intent().putExtra(key("ALARM_NOTIFICATION_CODE"), code).putExtra(key("ALARM_NOTIFICATION_DATA"), data)
        // onHandleWork is protected, so it is invoked reflectively; the work runs on the test
        // thread before raise returns.
        GlucoseAlarmService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, work)
    }

    @Test
    fun intensityLevelsHaveTheirLabels() {
        // The four labels follow the enum's declaration order.
        assertEquals(listOf("No exercise type chosen", "Low intensity", "Medium intensity", "High intensity"),
            IntensityLevel.values().map { app.getString(it.stringResId) })
    }

    @Test
    fun eventKeepsItsDevice() {
        val event = MSLibre3Event()
        // setDevice returns the event itself, for chaining.
        assertSame(event, event.setDevice(MSDevice("A1")))
        assertEquals("A1", event.device.address)
    }

    @Test
    fun splashStartsTheAppAndShowsItsDialogUntilTheUserGoesOn() {
        // setup runs create through resume, so onCreate has done its scheduling before the checks.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MobileManagerService::class.java.name, started())
        assertEquals(2, alarmsOf<AppStoppedAlarmReceiver>().size)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Your sensor service is starting.", shadowOf(dialog).message)
        // Idling lets the click listener run; the activity must be finishing and the dialog gone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing && !dialog.isShowing)
    }

    @Test
    fun glucoseAlarmsArePostedDismissedAndCleared() {
        val service = Robolectric.setupService(GlucoseAlarmService::class.java)
        // Codes 0 and 1 are the ordinals of LOW_GLUCOSE and HIGH_GLUCOSE; sorting by id assumes
        // the low one got the lower id.
        raise(service, 0, 55, false)
        raise(service, 1, 250, false)
        val (low, high) = notifications.activeNotifications.sortedBy { it.id }.map { it.notification }
        assertEquals("\u26A0 Low glucose", low.extras.getString("android.title"))
        // Sorting by length works for these two: the 55 text is two characters shorter than the
        // 250 one.
        assertEquals(listOf("Your glucose is low. 55 mg/dL", "Your glucose is high. 250 mg/dL"), texts().sortedBy { it!!.length })
        // The first action removes only the low notification.
        fire(low.actions[0].actionIntent)
        assertEquals(listOf("Your glucose is high. 250 mg/dL"), texts())
        // The delete intent of the high one clears code 1, while the last dismissal is still code
        // 0 from the action.
        fire(high.deleteIntent)
        assertEquals(listOf(0, 1), listOf(MSAlarmEngine.dismissed.last(), MSAlarmEngine.cleared.last()))
    }

    @Test
    fun alarmSoundPlaysThroughDoNotDisturbUntilDismissed() {
        val sound = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
        // Registers the default alarm ringtone as a 1000 ms clip with no preparation delay, so the
        // shadow player accepts the source.
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(1000, 0))
        shadowOf(notifications).setNotificationPolicyAccessGranted(true)
        // Policy access plus priority mode turn Do Not Disturb on; the later check shows the
        // filter is left unchanged.
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        val service = Robolectric.setupService(GlucoseAlarmService::class.java)
        raise(service, 0, 55, true)
        // A second low alarm replaces the first: one text remains with the newer value 50, and the
        // last dismissed code is expected to be 0.
        raise(service, 0, 50, true)
        assertEquals(listOf("Your glucose is low. 50 mg/dL"), texts())
        assertEquals(0, MSAlarmEngine.dismissed.last())
        // players is keyed by channel id; the low channel id is the enum name.
        val players = hidden<Map<String, android.media.MediaPlayer>>(MediaSoundManager::class.java, "players")
        assertTrue(players["LOW_GLUCOSE"]!!.isPlaying)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.currentInterruptionFilter)
        fire(notifications.activeNotifications[0].notification.actions[0].actionIntent)
        // An empty map shows dismissal stopped and removed the player.
        assertTrue(players.isEmpty())
    }

    @Test
    fun sensorServiceRunsBindsAndHearsTheSensorStack() {
        // bootstrapResult is static; clearing it makes the later pair come from this start.
        MobileManagerService.bootstrapResult = null
        val service = Robolectric.buildService(MobileManagerService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld && AppStoppedAlarmReceiver.isServiceActive())
        // (0, 0): the adaptor runs and no virtual device has started yet.
        assertEquals(Pair(0, 0), MobileManagerService.bootstrapResult)
        assertSame(service, (service.onBind(null) as MobileManagerService.LocalBinder).getService())
        // The private callback is what the adaptor reports to, so events passed to it take the
        // path sensor events take.
        val callback = hidden<iServiceAdaptorCallback>(MobileManagerService::class.java, "serviceAdaptorCallback", service)
        // Drains earlier jobs so the next list holds only what the event enqueues.
        enqueued()
        // Alarm code 0 at 55 mg/dL enqueues one GlucoseAlarmService job.
        callback.onEvent(MSEvent(MSDevice("A1"), "reading", 0, 55))
        assertEquals(listOf(GlucoseAlarmService::class.java.name), enqueued())
        // Terminating the device takes the service out of the foreground.
        callback.onTerminate(MSDevice("A1"))
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun virtualSensorsEndAsTheirAccelerationSays() {
        val service = Robolectric.setupService(MobileManagerService::class.java)
        // Acceleration 14 shortens the 14-day life to 14 × 86,400,000 / 14 = 86,400,000 ms; the
        // plain start keeps all 14 days.
        val (slow, fast) = listOf(service.startVirtualDevice("A1"), service.startVirtualDeviceWithTimeAcceleration("B2", 14.0))
            .map { it.second!!.endTime - it.second!!.activationTime }
        assertEquals(listOf(14 * day, day), listOf(slow, fast))
        // An empty address gives no activation answer and error 1; the device prints as
        // MSDevice(), hence the logged line.
        assertNull(service.startVirtualDevice("").second)
        assertTrue(ShadowLog.getLogsForTag("MobileManagerService").any { it.msg == "onError MSDevice() 1" })
    }

    @Test
    fun appStoppedAlarmsFollowTheSettingsAndTheService() {
        AppStoppedAlarmReceiver.setServiceActive(false)
        AppStoppedAlarmReceiver.scheduleCheckServiceAlarm(app)
        // With the service flagged inactive, firing the check alarm restarts MobileManagerService;
        // flagged active, it starts nothing.
        fire(alarmsOf<AppStoppedAlarmReceiver>().single().operation)
        assertEquals(MobileManagerService::class.java.name, started())
        AppStoppedAlarmReceiver.setServiceActive(true)
        fire(alarmsOf<AppStoppedAlarmReceiver>().single().operation)
        assertNull(started())
        // Two alarms now exist; the not-running one's action sorts before CHECK_SERVICE.
        val (notRunning, check) = alarmsOf<AppStoppedAlarmReceiver>().sortedBy { intentOf(it.operation).action }
        assertEquals("CHECK_SERVICE", intentOf(check.operation).action)
        assertTrue(prefs.contains(AppStoppedAlarmReceiver.PREFKEY_LAST_ISAPPRUNNING_RESCEDULE_TIME!!))
        fire(notRunning.operation)
        assertEquals(listOf("The app has stopped. Open it again."), texts())
        AppStoppedAlarmReceiver.cancelAppStoppedAlarm(app)
        // commit writes synchronously, so the schedule calls right after read both settings off
        // and schedule nothing.
        prefs.edit().putBoolean("appStoppedAlarmEnabled", false).putBoolean("alarmManagerServiceCheckAlarmEnabled", false).commit()
        AppStoppedAlarmReceiver.scheduleAppNotRunningAlarm(app)
        AppStoppedAlarmReceiver.scheduleCheckServiceAlarm(app)
        assertTrue(alarmsOf<AppStoppedAlarmReceiver>().isEmpty())
    }

    @Test
    fun sensorEndingWarningsFollowTheSensor() {
        PendingAlarmReceiver.postNextEndingAlarm(app)
        // Before any sensor starts, no ending alarm is scheduled.
        assertTrue(alarmsOf<PendingAlarmReceiver>().isEmpty())
        val service = Robolectric.setupService(MobileManagerService::class.java)
        // The first warning, a day before the end, falls a second from now.
        val end = service.startVirtualDeviceWithTimeAcceleration("A1", 14.0 * day / (day + 1000)).second!!.endTime
        // Life is 14 days divided by 14 days/(day + 1000), which equals day + 1000 ms, so the end
        // is a day and a second away.
        val first = alarmsOf<PendingAlarmReceiver>().single()
        // The trigger must land within a minute after the end less a day.
        assertTrue(first.triggerAtTime - (end - day) in 0..60_000)
        // Waiting past that second puts the clock beyond the trigger when the alarm fires.
        Thread.sleep(1100)
        fire(first.operation)
        // 1440 minutes is the one day left.
        assertTrue("Your sensor ends in 1440 minutes." in texts())
        val next = intentOf(alarmsOf<PendingAlarmReceiver>().single().operation)
        assertEquals(60, next.getIntExtra("PendingAlarmReceiver.INTENT_FIELD_WARN_INTERVAL", 0))
        PendingAlarmReceiver.CancelAlarms(app)
        assertTrue(alarmsOf<PendingAlarmReceiver>().isEmpty())
    }

    @Test
    fun bootSetsTheAppGoingAgainAndATimeZoneChangeMovesTheEndingAlarm() {
        // A sensor end two days ahead gives the receivers an end to schedule against.
        prefs.edit().putLong("sensorEnd", System.currentTimeMillis() + 2 * day).commit()
        // A time tick is ignored: no service starts.
        SystemBootReceiver().onReceive(app, Intent(Intent.ACTION_TIME_TICK))
        assertNull(started())
        // Each action goes out through an immutable PendingIntent and is fired like an alarm.
        val broadcast = { action: String -> fire(PendingIntent.getBroadcast(app, 0, Intent(action), PendingIntent.FLAG_IMMUTABLE)) }
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(MobileManagerService::class.java.name, started())
        // Boot leaves five receiver alarms in all.
        assertEquals(5, alarmsOf<BroadcastReceiver>().size)
        PendingAlarmReceiver.CancelAlarms(app)
        broadcast(Intent.ACTION_TIMEZONE_CHANGED)
        // After cancelling, a time-zone change schedules exactly one ending alarm again.
        assertEquals(1, alarmsOf<PendingAlarmReceiver>().size)
        assertTrue(ShadowLog.getLogsForTag("TimeZoneChangedReceiver").isNotEmpty())
    }

    @Test
    fun brazeConfigIsDownloadedDaily() {
        // A null context schedules nothing, so single() finds one alarm afterwards.
        BrazeConfigReceiver.scheduleBrazeConfigDownload(null)
        BrazeConfigReceiver.scheduleBrazeConfigDownload(app)
        fire(alarmsOf<BrazeConfigReceiver>().single().operation)
        assertTrue(ShadowLog.getLogsForTag("BrazeConfigReceiver").any { it.msg == "config download requested" })
    }

    @Test
    fun outOfDateAgreementsAskForReview() {
        CheckAgreementsReceiver.startPeriodicTaskAlarmManager(app)
        val check = alarmsOf<CheckAgreementsReceiver>().single()
        // The check repeats daily: an interval of 86,400,000 ms.
        assertEquals(day, check.interval)
        fire(check.operation)
        // Nothing is accepted yet (0 < 2 and 0 < 3), so both names share one text.
        assertEquals(listOf("Please review the updated terms of use, privacy notice."), texts())
        notifications.cancelAll()
        // Versions 2 and 3 equal the current ones, so the next check posts nothing; cancelAll
        // first removes the old text.
        prefs.edit().putInt("accepted_terms of use", 2).putInt("accepted_privacy notice", 3).commit()
        fire(check.operation)
        assertTrue(texts().isEmpty())
    }

    @Test
    fun vmViolationsGoInTheReportOnlyWhenSending() {
        val reporters = listOf(VmViolationReporter("", true), VmViolationReporter("", false))
        reporters.forEach { it.onVmViolation(LeakedClosableViolation("leak")) }
        // Only the reporter built with true keeps the violation, as its simple class name, the
        // message and a newline.
        assertEquals(listOf("LeakedClosableViolation: leak\n", ""), reporters.map { it.reportText })
    }
}

/** The start, not a test: launches the app's launcher activity as Android would and prints its dialog. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent names the manifest's launcher activity, so its class is loaded by
        // name.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Prints the dialog's title and message.
        println("${dialog.title}: ${dialog.message}")
    }
}
