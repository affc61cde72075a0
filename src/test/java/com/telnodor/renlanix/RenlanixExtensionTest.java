package com.telnodor.renlanix;

import static com.adobe.fre.AirStart.call;
import static com.adobe.fre.AirStart.overlay;
import static com.adobe.fre.AirStart.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import com.adobe.fre.AirStart;
import com.adobe.fre.FREContext;
import com.renlanix.sdk.Renlanix;
import com.renlanix.sdk.widget.Interstitial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.AdServer;

/** The Renlanix ANE as AIR drives it, against the ad server and browser engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RenlanixExtensionTest {
	private AdServer server;
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() throws Exception {
		server = new AdServer(0);
		Renlanix.URL = server.adUrl();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = AirStart.load(activity, RenlanixExtension.class.getName());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void init(String unit, String... events) throws Exception {
		assertEquals(true, call(context, "init", unit));
		assertEquals(asList(events), settle(context, true));
	}

	@Test
	public void initLoadsTheAdOnceAndRefusesAMissingOrNonNumericUnit() throws Exception {
		assertEquals(false, call(context, "init"));
		assertEquals(false, call(context, "init", "abc"));
		long start = System.currentTimeMillis();
		init("477307", "ADS_LOADED loading");
		assertTrue(System.currentTimeMillis() - start < 1900);
		assertEquals(false, call(context, "init", "477307"));
	}

	@Test
	public void aUnitWithoutCreativeHasNoAdAndAFailingCreativeFails() throws Exception {
		init("397380", "ADS_NOT_AVAILABLE not_available");
		context = AirStart.load(activity, RenlanixExtension.class.getName());
		init("400803", "ADS_FAILED_LOAD failed");
		context = AirStart.load(activity, RenlanixExtension.class.getName());
		init("400804", "ADS_FAILED_LOAD failed");
	}

	@Test
	public void afterTheServerCouldNotBeReachedLoadLoadsAgain() throws Exception {
		assertEquals(false, call(context, "load"));
		server.stop();
		init("477307", "ADS_FAILED_LOAD failed");
		server = new AdServer(server.port());
		assertEquals(true, call(context, "load"));
		assertEquals(asList("ADS_LOADED loading"), settle(context, true));
	}

	@Test
	public void showPutsTheAdOnScreenAndHideOrTheCloseButtonTakesItOff() throws Exception {
		Renlanix.enableLogging();
		assertEquals(false, call(context, "show"));
		assertEquals(true, call(context, "init", "477307"));
		assertEquals(false, call(context, "show"));
		settle(context, true);
		assertEquals(true, call(context, "show"));
		assertEquals(asList("ADS_SHOWN shown"), settle(context, false));
		assertEquals("ad", overlay(activity));
		assertTrue(ShadowLog.getLogsForTag("Console.log").stream().anyMatch(log -> log.msg.startsWith("shown with <div id='beacon_")));

		assertEquals(true, call(context, "hide"));
		assertEquals(asList("ADS_CLOSED closed"), settle(context, false));
		assertEquals("nothing", overlay(activity));
		assertEquals(false, call(context, "hide"));

		call(context, "show");
		assertTrue(AirStart.tapClose(activity));
		assertEquals(asList("ADS_SHOWN shown", "ADS_CLOSED closed"), settle(context, false));
		assertEquals("nothing", overlay(activity));
		assertEquals(true, call(context, "load"));
		assertEquals(asList("ADS_LOADED loading"), settle(context, true));
	}

	@Test
	public void theStoreLinkOpensTheStoreAndAnyOtherLinkShowsProgress() throws Exception {
		init("477307", "ADS_LOADED loading");
		call(context, "show");
		AirStart.tapLink(activity, 0);
		assertEquals(asList("ADS_SHOWN shown", "ADS_CLICKED clicked"), settle(context, false));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.game", store.getDataString());
		assertEquals("nothing", overlay(activity));

		call(context, "load");
		settle(context, true);
		call(context, "show");
		WebView web = web();
		AirStart.tapLink(activity, 1);
		assertEquals(asList("ADS_SHOWN shown"), settle(context, false));
		assertEquals("progress", overlay(activity));
		assertNull(shadowOf(web).getJavascriptInterface("jsBridge"));
		call(context, "load");
		assertEquals(asList("ADS_LOADED loading"), settle(context, true));
	}

	@Test
	public void disposingTheContextDisposesTheAd() throws Exception {
		init("477307", "ADS_LOADED loading");
		context.dispose();
		assertEquals(false, call(context, "show"));
	}

	@Test
	public void improveTargetingSendsTheInstalledApps() throws Exception {
		Interstitial interstitial = new Interstitial(activity, new RenlanixListener((RenlanixContext) context), context);
		interstitial.improveTargeting().setAdUnitId(477307).startLoading();
		assertEquals(asList("ADS_LOADED loading"), settle(context, true));
		assertTrue(server.received.get(0).contains("&apps=[\"" + activity.getPackageName() + "\""));

		interstitial.startLoading().stopLoading();
		assertFalse(interstitial.isLoading());
	}

	@Test
	public void theCreativesCloseButtonAndAnimationAreUsed() throws Exception {
		init("477307", "ADS_LOADED loading");
		call(context, "show");
		assertEquals(48, closeButton().getBackground().getIntrinsicWidth());
		assertTrue(overlayRoot().getAnimation() instanceof AlphaAnimation);
		assertEquals(250 / 300.0, web().getLayoutParams().height / (double) web().getLayoutParams().width, 0.05);
		call(context, "hide");
		settle(context, false);

		((RenlanixContext) context).get_interstitial().setAdUnitId(477335);
		assertEquals(true, call(context, "load"));
		assertEquals(asList("ADS_LOADED loading"), settle(context, true));
		assertEquals(true, call(context, "show"));
		assertEquals(32, closeButton().getBackground().getIntrinsicWidth());
		assertEquals(480 / 320.0, web().getLayoutParams().height / (double) web().getLayoutParams().width, 0.05);
		assertTrue(overlayRoot().getAnimation() instanceof TranslateAnimation);
		assertEquals(400, overlayRoot().getAnimation().getDuration());
		call(context, "hide");

		context = AirStart.load(activity, RenlanixExtension.class.getName());
		init("400802", "ADS_LOADED loading");
		call(context, "show");
		assertEquals(40, closeButton().getBackground().getIntrinsicWidth());
	}

	private View closeButton() {
		return activity.getWindow().getDecorView().findViewById(context.getResourceId("id.ad_close_img"));
	}

	private WebView web() {
		return (WebView) ((ViewGroup) activity.getWindow().getDecorView().findViewById(context.getResourceId("id.ad_container"))).getChildAt(0);
	}

	private View overlayRoot() {
		return (View) closeButton().getParent().getParent();
	}
}
