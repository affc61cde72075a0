package com.renlanix.sdk.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class UtilConn {
	/** True when the device has an active, connected network. */
	static boolean hasConnection(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
