/*
 * Watches page loads and console output in a WebEngine and turns them into single outcome events
 * on a WebEventListener: error, done, forwarded, no ad or finished loading. The flag
 * ignoreCallbacks is the shared gate. Each handler sets it when it reports an outcome, and
 * onPageStarted clears it only for pages starting with Renlanix.URL. onPageStarted records the
 * start URL, and onPageFinished acts only on that same URL. It then probes the page through WebJs
 * for javaBridge, extracts the creative config and injects Java params before reporting success.
 * The constructor installs the chrome client so that console errors feed the same gate.
 */
package com.renlanix.sdk.widget;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlanix.sdk.Log;
import com.renlanix.sdk.Renlanix;

/**
 *
 * WebViewClient which captures events on WebView to mostly resolve error cases
 *
 */
class WebClient extends WebViewClient {

    private static final String TAG = WebClient.class.getSimpleName();
    private String onPageStartedUrl;

    /**
     * Shared by the chrome client and the page callbacks; once true, later callbacks report
     * nothing until a server page starts again.
     */
    private boolean ignoreCallbacks = false;
    /**
     * Field initializers run before the constructor body, so this client exists when the
     * constructor installs it; its callbacks use webEvent, which the constructor assigns.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
            Log.d(TAG, "onProgressChanged " + progress);
        }

        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("Console.log", cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId());
            // Only the first ERROR-level message per load cycle reports onError, because the flag
            // is checked and then set.
            if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR && !ignoreCallbacks) {
                ignoreCallbacks = true;
                webEvent.onError();
            }
            return true;
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("Console.log", message);
            // The message is lowercased, so both "TypeError: x" and "ERROR" match.
            if (message.toLowerCase().contains("error")) {
                ignoreCallbacks = true;
                webEvent.onError();
            }
        }
    };

    /**
     * Construct WebClient for specific WebView
     *
     * @param webView WebView object where client will listen events
     */
    public WebClient(final WebEngine webView, final WebEventListener callback) {
        super();
        webEvent = callback;
        webView.setWebChromeClient(webChromeClient);
    }

    private WebEventListener webEvent;

    /**
     * Overriding this method let WebView to receive events on user touch, etc
     *
     * @param view - WebView object passed by default
     * @param url - URL which caused this event
     * @return <code>true</code> if the URL was handed to Google Play, <code>false</code> otherwise
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrl? " + url);
        // Store links are passed to Util.openGooglePlay, and returning true keeps the WebView from
        // loading them; onDone then ends the flow.
        if (url.matches("^market://.*") ||
                url.matches("^https://play\\.google\\.com.*") ||
                url.matches("^http://play\\.google\\.com.*")) { //market:// or https://play.google
            Log.d(TAG, "shouldOverrideUrl branch 0 - default " + url);
            Util.openGooglePlay(view.getContext(), url);
            webEvent.onDone();
            return true;
        } else if (url.contains(Renlanix.URL)) {
            //do nothing
            Log.d(TAG, "shouldOverrideUrl branch 2 - " + Renlanix.URL + " "+url);
        } else {
            // removeJavascriptInterface exists from API 11 (HONEYCOMB), hence the guard; the
            // outside page still loads in this view, because the method returns false below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.removeJavascriptInterface("jsBridge"); // an outside page gets no bridge
            }
            webEvent.onForwarded();
            Log.d(TAG, "shouldOverrideUrl branch 3 - onForwarded gets called " + url);
        }
        // Returning false lets the WebView load the URL itself, in both the server branch and the
        // forwarded branch.
        return false;
    }

    /**
     * Remembers the URL the page was started with
     * @param view - WebView on which current there's render going to happen
     * @param url - URL the page load started with
     * @param favicon - default android object, not using
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only starts of server URLs re-arm the gate; any other start leaves an already reported
        // outcome in place.
        if (url.startsWith(Renlanix.URL)) {
            ignoreCallbacks = false;// urls from server should be handled and need to rethrow events
        }
        Log.d(TAG, "onPageStarted " + url + " in view " + view.getUrl());
        // Stored so that onPageFinished can drop finish events for any URL other than the last one
        // started, such as an intermediate redirect.
        onPageStartedUrl = url;
    }

    /**
     * Notifies that WebView is about to load a resource
     * @param view - WebView on which current there's render going to happen
     * @param url - resource which is about to be loaded
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d(TAG, "onLoadResource " + url);
        super.onLoadResource(view, url);
    }

    /**
     * Invoked after page was loaded it includes 2 scenarios.
     * 1) start page loaded correctly, creative injected correctly
     * 2) start page loaded correctly, no creative available
     * case 1) leads to webEvent.onFinishedLoading
     * case 2) leads to webEvent.onNoAdAvailable if there is a connection
     *
     * any other cases (not equal to URLs described above) will be ignored
     *
     * @param view - WebView which is about to finish loading
     * @param url - final URL of load must be server, if not - not our scope
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "onPageFinished " + url);
        // Nothing is reported once an outcome has been sent, or for pages under the test dev unit
        // path.
        if (ignoreCallbacks || url.startsWith(Renlanix.URL + Renlanix.Units.AD_UNIT_TEST_DEV)) {
            return;
        }

        if (!url.equals(onPageStartedUrl)) {
            return;
        }//if page is not valid - return instantly

        WebEngine jsWebView = (WebEngine) view;

        // isCreativeAvailable blocks for up to one second in performJs; without a connection,
        // nothing is reported from this branch.
        if (!isCreativeAvailable(jsWebView)) {
            if (UtilConn.hasConnection(view.getContext())) {
                Log.i(TAG, "no ad available");
                ignoreCallbacks = true;
                webEvent.onNoAdAvailable();
            }
        } else { //creative was injected
            // A config that fails to parse as JSON counts as an error.
            if(!jsWebView.getJsEngine().extractCreativeConfigFromJs()){
                ignoreCallbacks = true;
                webEvent.onError();
            } else {
                onInject(jsWebView);
                // onInject sets the flag and sends onError when building or sending the params
                // throws, so a true value here means the injection failed.
                if (ignoreCallbacks) {
                    return;
                }//the inject failed and onError was sent
                // The second argument reaches the page unquoted, as the JS object literal
                // {bool:true}.
                jsWebView.getJsEngine().onEvent("custom test event", "{bool:true}");

                // Setting the gate before onFinishedLoading keeps later console errors from also
                // reporting onError.
                ignoreCallbacks = true;
                webEvent.onFinishedLoading();
            }
        }

    }

    /**
     * Notifies that invoked when an error occurs while loading a resource.
     * @param view - WebView which is controller of URL
     * @param errorCode - type of error
     * @param description - description of error
     * @param failingUrl - resource caused error
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e("onReceivedError " + failingUrl + description + errorCode);
        // After this, onPageFinished returns early because ignoreCallbacks is set just below.
        view.stopLoading();

        ignoreCallbacks = true;
        webEvent.onError();
    }



    /**
     * Builds params from the context and from the config stored by extractCreativeConfigFromJs,
     * then hands them to the page's javaBridge.onInject; any exception is reported as onError.
     */
    private void onInject(WebEngine view) {
        try {
            String json = Util.buildJavaParams(view.getContext(), view.getJsEngine().getCreativeConfig()).toString();
            view.getJsEngine().onInject(json);
        } catch (Exception je) {
            je.printStackTrace();
            ignoreCallbacks = true;
            webEvent.onError();
        }
    }

    /**
     * Performs specially constructed javascript which returns boolean for condition
     * @return true if own object loaded into context of WebView
     */
    private boolean isCreativeAvailable(WebEngine view) {
        // performJs returns "error" on a timeout, which is not equal to "true", so a slow page
        // counts as having no creative.
        return view.getJsEngine().performJs("typeof javaBridge !== 'undefined'").equals("true");
    }
}
