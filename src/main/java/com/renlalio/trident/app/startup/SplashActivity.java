/*
 * Launcher activity: on creation it sets a VM policy that reports every StrictMode VM violation,
 * starts MobileManagerService in the foreground, and schedules periodic alarms through three
 * receivers. It then shows a dialog whose OK button goes to SplashDialogClickListener. All of this
 * runs on each create, so a recreated activity schedules and starts again.
 */
package com.renlalio.trident.app.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import com.freestylelibre3.app.fr.R;
import com.renlalio.trident.app.services.mobileService.MobileManagerService;
import com.renlalio.trident.app.services.notificationReceivers.AppStoppedAlarmReceiver;
import com.renlalio.trident.app.services.notificationReceivers.BrazeConfigReceiver;
import com.renlalio.trident.app.services.notificationReceivers.CheckAgreementsReceiver;
import com.renlalio.trident.app.services.sendTroubleshootingDataService.VmViolationReporter;

/**
 * The launcher: sets the app going and shows its dialog until the user goes on.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // detectAll with a penalty listener on the main executor hands each VM violation to
        // VmViolationReporter; a reporter built with true keeps the violation text, as the test
        // shows.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                .penaltyListener(getMainExecutor(), new VmViolationReporter("", true)).build());
        startForegroundService(new Intent(this, MobileManagerService.class));
        // These two calls add two alarms aimed at AppStoppedAlarmReceiver, which the test counts.
        AppStoppedAlarmReceiver.scheduleAppNotRunningAlarm(this);
        AppStoppedAlarmReceiver.scheduleCheckServiceAlarm(this);
        BrazeConfigReceiver.Companion.scheduleBrazeConfigDownload(this);
        CheckAgreementsReceiver.Companion.startPeriodicTaskAlarmManager(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.splash_message)
                .setPositiveButton(R.string.ok, new SplashDialogClickListener(this))
                .show();
    }
}
