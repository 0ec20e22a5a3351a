/*
 * Stand-in for the sensor stack's device: a virtual sensor known by its address.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

public class MSDevice {
    public final String address;

    public MSDevice(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "MSDevice(" + address + ")";
    }
}
