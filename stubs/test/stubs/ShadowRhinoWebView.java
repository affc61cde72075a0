// Stand-in for the WebView's browser engine (a renderer), registered in robolectric.properties:
// a shadow of WebView that runs a page's <script>s and javascript: URLs with Rhino, with the
// objects given to addJavascriptInterface bound by name. It fires onPageStarted/onPageFinished for
// loadDataWithBaseURL, sends console.log and script errors to the WebChromeClient, and lets the
// host tap a link of the page. Nothing is rendered.
package stubs;

import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptStackElement;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowRhinoWebView extends ShadowWebView {
	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL);
	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=['\"]([^'\"]+)['\"]");

	@RealObject
	private WebView view;
	private final Map<String, Object> interfaces = new LinkedHashMap<String, Object>();
	private final List<String> links = new ArrayList<String>();
	private Scriptable scope;
	private String pageUrl;

	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		interfaces.put(name, object);
	}

	@Implementation
	protected void removeJavascriptInterface(String name) {
		super.removeJavascriptInterface(name);
		interfaces.remove(name);
	}

	@Implementation
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		pageUrl = baseUrl;
		links.clear();
		for (Matcher link = LINK.matcher(data); link.find(); ) {
			links.add(link.group(1));
		}
		// Here the page loads synchronously: onPageStarted, every script and onPageFinished all
		// run before this call returns, unlike a real WebView, which loads asynchronously and
		// calls its WebViewClient later on the UI thread.
		getWebViewClient().onPageStarted(view, baseUrl, null);
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
			for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
				ScriptableObject.putProperty(scope, entry.getKey(), bridge(cx, entry.getValue()));
			}
			Scriptable console = cx.newObject(scope);
			ScriptableObject.putProperty(console, "log", new LambdaFunction(scope, "log", 1, (c, s, thisObj, args) -> {
				StringBuilder message = new StringBuilder();
				for (Object arg : args) {
					message.append(message.length() == 0 ? "" : " ").append(Context.toString(arg));
				}
				ScriptStackElement[] stack = new EvaluatorException("").getScriptStack();
				report(message.toString(), pageUrl, stack.length == 0 ? 0 : stack[0].lineNumber, ConsoleMessage.MessageLevel.LOG);
				return Undefined.instance;
			}));
			ScriptableObject.putProperty(scope, "console", console);
			for (Matcher script = SCRIPT.matcher(data); script.find(); ) {
				int line = data.substring(0, script.start(1)).split("\n", -1).length;
				run(cx, script.group(1), line);
			}
		} finally {
			Context.exit();
		}
		getWebViewClient().onPageFinished(view, baseUrl);
	}

	@Implementation
	protected void loadUrl(String url) {
		if (!url.startsWith("javascript:")) {
			super.loadUrl(url);
		} else if (scope != null) {
			Context cx = enter();
			try {
				// The javascript: URL is evaluated at once on the calling thread, whereas a real
				// WebView evaluates it asynchronously; it is dropped here when no page has loaded
				// yet.
				run(cx, url.substring("javascript:".length()), 1);
			} finally {
				Context.exit();
			}
		}
	}

	/** What a user's tap on link n of the page does: the client may take it, else it loads. */
	public void tapLink(int n) {
		String url = links.get(n);
		if (!getWebViewClient().shouldOverrideUrlLoading(view, url)) {
			view.loadUrl(url);
		}
	}

	/** The object's @JavascriptInterface methods as a script object, as the WebView's Java bridge gives them. */
	private Scriptable bridge(Context cx, Object target) {
		Scriptable bridge = cx.newObject(scope);
		for (Method method : target.getClass().getMethods()) {
			if (method.isAnnotationPresent(JavascriptInterface.class)) {
				method.setAccessible(true);
				// Bound methods run synchronously on the thread of the calling script here, unlike
				// a real WebView, whose Java bridge invokes them on a separate background thread.
				ScriptableObject.putProperty(bridge, method.getName(), new LambdaFunction(scope, method.getName(), 0, (c, s, thisObj, args) -> {
					Object[] javaArgs = new Object[method.getParameterCount()];
					for (int i = 0; i < javaArgs.length && i < args.length; i++) {
						javaArgs[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
					}
					try {
						return Context.javaToJS(method.invoke(target, javaArgs), s);
					} catch (ReflectiveOperationException e) {
						throw Context.throwAsScriptRuntimeEx(e);
					}
				}));
			}
		}
		return bridge;
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	private void run(Context cx, String script, int line) {
		try {
			cx.evaluateString(scope, script, pageUrl, line, null);
		} catch (RhinoException e) {
			report("Uncaught " + e.details(), e.sourceName(), e.lineNumber(), ConsoleMessage.MessageLevel.ERROR);
		}
	}

	private void report(String message, String source, int line, ConsoleMessage.MessageLevel level) {
		if (getWebChromeClient() != null) {
			getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, source, line, level));
		}
	}
}
