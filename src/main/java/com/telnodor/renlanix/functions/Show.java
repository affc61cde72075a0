/*
 * Runtime function that displays the shared interstitial, returning true only when it exists and
 * reports itself loaded; otherwise it returns false.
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

public class Show implements FREFunction {
	private static final String TAG = Show.class.getName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject ret = null;
		RenlanixContext mContext = (RenlanixContext) context;
		try {
			
			Interstitial interstitial = mContext.get_interstitial();
			if (interstitial == null) {
				Log.d(TAG, "Cannot show ads: not initialized");
				ret = FREObject.newObject(false);

			} else if (!interstitial.isLoaded()) {
				Log.d(TAG, "Cannot show ads:  not loaded");
				ret = FREObject.newObject(false);				
			} else {
				// True reports that show was requested; the shown and closed states arrive later
				// as listener status events.
				interstitial.show();
				ret = FREObject.newObject(true);
			}

		} catch (Exception e) {
			Log.e(TAG, "failed to show renlanix ads");
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			Log.e(TAG, sw.toString());
			try {
				// If building this false result throws, the exception is swallowed and the caller
				// gets null.
				ret = FREObject.newObject(false);
			} catch (Exception e1) {
			}
		}
		return ret;
	}
}
