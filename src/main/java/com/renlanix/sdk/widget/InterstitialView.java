/*
 * Builds and toggles the on-screen interstitial: an inflated layout holding the WebEngine and a
 * close button is added to or removed from a root view group of the activity, with animations
 * taken from InterstitialConf. prepareForShow must complete before show, hide or
 * showForwardingState, since it creates the views, picks the root and loads the animations. Layout
 * resources are looked up by name through the FREContext, and clicks on the overlays are swallowed
 * by this class's own empty onClick.
 */
package com.renlanix.sdk.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.adobe.fre.FREContext;
import com.renlanix.sdk.Log;

/**
 * Handles interstitial visual part. That is view from WebView show and hide, also changes background to darken screen behind content area.  
 * 
 */
public class InterstitialView implements View.OnClickListener{

	public final static String TAG = InterstitialView.class.getSimpleName(); 
	private InterstitialConf config;
	private WebEngine web;
	private Interstitial interstitial;
	private LinearLayout webScreenView;
	private FrameLayout webContainer;
	private ViewGroup webAndroid;
	private LinearLayout progressContainer;
	private boolean isInterstitialPrepared;
	private Activity ctx;
	FREContext _freContext;
	
	public InterstitialView(Interstitial i, InterstitialConf c, WebEngine w, FREContext freContext){
		isInterstitialPrepared=false;
		this.config=c;
		this.web=w;
		this.interstitial=i;
		this.ctx=(Activity)web.getContext();
		_freContext=freContext;
	}
	
	void prepareForShow(final Runnable onPrepared){
		// Button loading may be asynchronous, so all view work waits in this callback; on later
		// loads the existing views are reused, and only the button, the size and the padding are
		// refreshed for the new creative.
		config.loadButtonImg(new Runnable(){
			@Override
			public void run() {
				Log.d(TAG, "onButtonLoaded");
				if(!isInterstitialPrepared){					
					loadInterstitialView();
					// Must follow loadInterstitialView, because it pads the webScreenView created
					// there.
					loadRootFrame();
					isInterstitialPrepared=true;
				}else{
					setDrawable(webScreenView.findViewById(_freContext.getResourceId("id.ad_close_img")), config.getButtonDrawable());
					web.setLayoutParams(config.getInterstitialLayoutParams(ctx));
					// Padding of half the button width on each side matches the one button width
					// reserved in the layout params.
					webContainer.setPadding(config.getButtonSize() / 2, config.getButtonSize() / 2, config.getButtonSize() / 2, config.getButtonSize() / 2);
				}
				loadAnimations();
				onPrepared.run();
			}
		});
	}
	
	void show(){				
		webScreenView.startAnimation(animIn);
		webAndroid.addView(webScreenView);
	}
	
	void hide() {
		webScreenView.startAnimation(animOut);
		// The view is removed at once, and the out-animation listener removes it again when the
		// animation ends, which does nothing if it is already gone.
		webAndroid.removeView(webScreenView);
		webAndroid.removeView(progressContainer);
	}
	
	void showForwardingState() {
		Log.d(TAG, "forwarding");
		// Hides the ad, then covers the screen with a translucent black layer holding a centred
		// spinner; the layer takes clicks so taps don't reach the app while forwarding.
		hide();

		progressContainer=new LinearLayout(ctx);		
		progressContainer.setBackgroundColor(0x33000000);
		progressContainer.setSoundEffectsEnabled(false);
		progressContainer.setOnClickListener(this);
		
		ViewGroup.LayoutParams paramsParent=new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsChild=new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ProgressBar progressIndicator=new ProgressBar(ctx);
		progressIndicator.setLayoutParams(paramsChild);
		progressIndicator.startAnimation(animIn);
		
		progressContainer.setGravity(Gravity.CENTER);
		progressContainer.setLayoutParams(paramsParent);
		progressContainer.addView(progressIndicator);
		
		webAndroid.addView(progressContainer);
	}
		
	private ViewGroup loadRootFrame(){
		FrameLayout contentFrame=(FrameLayout)ctx.findViewById(android.R.id.content);
		// Before Honeycomb the content frame is the root; on later versions the content frame's
		// grandparent is used, and the ad view is padded down by the status bar height to clear
		// the bar.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			webAndroid=contentFrame;
		else{
			webAndroid= (ViewGroup) contentFrame.getParent().getParent();
			webScreenView.setPadding(0, config.getStatusBarHeight(), 0, 0);
		}
		
		return webAndroid;		
	}
	
	private LinearLayout loadInterstitialView(){
		int layoutInterstitial=_freContext.getResourceId("layout.interstitial");
		webScreenView=(LinearLayout)View.inflate(ctx, layoutInterstitial, null);
		Log.d("tttt", "searching for: " +  Integer.toHexString(_freContext.getResourceId("id.ad_close_img")));
		Log.d("tttt", "searching for: " +  Integer.toHexString(_freContext.getResourceId("id.ad_container")));
		webScreenView.setSoundEffectsEnabled(false);
		webScreenView.setOnClickListener(this);
		
		View btnClose=webScreenView.findViewById(_freContext.getResourceId("id.ad_close_img"));
		// The close button hides through Interstitial.hide, so state and listener stay in step.
		setDrawable(btnClose, config.getButtonDrawable()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				interstitial.hide();
			}});
		
		web.setLayoutParams(config.getInterstitialLayoutParams(ctx));
		
		webContainer=(FrameLayout)webScreenView.findViewById(_freContext.getResourceId("id.ad_container"));
		webContainer.setSoundEffectsEnabled(false);
		webContainer.setPadding(config.getButtonSize() / 2, config.getButtonSize() / 2, config.getButtonSize() / 2, config.getButtonSize() / 2);
		// The WebEngine is added here only once; later preparations just resize it.
		webContainer.addView(web);

		return webScreenView;		
	}
	
	private View setDrawable(View v, Drawable d) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			v.setBackground(d);
		else
			v.setBackgroundDrawable(d);
		return v;
	}
	
	// ANIMATIONS
	private Animation animIn, animOut, animOutSimple;
	
	private void loadAnimations(){
		// Only animOut gets the listener that removes the view once the animation ends.
		Animation anims[]=config.getAnimations();
		this.animIn=anims[0];
		this.animOut=anims[1];
		this.animOutSimple=anims[2];	
		this.animOut.setAnimationListener(onAnimOutListener);
	}

	@Override
	public void onClick(View v) {
		// consumes clicks so they don't reach the views behind
	}
	
	private Animation.AnimationListener onAnimOutListener =	new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(webAndroid != null)
				webAndroid.removeView(webScreenView);						
		}
	};	
	
}
