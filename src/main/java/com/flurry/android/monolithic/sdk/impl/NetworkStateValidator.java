package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Accepts when the device has an active, connected network. */
final class NetworkStateValidator implements AdValidator {
    @Override
    public boolean isValid(Context context, ValidationTarget ad) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
