/*
 * Stand-in for the sensor stack's event: what happened to a device, the glucose alarm that it
 * raises (alarmCode, -1 for none) and the glucose value (mg/dL).
 */
package com.renlalio.trident.app.frameworks.mobileservices;

public class MSEvent {
    public final MSDevice device;
    public final String name;
    public final int alarmCode;
    public final int glucoseValue;

    public MSEvent(MSDevice device, String name, int alarmCode, int glucoseValue) {
        this.device = device;
        this.name = name;
        this.alarmCode = alarmCode;
        this.glucoseValue = glucoseValue;
    }

    @Override
    public String toString() {
        return name + " " + device + " " + alarmCode + " " + glucoseValue;
    }
}
