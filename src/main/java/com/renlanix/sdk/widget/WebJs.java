/*
 * Bridges Java and the page's JavaScript. Commands go to the page as "javascript:" URLs that call
 * javaBridge hooks, falling back to console.log when a hook is missing. Results come back through
 * onResult, which is exposed as "jsBridge". performJs and onResult share returnResult and latch,
 * so a caller waits up to one second for the page's answer. extractCreativeConfigFromJs uses
 * performJs to pull the creative config JSON, which WebClient later reads through
 * getCreativeConfig.
 */
package com.renlanix.sdk.widget;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renlanix.sdk.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java to JS layer
 */
class WebJs implements WebInterface {

    private static final String TAG = WebJs.class.getSimpleName();
    private WebView web;
    /**
     * volatile because onResult writes it on the bridge thread while performJs reads it on the
     * caller's thread.
     */
    private volatile String returnResult;
    private CountDownLatch latch = new CountDownLatch(1);
    public WebJs(WebView jsWebView) {
        this.web = jsWebView;
    }

    /**
     * Evaluates a JS expression and returns its result as a string (e.g. "true" or JSON)
     * @param expr - valid JS expression which is about to evaluate in context of WebView
     * @return String returned by jsBridge.onResult callback, "error" if none arrived. Blocks for up to one second
     */
    public String performJs(final String expr) {
        // Reset before each call, so a call with no answer returns "error".
        returnResult = "error";
        Log.e(TAG, "get " + expr);
        latch = new CountDownLatch(1);
        // Wraps expr in an immediately invoked function so its value goes to jsBridge.onResult;
        // "typeof javaBridge !== 'undefined'", for example, comes back as "true" or "false".
        web.loadUrl("javascript: jsBridge.onResult( function() { return " + expr + " }())");
        try {
            // The await result is not checked, so on a timeout returnResult still holds "error".
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return returnResult;
    }

    /**
     * From API 17, only methods with this annotation can be called from JS.
     */
    @JavascriptInterface
    public void onResult(final String res) {
        Log.e(TAG, "onResult " + res);
        returnResult = res;
        latch.countDown();
    }

    private JSONObject creativeConfig = null;

    JSONObject getCreativeConfig(){
        return creativeConfig;
    }

    void setCreativeConfig(JSONObject jsonObject){
        creativeConfig = jsonObject;
    }

    boolean extractCreativeConfigFromJs() {
        Log.d(TAG, "extracting config from js");
        String jsonRaw = null;

        boolean ret;
        try {
            // Uses theCreative.getConfig() when it exists, otherwise pool[0], and stringifies
            // either one.
            jsonRaw = performJs("theCreative.getConfig ? JSON.stringify(theCreative.getConfig()) : JSON.stringify(pool[0]) " );
            // A timeout leaves "error", which is not valid JSON, so the JSONException branch
            // returns false.
            setCreativeConfig(new JSONObject(jsonRaw));
            ret = true;
        } catch (JSONException je) {
            je.printStackTrace();
            Log.d("returned: " + jsonRaw);
            ret = false;
        }
        return ret;
    }

    public void onShow(final String json) {
        Log.d(TAG, "onShow " + json);

        if (json != null) {
            // JSONObject.quote turns json into an escaped JS string literal, so the page receives
            // a string rather than an object.
            web.loadUrl("javascript: javaBridge.onShow ? javaBridge.onShow(" + JSONObject.quote(json) + ") : console.log('no onShow')");
        } else {
            web.loadUrl("javascript: javaBridge.onShow ? javaBridge.onShow() : console.log('no onShow')");
        }
    }

    public void onClose(final String json) {
        web.loadUrl("javascript: javaBridge.onClose ? javaBridge.onClose(" + JSONObject.quote(json) + ") : console.log('no onClose');");
    }

    public void injectParams(final String json) {
        web.loadUrl("javascript: javaBridge.injectParams( " + JSONObject.quote(json) + ")");
    }

    public void onInject(final String json) {
        String quoted = JSONObject.quote(json);
        // When the page has no onInject, the quoted params are parsed directly into
        // javaBridge.javaParams.
        web.loadUrl("javascript:javaBridge.onInject ? javaBridge.onInject( " + quoted + ") : function(){ console.log('no onInject'); javaBridge.javaParams=JSON.parse(" + quoted + "); }()");
    }

    public void onEvent(final String name, final String custom) {
        // custom is inserted unquoted, so it must be a JS expression such as {bool:true}.
        web.loadUrl("javascript: javaBridge.onEvent ? javaBridge.onEvent(" + JSONObject.quote(name) + ", " + custom + ") : console.log('no onClose');");
    }
}
