package com.renlanix.sdk.widget;

/**
 * Tells the app what happens to its interstitial.
 */
public interface InterstitialEventListener {
	void onLoadingAdFinished(Interstitial interstitial);

	void onLoadingAdFailed();

	void onNoAdAvailable();

	void onInterstitialShown();

	void onInterstitialClosed();

	void onUserClickedAd();
}
