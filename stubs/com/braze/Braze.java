/*
 * Stand-in for the Braze SDK's config download: it takes the request when it has a context.
 */
package com.braze;

import android.content.Context;

public final class Braze {
    public static boolean requestConfigDownload(Context context) {
        return context != null;
    }
}
