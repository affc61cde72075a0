/*
 * Drives one interstitial ad through a small state machine. startLoading requests the ad page in a
 * WebEngine, and the WebClient callbacks then parse the creative configuration and have
 * InterstitialView prepare its views; only after that is the ad marked loaded and the listener
 * told. Show, hide, forwarding and click completion move the shared InterstitialState and call the
 * page's JavaScript hooks, while InterstitialConf holds the settings that both this class and the
 * view read. Calls must follow the order load, then show, then hide or dispose.
 */
package com.renlanix.sdk.widget;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.renlanix.sdk.Log;
import com.renlanix.sdk.Renlanix;
import com.renlanix.sdk.R;

import org.json.JSONException;

/**
 * Main class in sdk that allows to load ad unit content to be shown in view with fixed shape size.
 */
public final class Interstitial {

	public final static String TAG = Interstitial.class.getSimpleName();
	
	private Activity ctx;
	private InterstitialConf config;
	private WebEngine web;
	private InterstitialState state;
	
	private InterstitialEventListener interstitialEventListener;
	private InterstitialView interstView;
	
	public Interstitial(Activity ctx, InterstitialEventListener l, FREContext freContext){
		this(ctx, -1, R.drawable.ad_close, l, freContext);
	}
	
	/**
	 * Both public constructors end here; a buttonRes of -1 means the bundled ad_close drawable,
	 * which replaces the conf's default state-list button.
	 */
	public Interstitial(Activity ctx, int frameRes, int buttonRes, InterstitialEventListener l, FREContext freContext){
		this(l, ctx, freContext);
		config.setFrameRes(frameRes);
		config.setButtonDrawable(buttonRes == -1 ? R.drawable.ad_close : buttonRes);
	}

	private Interstitial(InterstitialEventListener l, Activity ctx, FREContext freContext){
		state=new InterstitialState();
		this.ctx=ctx;
		interstitialEventListener=l;
		config=new InterstitialConf(ctx);
		web=new WebEngine(ctx, l);
		interstView=new InterstitialView(this, config, web, freContext);
		// Each web event updates state before notifying the listener, so listener code already
		// sees the new state.
		web.setWebViewClient(new WebClient(web, new WebEventListener(){

					@Override
					public void onForwarded() {
						Log.d(TAG, "onForwarded");
						showForwardingState();
					}

					@Override
					public void onError() {
						Log.e(TAG, "onError");
						onLoadingAdFailed();
					}

					@Override
					public void onDone() {
						Log.d(TAG, "onDone");
						// Clicking through ends the ad without going through hide(), so neither
						// onInterstitialClosed nor the page's onClose is sent.
						state.clear();
						interstView.hide();
						interstitialEventListener.onUserClickedAd();
					}

					@Override
					public void onNoAdAvailable() {
						Log.d(TAG, "onNoAdAvailble");
						state.clear();
						interstitialEventListener.onNoAdAvailable();
					}

					@Override
					public void onFinishedLoading() {
						try {
							// A creative config lacking width or height throws here and is
							// reported as a load failure.
							config.setRawCreativeConfig( web.getJsEngine().getCreativeConfig() );
							interstView.prepareForShow(new Runnable(){
								@Override
								public void run() {
									onLoadingAdFinished();
								}
							});		
						} catch (JSONException e) {
							onLoadingAdFailed();
						} 
					}

				}
		));
	}

	/**
	 * Shows the interstitial only if ad unit content has been loaded; 
	 * if loading failed or is in progress it won't show.
	 */
	public void show(){
		if(isLoaded()){
			interstView.show();
			state.setShowing();
			interstitialEventListener.onInterstitialShown();
			web.getJsEngine().onShow(web.getBeacon());
		}else{
			Log.d(TAG, "ad content not loaded yet. use OnInterstitialEventListener.onLoadingAdFinished to get informed about when it"+
					"'s safe to call show.");
		}
	}
	
	public void hide() {
		Log.d(TAG, "hide"+": current state "+state.is);
		if(state.showing() || state.fowarding()){
			interstView.hide();
			// Hiding returns to loaded rather than clearing, so the same content can be shown
			// again without reloading.
			state.setLoaded();
			web.getJsEngine().onClose(null);
			interstitialEventListener.onInterstitialClosed();
		}
	}

	
	public void dispose(){
		Log.d("dispose");
		hide();
		// After this the engine is null, so the object must not be loaded or shown again.
		web.destroy();
		web=null;
	}
	
	public Interstitial startLoading(){
		// Requests are ignored while one is in flight or the ad is on screen; with no ad unit id,
		// the failure callback fires immediately.
		if(state.loading() || state.showing() ){
			Log.d(TAG, "interstital is already being loaded");
		}else{
			if(config.getAdUnitId() != InterstitialConf.AD_UNIT_ID_NOT_SPECIFIED){
				state.setLoading();
				Log.d(TAG, "startLoading");
				this.web.loadNoBeacon(Renlanix.URL + config.getAdUnitId() + config.getTargeting());		
			}else{
				Log.e(TAG, "You must provide ad unit id");
				onLoadingAdFailed();
			}
		}
		return this;
	}
	
	/**
	 * Adds the list of installed applications as targeting info to the ad request.
	 */
	public Interstitial improveTargeting(){
		try {
			config.setTargeting(UtilTargeting.getAppsParam(ctx));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}
	
	/**
	 * You can cancel loading of ad unit content. 
	 */
	public Interstitial stopLoading(){
		web.stopLoading();
		state.clear();
		return this;
	}
	
	public boolean isLoaded(){
		return state.loaded();
	}
	
	public boolean isLoading(){
		return state.loading();
	}
	
	public boolean isShowing(){
		return state.showing();
	}
	
	public int getAdUnitId(){
		return config.getAdUnitId();
	}

	/**
	 * @param adUnitId - ad unit which is fetched from the ad backend
	 */
	public Interstitial setAdUnitId(int adUnitId){
		config.setAdUnitId(adUnitId);
		return this;
	}
	
	void showForwardingState() {
		Log.d(TAG, "forwarding");
		// Forwarding is only entered from the showing state; a forward while merely loaded is
		// ignored.
		if(isShowing()){
			interstView.showForwardingState();
			state.setForwarding();
		}
	}

	void onLoadingAdFailed() {
		Log.d(TAG, "loading ad failed");
		state.clear();
		interstitialEventListener.onLoadingAdFailed();
	}

	void onLoadingAdFinished() {
		Log.d(TAG, "loading ad finished");
		state.setLoaded();
		interstitialEventListener.onLoadingAdFinished( this );		
	}

	Interstitial setUrl(String url) {
		config.setUrl(url);
		return this;
	}

	WebEngine getWebEngine() {
		return web;
	}

	
}
