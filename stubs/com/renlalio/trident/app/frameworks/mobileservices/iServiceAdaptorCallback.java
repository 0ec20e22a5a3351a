/*
 * Stand-in for the sensor stack's callback, through which ServiceAdaptor reports to the app.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

import java.util.Date;

public interface iServiceAdaptorCallback {
    void onEvent(MSEvent event);

    void onError(MSDevice device, int error);

    void onTerminate(MSDevice device);

    void onLog(MSLogType logType, Date timestamp, String logInfo, String extraData);
}
