package com.midedor.flurry;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FlurryExtension implements FREExtension 
{
	private static final String TAG = FlurryExtension.class.getName();

	@Override
	public void initialize() 
	{
		Log.d(TAG, "FlurryExtension::initialize");
	}

	@Override
	public FREContext createContext(String extensionId) 
	{
		return new FlurryContext();
	}

	@Override
	public void dispose() 
	{
		Log.d(TAG, "FlurryExtension::dispose");
	}
}
