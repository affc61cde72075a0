/*
 * Native-extension function that reads an integer from the first argument and passes it to
 * FlurryAgent.setContinueSessionMillis; any failure, including a missing or non-integer argument,
 * is only logged, and null is always returned.
 */
package com.midedor.flurry.functions.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;

public class SetContinueSessionTimeFunction implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		try 
		{
			int timeMS = args[0].getAsInt();
			FlurryAgent.setContinueSessionMillis(timeMS);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(getClass().getName(), "Exception while trying to call setContinueSessionMillis");
		}
		return null;
	}
}
