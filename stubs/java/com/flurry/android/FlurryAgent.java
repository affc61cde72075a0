// Stand-in for Flurry's analytics agent (an outside service): keeps the settings it is given.
package com.flurry.android;

public final class FlurryAgent {
	private static long continueSessionMillis = 10000;

	public static void setContinueSessionMillis(long millis) {
		continueSessionMillis = millis;
		System.out.println("FlurryAgent: continue-session time " + millis + " ms");
	}

	public static long getContinueSessionMillis() {
		return continueSessionMillis;
	}
}
