package com.midedor.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.midedor.flurry.functions.analytics.SetContinueSessionTimeFunction;

import java.util.HashMap;
import java.util.Map;

public class FlurryContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> result = new HashMap<String, FREFunction>();
		result.put("setContinueSessionTime", new SetContinueSessionTimeFunction());
		return result;
	}

	@Override
	public void dispose() {
	}
}
