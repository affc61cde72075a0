// Stand-in for the AIR SDK's FREContext (Adobe AIR, a host served by no registry). The runtime
// (stubs/test/com/adobe/fre/AirStart) gives it the activity and collects its status events.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
	Activity activity;
	final List<String> statusEvents = new CopyOnWriteArrayList<String>();

	public Activity getActivity() {
		return activity;
	}

	/** Resolves "type.name", e.g. "layout.interstitial", among the application's resources. */
	public int getResourceId(String name) {
		String[] typeAndName = name.split("\\.", 2);
		return activity.getResources().getIdentifier(typeAndName[1], typeAndName[0], activity.getPackageName());
	}

	/** Delivers a StatusEvent to ActionScript later, on the runtime's main thread. */
	public void dispatchStatusEventAsync(final String code, final String level) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				statusEvents.add(code + " " + level);
			}
		});
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
