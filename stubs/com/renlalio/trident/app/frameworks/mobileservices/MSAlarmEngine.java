/*
 * Stand-in for the sensor stack's alarm engine, which the notification receivers tell of what the
 * user did with an alarm. It records the alarm codes that were dismissed and those cleared.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

import java.util.ArrayList;
import java.util.List;

public final class MSAlarmEngine {
    public static final List<Integer> dismissed = new ArrayList<>();
    public static final List<Integer> cleared = new ArrayList<>();

    public static synchronized void dismissAlarm(int alarmCode) {
        dismissed.add(alarmCode);
    }

    public static synchronized void clearAlarm(int alarmCode) {
        cleared.add(alarmCode);
    }
}
