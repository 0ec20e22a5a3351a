/*
 * Stand-in for the sensor stack's service adaptor, which talks to real sensors. This one runs
 * virtual sensors in process: a sensor lives SENSOR_LIFE_MS of its own time, and a time
 * acceleration makes that pass faster on the clock.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

import com.renlalio.trident.app.frameworks.mobileservices.libre3.MSLibre3ActivationResponse;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import kotlin.Pair;

public class ServiceAdaptor {
    public static final long SENSOR_LIFE_MS = 14L * 24 * 60 * 60 * 1000;
    public static final int ERROR_BAD_ADDRESS = 1;
    private final iServiceAdaptorCallback callback;
    private final List<MSDevice> devices = new ArrayList<>();
    private boolean started;

    public ServiceAdaptor(iServiceAdaptorCallback callback) {
        this.callback = callback;
    }

    public void start() {
        started = true;
        callback.onLog(MSLogType.INFO, new Date(), "adaptor started", "");
    }

    /** Answers (status, devices running): status 0 when the adaptor runs, 1 when it is not started. */
    public Pair<Integer, Integer> startPatchBootstrap() {
        return new Pair<>(started ? 0 : 1, devices.size());
    }

    public Pair<MSDevice, MSLibre3ActivationResponse> startVirtualDevice(String address, double timeAcceleration) {
        MSDevice device = new MSDevice(address);
        if (address == null || address.isEmpty() || timeAcceleration <= 0) {
            callback.onError(device, ERROR_BAD_ADDRESS);
            return new Pair<>(device, null);
        }
        long now = System.currentTimeMillis();
        MSLibre3ActivationResponse response =
                new MSLibre3ActivationResponse(now, now + (long) (SENSOR_LIFE_MS / timeAcceleration));
        devices.add(device);
        callback.onEvent(new MSEvent(device, "activated", -1, 0));
        callback.onLog(MSLogType.INFO, new Date(now), "virtual device started", address);
        return new Pair<>(device, response);
    }
}
