/*
 * Stand-in for the sensor stack's log kinds.
 */
package com.renlalio.trident.app.frameworks.mobileservices;

public enum MSLogType {
    INFO
}
