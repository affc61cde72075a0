/*
 * Holds the single Interstitial that the four registered functions share for one extension
 * context. getFunctions maps init, show, hide and load to new function objects; Init stores the
 * interstitial through the setter, the others read it through the getter, and dispose releases it.
 */
package com.telnodor.renlanix;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.renlanix.sdk.widget.Interstitial;
import com.telnodor.renlanix.functions.Hide;
import com.telnodor.renlanix.functions.Init;
import com.telnodor.renlanix.functions.Load;
import com.telnodor.renlanix.functions.Show;

import java.util.HashMap;
import java.util.Map;

public class RenlanixContext extends FREContext {
	private static final String TAG = RenlanixContext.class.getName();
	private Interstitial _interstitial;
	
	public RenlanixContext() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> result = new HashMap<String, FREFunction>();

		result.put("init", new Init());
		result.put("show", new Show());
		result.put("hide", new Hide());
		result.put("load", new Load());

		return result;
	}
	@Override
	public void dispose() {
		// The null check makes dispose do nothing before init or on a second call, because the
		// field is cleared after release.
		if(_interstitial!=null){
			Log.d(TAG, "dispose");
			_interstitial.dispose();
			_interstitial=null;
		}
	}
	
	public Interstitial get_interstitial() {
		return _interstitial;
	}
	public void set_interstitial(Interstitial _interstitial) {
		this._interstitial = _interstitial;
	}
	
}
