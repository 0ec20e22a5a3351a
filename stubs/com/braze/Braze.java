/*
 * Stand-in for the Braze SDK's config download: it counts the downloads asked for and says
 * whether it took the request.
 */
package com.braze;

import android.content.Context;

public final class Braze {
    public static int configDownloads;

    public static synchronized boolean requestConfigDownload(Context context) {
        configDownloads++;
        return context != null;
    }
}
