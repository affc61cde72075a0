package com.flurry.android.monolithic.sdk.impl;

import android.util.Log;

public final class FlurryLogger {
    /** Logs at an android.util.Log priority, e.g. 3 for DEBUG. */
    public static void log(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
