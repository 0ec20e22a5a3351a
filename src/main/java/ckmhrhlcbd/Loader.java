package ckmhrhlcbd;

/**
 * Binds the native methods of the class that an id names.
 */
public final class Loader {
    static {
        System.loadLibrary("ckmhrhlcbd");
    }

    public static native void l(int id);
}
