package com.renlalio.trident.app.startup;

import android.content.DialogInterface;

import ckmhrhlcbd.Loader;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public SplashActivity splashActivity;

    static {
        Loader.l(-1444160579);
    }

    private static native Object[] $ckmhrhlcbd$B5267a0be(SplashActivity splashActivity);

    private static native void $ckmhrhlcbd$E5267a0be(Object listener, Object initState);

    @Override
    public final native void onClick(DialogInterface dialog, int which);

    // Field initialisation is done in native code.
    public SplashDialogClickListener(SplashActivity splashActivity) {
        // The activity passes only through the native builder. The returned array goes straight to
        // the second call.
        $ckmhrhlcbd$E5267a0be(this, $ckmhrhlcbd$B5267a0be(splashActivity));
    }
}
