/*
 * Entry point for the AndroidTrinkets native extension: logs each lifecycle call and hands the
 * runtime a new ATrinketsContext from every createContext call.
 */
package com.telnodor.AndroidTrinkets;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ATrinketsExtension implements FREExtension {
	
	@Override
	public void initialize() {
		Log.e(getClass().getName(), "initialize");
	}

	@Override
	public FREContext createContext(String extId) {
		Log.e(getClass().getName(), "createContext");
		return new ATrinketsContext();
	}

	@Override
	public void dispose() {
		Log.e(getClass().getName(), "dispose");
	}

}
