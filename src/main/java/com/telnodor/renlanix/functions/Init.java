/*
 * Runtime function that creates the context's interstitial once: it reads the ad unit id from the
 * first argument, wires a RenlanixListener to the same context, stores the instance and starts
 * loading. It returns true on success, and false on a repeat call or any exception.
 */
package com.telnodor.renlanix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.renlanix.sdk.widget.Interstitial;
import com.telnodor.renlanix.RenlanixContext;
import com.telnodor.renlanix.RenlanixListener;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Init implements FREFunction {
	private static final String TAG = Init.class.getName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject ret = null;
		RenlanixContext mContext = (RenlanixContext) context;
		try {
			if (mContext.get_interstitial() != null) {
				Log.e(TAG, "init is called second time");
				ret = FREObject.newObject(false);
			} else {
				// A missing first argument or a non-int value throws here, before anything is
				// stored, so the call returns false and a later init can retry.
				int unitId = args[0].getAsInt();
				Interstitial interstitial = new Interstitial(
						mContext.getActivity(), new RenlanixListener(mContext),mContext);
				interstitial.setAdUnitId(unitId);
				// saving instance in the extension context
				mContext.set_interstitial(interstitial);
				// starting interstitial loading
				interstitial.startLoading();
				ret = FREObject.newObject(true);
			}

		} catch (Exception e) {
			Log.e(TAG, "failed to init renlanix");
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
