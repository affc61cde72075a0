/*
 * Forwards each interstitial SDK callback to the runtime as an asynchronous status event on the
 * owning context, carrying an ADS_* code and a short lowercase level string.
 */
package com.telnodor.renlanix;

import android.util.Log;

import com.renlanix.sdk.widget.Interstitial;
import com.renlanix.sdk.widget.InterstitialEventListener;

public class RenlanixListener implements InterstitialEventListener {
	private static final String TAG = RenlanixListener.class.getName();
	/**
	 * Init passes the same context that stores the interstitial, so events reach that context's
	 * listeners.
	 */
	private RenlanixContext _context;

	public RenlanixListener(RenlanixContext context) {
		_context = context;
	}

	public void onLoadingAdFinished(Interstitial interstitial) {
		Log.d(TAG, "loading ads");
		_context.dispatchStatusEventAsync("ADS_LOADED", "loading");
	}

	public void onLoadingAdFailed() {
		Log.d(TAG, "ads loading failed");
		_context.dispatchStatusEventAsync("ADS_FAILED_LOAD", "failed");
	}

	public void onNoAdAvailable() {
		Log.d(TAG, "no ads available");
		_context.dispatchStatusEventAsync("ADS_NOT_AVAILABLE", "not_available");
	}

	public void onInterstitialShown() {
		Log.d(TAG, "ads is shown");
		_context.dispatchStatusEventAsync("ADS_SHOWN", "shown");
	}

	public void onInterstitialClosed() {
		Log.d(TAG, "ads is closed");
		// Only the closed callback guards its dispatch, so a failure here is logged and the
		// trailing log line still runs.
		try{
		_context.dispatchStatusEventAsync("ADS_CLOSED", "closed");
		}catch(Exception e){
			Log.d(TAG, "Exception happened");
			e.printStackTrace();
		}
		Log.d(TAG, "event dispatched");
	}

	public void onUserClickedAd() {
		Log.d(TAG, "ads is clicked");
		_context.dispatchStatusEventAsync("ADS_CLICKED", "clicked");
	}

}
