/*
 * Stand-in for the sensor stack's alarm engine: records the alarm codes dismissed and cleared.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

import java.util.List;
import java.util.Vector;

public final class MSAlarmEngine {
    public static final List<Integer> dismissed = new Vector<>();
    public static final List<Integer> cleared = new Vector<>();

    public static void dismissAlarm(int alarmCode) {
        dismissed.add(alarmCode);
    }

    public static void clearAlarm(int alarmCode) {
        cleared.add(alarmCode);
    }
}
