package com.renlalio.trident.app.services.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ckmhrhlcbd.Loader;

public final class TimeZoneChangedReceiver extends BroadcastReceiver {
    private String TAG;

    static {
        // This must come before every native call in this class, including those in the
        // constructor.
        System.loadLibrary("ckmhrhlcbd");
        Loader.l(453635926);
    }

    private static native Object[] $ckmhrhlcbd$B141811ae();

    private static native void $ckmhrhlcbd$E141811ae(Object receiver, Object initState);

    // Field initialisation is done in native code.
    public TimeZoneChangedReceiver() {
        super();
        // The second call takes the array that the first returns.
        $ckmhrhlcbd$E141811ae(this, $ckmhrhlcbd$B141811ae());
    }

    public final native String getTAG();

    @Override
    public native void onReceive(Context context, Intent intent);
}
