/*
 * A WebView set up for JavaScript, with a WebJs bridge registered as "jsBridge". It can also fetch
 * a page off the UI thread: NoBeaconLoad downloads the HTML, cuts out a beacon div and stores it
 * in beacon, then loads the rest with the original URL as its base. setWebViewClient keeps the
 * client, so that a failed download is reported through that client's onReceivedError with
 * ERROR_CONNECT and a null URL.
 */
package com.renlanix.sdk.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlanix.sdk.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WebEngine extends WebView {
    public static final String TAG = WebEngine.class.getSimpleName();

    /**
     * Holds the beacon markup matched by the last cutBeacon; it stays null until a load finds one.
     */
    private String beacon;

    public String getBeacon() {
        return beacon;
    }

    protected WebJs webJs;
    private InterstitialEventListener onEventListener;
    private WebViewClient webViewClient;

    /**
     * Keeps the client so that onPostExecute can call onReceivedError on it when a download fails.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        webViewClient = client;
    }

    WebEngine(Context ctx, InterstitialEventListener listener) {
        super(ctx);
        onEventListener = listener;
        init();
    }

    /**
     * Re-adds the bridge because WebClient removes "jsBridge" when it forwards to an outside page;
     * the fetch runs on an AsyncTask.
     */
    void loadNoBeacon(String url) {
        addJavascriptInterface(webJs, "jsBridge");
        new NoBeaconLoad().execute(url);
    }

    WebEngine(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        init();
    }

    private void init() {
        // setLayerType exists only from API 11, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes every load fetch fresh content.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        setBackgroundResource(android.R.color.transparent);

        webJs = new WebJs(this);
        addJavascriptInterface(webJs, "jsBridge");
    }

    WebJs getJsEngine() {
        return webJs;
    }

    class NoBeaconLoad extends AsyncTask<String, Integer, String[]> {

        /**
         * Without DOTALL, '.' does not match a newline, and loadFromUrl ends every line with '\n',
         * so the whole beacon div must sit on one source line to match.
         */
        final Pattern pattern = Pattern.compile("<div.*beacon_\\d+.*<img src='.+'/></div>");

        StringBuilder loadFromUrl(final String stringUrl) throws Exception {
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(stringUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so '\n' is appended again after every
                    // line, including the last.
                    result.append(line).append('\n');
                }
            } finally {
                // Runs whether reading succeeded or threw: it closes the reader first and then
                // disconnects.
                if (reader != null) {
                    reader.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;
        }

        /**
         * looks for the beacon <div>, stores it and returns the HTML that follows it
         * @param htmlBuild loaded HTML to search in
         * @return HTML after the beacon, or the whole HTML if no beacon was found
         */
        String cutBeacon(StringBuilder htmlBuild) {
            String html;
            Matcher mat = pattern.matcher(htmlBuild);
            if (mat.find()) {
                beacon = mat.group();
                Log.d(TAG, "THE BEACON IS: \n" + beacon);
                // Keeps only the text after the match; the end index length() - 1 leaves out the
                // final '\n' appended after the last line.
                html = htmlBuild.substring(mat.end(), htmlBuild.length() - 1);
            } else {
                Log.e(TAG, "failed to find BEACON");
                html = htmlBuild.toString();
            }
            return html;
        }

        @Override
        protected String[] doInBackground(String... params) {
            // Runs off the UI thread; any exception yields null, which onPostExecute reports as an
            // error.
            try {
                StringBuilder htmlBuild = loadFromUrl(params[0]);
                String html = cutBeacon(htmlBuild);

                return new String[]{params[0], html};
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result != null) {
                // The fetched URL serves as the base URL, so relative links in the HTML resolve
                // against it.
                loadDataWithBaseURL(result[0], result[1], "text/html", null, null);
            } else {
                webViewClient.onReceivedError(WebEngine.this, WebViewClient.ERROR_CONNECT, "failed to load the ad page", null);
            }
        }
    }

}
