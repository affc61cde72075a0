// Stand-in for AIR's part on Android (the start): under Robolectric it gives the extension an
// Activity, loads the extension by its initializer class, creates its context and runs the steps
// given on the command line, printing what AIR would see. The Renlanix ad server stand-in runs
// beside it. Run it as the README says:
//   mvn test -Dtest=AirStart -Dextension=com.telnodor.renlanix.RenlanixExtension -Dsteps="init 477307, show, tap close"
// A step is a function call by name with its arguments, "tap close", "tap link N", "dispose",
// "server down" or "server up".
package com.adobe.fre;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renlanix.sdk.Renlanix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import stubs.AdServer;
import stubs.ShadowRhinoWebView;

@RunWith(RobolectricTestRunner.class)
public class AirStart {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer(0);
		int port = server.port();
		Renlanix.URL = server.adUrl();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext context = load(activity, System.getProperty("extension", "com.telnodor.renlanix.RenlanixExtension"));
		System.out.println("context " + context.getClass().getName() + ", functions " + context.getFunctions().keySet());
		for (String given : System.getProperty("steps", "").split(",")) {
			String step = given.trim();
			String[] words = step.split("\\s+");
			System.out.println("> " + step);
			boolean await = false;
			if (step.equals("server down")) {
				server.stop();
			} else if (step.equals("server up")) {
				server = new AdServer(port);
			} else if (step.equals("dispose")) {
				context.dispose();
			} else if (words[0].equals("tap")) {
				boolean tapped = step.equals("tap close") ? tapClose(activity) : tapLink(activity, Integer.parseInt(words[2]));
				System.out.println(tapped ? "  tapped" : "  nothing there to tap");
			} else if (!step.isEmpty()) {
				Object ret = call(context, words[0], Arrays.copyOfRange(words, 1, words.length));
				System.out.println("  returned " + ret);
				await = Boolean.TRUE.equals(ret);
			}
			for (String event : settle(context, await)) {
				System.out.println("  status event " + event);
			}
			System.out.println("  on screen: " + overlay(activity));
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("  started activity " + started.getAction() + " " + started.getData());
			}
		}
		server.stop();
	}

	/** Loads an extension by its initializer class, as AIR does, and creates its context. */
	public static FREContext load(Activity activity, String initializer) throws Exception {
		FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.activity = activity;
		return context;
	}

	/** Calls a function by name; arguments that are whole numbers go as numbers, others as strings. */
	public static Object call(FREContext context, String function, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object value;
			try {
				value = Integer.parseInt(args[i]);
			} catch (NumberFormatException e) {
				value = args[i];
			}
			objects[i] = new FREObject(value);
		}
		FREObject ret = context.getFunctions().get(function).call(context, objects);
		return ret == null ? null : ret.value;
	}

	/**
	 * Lets the app's asynchronous work run, waiting up to ten seconds for a status event when one
	 * is awaited, and returns the status events that arrived.
	 */
	public static List<String> settle(FREContext context, boolean awaitEvent) throws InterruptedException {
		int before = context.statusEvents.size();
		long end = System.currentTimeMillis() + (awaitEvent ? 10000 : 300);
		do {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end && (!awaitEvent || context.statusEvents.size() == before));
		shadowOf(getMainLooper()).idle();
		return new ArrayList<String>(context.statusEvents.subList(before, context.statusEvents.size()));
	}

	/** "ad" while an ad's WebView is on screen, "progress" while a progress bar is, else "nothing". */
	public static String overlay(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		return find(decor, WebView.class) != null ? "ad" : find(decor, ProgressBar.class) != null ? "progress" : "nothing";
	}

	/** Taps the ad's close button; false when none is on screen. */
	public static boolean tapClose(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		View close = decor.findViewById(activity.getResources().getIdentifier("ad_close_img", "id", activity.getPackageName()));
		return close != null && close.performClick();
	}

	/** Taps link n of the ad on screen; false when no ad is on screen. */
	public static boolean tapLink(Activity activity, int n) {
		WebView web = find(activity.getWindow().getDecorView(), WebView.class);
		if (web != null) {
			((ShadowRhinoWebView) Shadow.extract(web)).tapLink(n);
		}
		return web != null;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
