/*
 * Stand-in for the sensor stack's activation answer: when the sensor started and when it ends,
 * in milliseconds since the epoch.
 */
package com.renlalio.trident.app.frameworks.mobileservices.libre3;

public class MSLibre3ActivationResponse {
    public final long activationTime;
    public final long endTime;

    public MSLibre3ActivationResponse(long activationTime, long endTime) {
        this.activationTime = activationTime;
        this.endTime = endTime;
    }
}
