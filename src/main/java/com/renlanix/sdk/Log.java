package com.renlanix.sdk;

/**
 * The SDK's log: silent until {@link Renlanix#enableLogging()}, then forwards to android.util.Log.
 */
public final class Log {
	private static final String TAG = "Renlanix";
	private static boolean enabled;

	static void enableLogging() {
		enabled = true;
	}

	public static void d(String tag, String msg) {
		if (enabled) android.util.Log.d(tag, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (enabled) android.util.Log.e(tag, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled) android.util.Log.i(tag, msg);
	}
}
