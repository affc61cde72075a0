/*
 * Runtime function that hides the shared interstitial, returning true only when one exists and is
 * showing; every other path returns false.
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

public class Hide implements FREFunction {
	private static final String TAG = Show.class.getName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject ret = null;
		RenlanixContext mContext = (RenlanixContext) context;
		try {
			Interstitial interstitial = mContext.get_interstitial();
			if (interstitial == null) {
				Log.d(TAG, "Cannot hide ads: not initialized");
				ret = FREObject.newObject(false);

			} else if (!interstitial.isShowing()) {
				Log.d(TAG, "Cannot hide ads:  not showing");
				ret = FREObject.newObject(false);
			} else {
				interstitial.hide();
				ret = FREObject.newObject(true);
			}

		} catch (Exception e) {
			Log.e(TAG, "failed to hide renlanix ads");
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			Log.e(TAG, sw.toString());
			// Building the false result can itself throw; that exception is swallowed, so the
			// caller then gets null instead of a boolean.
			try {
				ret = FREObject.newObject(false);
			} catch (Exception e1) {
			}
		}
		return ret;
	}

}
