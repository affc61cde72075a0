/*
 * Runtime function that asks the interstitial created by Init to load again, returning true once
 * startLoading was called and false if init has not run or an exception occurs.
 */
package com.telnodor.renlanix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.renlanix.sdk.widget.Interstitial;
import com.telnodor.renlanix.RenlanixContext;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Load implements FREFunction {
	private static final String TAG = Show.class.getName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject ret = null;
		RenlanixContext mContext = (RenlanixContext) context;
		try {
			Interstitial interstitial = mContext.get_interstitial();
			if (interstitial == null) {
				Log.d(TAG, "Cannot load ads: not initialized");
				ret = FREObject.newObject(false);
			} else {
				// True means loading was requested, not that it finished; the outcome comes later
				// through the listener's status events.
				interstitial.startLoading();
				ret = FREObject.newObject(true);
			}

		} catch (Exception e) {
			Log.e(TAG, "failed to start load renlanix ads");
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			Log.e(TAG, sw.toString());
			try {
				ret = FREObject.newObject(false);
			} catch (Exception e1) {
			}
		}
		return ret;
	}

}
