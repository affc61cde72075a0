package com.renlanix.sdk.widget;

/**
 * What the WebView client reports of the ad page to the interstitial.
 */
interface WebEventListener {
	void onForwarded();

	void onError();

	void onDone();

	void onNoAdAvailable();

	void onFinishedLoading();
}
