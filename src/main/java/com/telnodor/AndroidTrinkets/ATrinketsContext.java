package com.telnodor.AndroidTrinkets;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The AndroidTrinkets context; the extension offers no function yet.
 */
public class ATrinketsContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
	}
}
