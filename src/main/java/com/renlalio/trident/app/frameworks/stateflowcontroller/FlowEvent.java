package com.renlalio.trident.app.frameworks.stateflowcontroller;

import com.renlalio.trident.app.frameworks.mobileservices.MSDevice;

/**
 * An event of the state flow, carrying the device that it concerns.
 */
public class FlowEvent {
    private MSDevice device;

    public FlowEvent setDevice(MSDevice device) {
        this.device = device;
        return this;
    }

    public MSDevice getDevice() {
        return device;
    }
}
