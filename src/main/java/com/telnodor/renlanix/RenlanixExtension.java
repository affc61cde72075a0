package com.telnodor.renlanix;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class RenlanixExtension implements FREExtension 
{
	private static final String TAG = RenlanixExtension.class.getName();
    @Override
    public void initialize() 
    {
        Log.d(TAG, "RenlanixExtension::initialize");
    }
     
    @Override
    public FREContext createContext(String extensionId) 
    {
        Log.d(TAG, "RenlanixExtension::createContext");
        // Each call returns a new RenlanixContext, so interstitial state is per context, not shared;
        // the id is ignored.
        return new RenlanixContext();
    }
    
    @Override
    public void dispose() 
    {
        Log.d(TAG, "RenlanixExtension::dispose");
    }
 
}
