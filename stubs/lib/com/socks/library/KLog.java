/*
 * Stand-in for KLog (com.socks.library, not served by any registry this build can reach): only
 * the error-level call this app makes, written to android.util.Log.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
