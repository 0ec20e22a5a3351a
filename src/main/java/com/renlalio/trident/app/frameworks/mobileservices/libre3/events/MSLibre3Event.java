/*
 * A flow event whose only override, setDevice, is native and narrows its return type to
 * MSLibre3Event; the static block calls Loader.l at class initialisation.
 */
package com.renlalio.trident.app.frameworks.mobileservices.libre3.events;

import ckmhrhlcbd.Loader;

import com.renlalio.trident.app.frameworks.mobileservices.MSDevice;
import com.renlalio.trident.app.frameworks.stateflowcontroller.FlowEvent;

public class MSLibre3Event extends FlowEvent {

    static {
        Loader.l(1605395857);
    }

    @Override
    public native
    MSLibre3Event setDevice(MSDevice device);

}
