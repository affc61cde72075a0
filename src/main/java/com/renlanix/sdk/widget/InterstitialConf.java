/*
 * Holds the per-interstitial settings and turns the server's creative configuration into concrete
 * UI inputs: the close-button drawable, the centred content size and the in/out animations.
 * setRawCreativeConfig must run first because it records the creative size. loadButtonImg must
 * then finish before getButtonSize or getInterstitialLayoutParams, which read the loaded drawable.
 * Targeting is kept as a ready-made query fragment that is appended to the ad request URL.
 */
package com.renlanix.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.renlanix.sdk.Log;
import com.renlanix.sdk.Renlanix;
import com.renlanix.sdk.RenlanixException;
import com.renlanix.sdk.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes configuration that the interstitial requires to show itself correctly over activity content. By default targeting is not loaded. 
 */
public class InterstitialConf {

	private final static String TAG = null;
	
	private int adUnitId;
	private Activity ctx;
	private Drawable btnDrawable;
	private int buttonRes;
	private int frameRes;
	private Animation frameAnim;
	private JSONObject rawCreativeConfig;
	private String url;
	private String targeting;
	private Point creativeSize;
	
	/**
	 * Sentinel checked by Interstitial.startLoading; any other value, including zero, is sent as
	 * the id.
	 */
	public final static int AD_UNIT_ID_NOT_SPECIFIED = -1;
	
	InterstitialConf(Activity ctx){
		adUnitId = AD_UNIT_ID_NOT_SPECIFIED;
		url=Renlanix.URL;
		targeting="";
		this.ctx=ctx;
		buttonRes=R.drawable.ad_close_states;
		creativeSize=new Point(0, 0);
	}
	

	/**
	 * Allows to set your own frame animation for your interstitial
	 * @param viewAnimation
	 */
	public void setFrameAnimation(Animation viewAnimation){
		frameAnim=viewAnimation;
	}
	
	public Animation getFrameAnimation(){
		return frameAnim;
	}
	
	
	public void setFrameRes(int res){
		frameRes=res;
	}
	
	public int getFrameRes() {
		return frameRes;
	}

	public int getAdUnitId(){
		return adUnitId;
	}

	public void setAdUnitId(int adUnitId){
		this.adUnitId=adUnitId;
	}

	Drawable getButtonDrawable(){
		return btnDrawable;
	}

	void setButtonDrawable(int res){
		buttonRes=res;
	}

	int getButtonSize() {
		return btnDrawable.getIntrinsicWidth();
	}

	int getButtonRes(){ return buttonRes; }

	/**
	 * Initializes button image from the url or base 64 representation in creative configuration,
	 * falling back to the button resource
	 * 
	 * @param onFinished
	 */
	void loadButtonImg(final Runnable onFinished){
		Log.d(TAG, "loading button");
		final Resources res=ctx.getResources();
		final JSONObject raw=rawCreativeConfig;

		// Only a creative that names a custom button goes to a background task; otherwise the
		// resource drawable is set and the callback runs synchronously on the caller's thread.
		if(raw.has("closeButtonUrl") || raw.has("closeButtonPngBase64")){
			@SuppressLint("NewApi")
			class ButtonLoadTask extends AsyncTask<Void, Void, Drawable>{

				@Override
				protected Drawable doInBackground(Void... arg0) {
					// A URL wins over Base64 data; Base64 is decoded only on Froyo or later, and
					// every other case falls back to the button resource.
					return raw.has("closeButtonUrl") ? imgFromUrl(raw.optString("closeButtonUrl"), res) : raw.has("closeButtonPngBase64") && Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO ?  imgFromBase64(raw.optString("closeButtonPngBase64"), res)  : res.getDrawable(buttonRes);
				}

				protected void onPostExecute(Drawable img) {
					super.onPostExecute(img);
					// onPostExecute runs on the UI thread, so the drawable is stored there before
					// the callback builds views with it.
					btnDrawable=img;
					onFinished.run();
				}
			}
			new ButtonLoadTask().execute();
		}else{
			btnDrawable=res.getDrawable(buttonRes);
			onFinished.run();
		}
	}


	private Drawable imgFromUrl(String url, Resources res){
		try{
			// An empty URL, or any exception thrown while fetching, yields the button resource
			// instead.
			if(url==null || url.equals("")){
				return res.getDrawable(buttonRes);
			}else{
				URL u=new URL(url);
				InputStream in=u.openConnection().getInputStream(); 
				byte[] imgRaw=  Util.readFromInput(in).toByteArray();
				Bitmap img=BitmapFactory.decodeByteArray(imgRaw, 0, imgRaw.length);
				return new BitmapDrawable(res, img);
			}
			
		}catch(Exception e){e.printStackTrace();}
		
		return res.getDrawable(buttonRes);
	}

	@SuppressLint("NewApi")
	private Drawable imgFromBase64(String b64PngStr, Resources res){
		Log.d(TAG, "config has custom button");
		byte[] decoded=Base64.decode(b64PngStr.getBytes(), Base64.DEFAULT);
		Bitmap img=BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
		return new BitmapDrawable(res, img);
	}

	/**
	 * Computes layout parameters for our content area based on current configuration
	 */
	FrameLayout.LayoutParams getInterstitialLayoutParams(Activity ctx) {
		Display d=ctx.getWindowManager().getDefaultDisplay();
		final int w=d.getWidth(), h=d.getHeight();
		Log.d(TAG, "screen width: "+w);
		Log.d(TAG, "screen height: "+h);
		// One button width is reserved horizontally, and one button width plus the status bar
		// height vertically; for example, a 720x1280 screen with a 40px button and a 50px bar
		// leaves 680x1190.
		int availableWidth=w - getButtonSize(), availableHeight= h - getButtonSize() - getStatusBarHeight();
		Log.d(TAG, "available width: "+availableWidth);
		Log.d(TAG, "available height: "+availableHeight);
		int deltaWidth = availableWidth - getCreativeSize().x;
		// Adding deltaWidth times height/width keeps the aspect ratio, so the result equals
		// availableWidth times height/width; a 320x480 creative with 680 available width gives
		// 480+360*1.5=1020.
		int computedWidth, computedHeight = (int)(getCreativeSize().y + deltaWidth*getCreativeRatioHeiWi());
		// If the result is too tall, the height is capped at the available height and the width
		// shrinks by the same ratio; a 320x600 creative gives 1275 against 1190, so the width
		// becomes 680-85*0.533=634.
		if(computedHeight> availableHeight){
			int deltaHeight = availableHeight - computedHeight;
			computedWidth=(int)(availableWidth + deltaHeight*getCreativeRatioWiHei());
			computedHeight=availableHeight;
		}else{
			computedWidth=availableWidth;
		}
		FrameLayout.LayoutParams prms=new FrameLayout.LayoutParams(computedWidth, computedHeight);
		Log.d(TAG, "computed width: "+computedWidth);
		Log.d(TAG, "computed height: "+computedHeight);
		prms.gravity=Gravity.CENTER;
		return prms;
	}

	/*
	 * Retrieves height if it is not fullscreen, otherwise return zero
	 */
	int getStatusBarHeight() {
		int statusBarHeight = 0;
		WindowManager.LayoutParams attrs=ctx.getWindow().getAttributes();
		// With FLAG_LAYOUT_NO_LIMITS the window draws under the status bar, so nothing is
		// reserved; otherwise the top of the visible display frame is taken as the bar height.
		if( (attrs.flags&WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0 ){
			Log.d(TAG, "layout has no limit");
		}else{
			Rect rectgle= new Rect();
			Window window= ctx.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			statusBarHeight= rectgle.top;
		}
		Log.d("computed status bar height "+statusBarHeight);
		return statusBarHeight;
	}

	/*
	 * Uses creative configuration to acquire animations for the interstitial. Default ones are used when the creative
	 * has no animation config; a malformed one raises RenlanixException
	 */
	Animation[] getAnimations() {		
		// Needs setRawCreativeConfig first; the anim object must hold effect, durationIn and
		// durationOut, and the out animation is built twice, giving two independent instances.
		JSONObject animParams=getCreativeConfig().optJSONObject("anim");
		Animation animIn, animOut, animOutSimple;
		if(animParams!=null)
			try {
				String effect=animParams.getString("effect");
				int aDurationIn=animParams.getInt("durationIn"), aDurationOut=animParams.getInt("durationOut");
				
				animIn = UtilScreen.buildAnim(effect, UtilScreen.AnimType.IN, aDurationIn);
				animOut = UtilScreen.buildAnim(effect, UtilScreen.AnimType.OUT, aDurationOut);
				animOutSimple = UtilScreen.buildAnim(effect, UtilScreen.AnimType.OUT, aDurationOut);
			} catch (JSONException e) {
				e.printStackTrace();
				animIn=AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
				animOut=AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
				animOutSimple=AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
				throw new RenlanixException("animations in creative are not configured properly...");	
			}
		else{
			animIn=AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
			animOut=AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
			animOutSimple=AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
		}
		// InterstitialView.loadAnimations reads this array in the index order in, out, outSimple.
		return new Animation[]{animIn,animOut, animOutSimple};

	}

	public void setCreativeSize(int width, int height){
		creativeSize=new Point(width, height);
	}

	public Point getCreativeSize(){
		return creativeSize;
	}

	/**
	 * Both ratios use double division to avoid integer truncation; with a zero dimension they
	 * yield Infinity or NaN rather than throwing.
	 */
	public double getCreativeRatioHeiWi(){
		return creativeSize.y / (double)creativeSize.x; 
	}

	public double getCreativeRatioWiHei(){
		return  creativeSize.x / (double)creativeSize.y;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url=url;
	}

	public JSONObject getCreativeConfig(){
		return rawCreativeConfig;
	}

	public void setRawCreativeConfig(JSONObject creativeConfig) throws JSONException{
		rawCreativeConfig=creativeConfig;
		// The creative size is taken from the required width and height keys; a missing key throws
		// before the size changes, though the raw config has already been replaced.
		creativeSize= new Point(creativeConfig.getInt("width"), creativeConfig.getInt("height"));
	}

	String getTargeting() {
		return targeting;
	}

	void setTargeting(String targetInfo) {
		try {
			// The value is URL-encoded and prefixed with &apps= so it can be appended directly
			// after the ad unit id; if encoding fails, no targeting is sent.
			this.targeting = "&apps="+ URLEncoder.encode(targetInfo, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.targeting="";
		}
	}

}
