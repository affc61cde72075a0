package com.renlanix.sdk.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONArray;
import org.json.JSONException;

class UtilTargeting {
	/** The installed applications' package names, as a JSON array. */
	static String getAppsParam(Context ctx) throws JSONException {
		JSONArray apps = new JSONArray();
		for (ApplicationInfo app : ctx.getPackageManager().getInstalledApplications(0)) {
			apps.put(app.packageName);
		}
		return apps.toString();
	}
}
