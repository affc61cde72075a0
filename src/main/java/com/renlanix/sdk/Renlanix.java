/*
 * Holds SDK-wide constants (numeric ad unit ids, the ad request base URL and the version string)
 * plus a switch that turns on the SDK's Log output.
 */
package com.renlanix.sdk;

public final class Renlanix {

	public static class Units {
		public static final int AD_UNIT_TEST_WORKING_V1 = 477307;
		public static final int AD_UNIT_TEST_WORKING_V2 = 477335;
		public static final int AD_UNIT_TEST_DEV = 410490;
		public static final int AD_UNIT_TEST_BANNER_WORKING = 407379;
		public static final int AD_UNIT_TEST_BEFORE_RELEASE = 421712;
		public static final int AD_UNIT_TEST_WORKING = 400802;
		public static final int AD_UNIT_TEST_NO_AD_AVAILABLE = 397380;
		public static final int AD_UNIT_TEST_ERROR = 400803;
	}
	
	/**
	 * Interstitial.startLoading appends the ad unit id and then the targeting query directly to
	 * this base.
	 */
	public static String URL = "https://ad.adserver.example/ma/1.0/arh?auid=";	
	public static String SDK_VERSION = "1.4";
	public static void enableLogging() {
		Log.enableLogging();
	}
}
