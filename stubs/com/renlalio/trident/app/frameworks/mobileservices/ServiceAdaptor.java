/*
 * Stand-in for the sensor stack's service adaptor: runs virtual sensors in process. A sensor lives
 * SENSOR_LIFE_MS of its own time; a time acceleration makes that pass faster on the clock.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

import com.renlalio.trident.app.frameworks.mobileservices.libre3.MSLibre3ActivationResponse;
import java.util.Date;
import kotlin.Pair;

public class ServiceAdaptor {
    public static final long SENSOR_LIFE_MS = 14L * 24 * 60 * 60 * 1000;
    private final iServiceAdaptorCallback callback;
    private boolean started;
    private int devices;

    public ServiceAdaptor(iServiceAdaptorCallback callback) {
        this.callback = callback;
    }

    public void start() {
        started = true;
        callback.onLog(MSLogType.INFO, new Date(), "adaptor started", "");
    }

    /** (0 when the adaptor runs, else 1; the devices started). */
    public Pair<Integer, Integer> startPatchBootstrap() {
        return new Pair<>(started ? 0 : 1, devices);
    }

    public Pair<MSDevice, MSLibre3ActivationResponse> startVirtualDevice(String address, double timeAcceleration) {
        MSDevice device = new MSDevice(address);
        if (address.isEmpty()) {
            callback.onError(device, 1);
            return new Pair<>(device, null);
        }
        long now = System.currentTimeMillis();
        devices++;
        callback.onEvent(new MSEvent(device, "activated", -1, 0));
        return new Pair<>(device, new MSLibre3ActivationResponse(now, now + (long) (SENSOR_LIFE_MS / timeAcceleration)));
    }
}
