/*
 * A StrictMode VM-violation listener holding report text and a send flag, with a native
 * onVmViolation; its constructor hands both values to a native builder whose Object array goes,
 * with the new instance, to a second native call.
 */
package com.renlalio.trident.app.services.sendTroubleshootingDataService;

import android.os.StrictMode;
import android.os.strictmode.Violation;

import ckmhrhlcbd.Loader;

public final class VmViolationReporter implements StrictMode.OnVmViolationListener {
    /**
     * Neither public field is assigned in Java; any value comes from the native setup call in the
     * constructor.
     */
    public String reportText;
    public boolean sendEnabled;

    static {
        Loader.l(2026179359);
    }

    private static native Object[] $ckmhrhlcbd$B80b38efa(String reportText, boolean sendEnabled);

    private static native void $ckmhrhlcbd$E80b38efa(Object listener, Object initState);

    @Override
    public final native void onVmViolation(Violation v);

    // Field initialisation is done in native code.
    public VmViolationReporter(String reportText, boolean sendEnabled) {
        $ckmhrhlcbd$E80b38efa(this, $ckmhrhlcbd$B80b38efa(reportText, sendEnabled));
    }
}
