package com.renlanix.sdk.widget;

/**
 * Calls from Java into the creative's script.
 */
interface WebInterface {
	String performJs(String expr);

	void onShow(String json);

	void onClose(String json);

	void injectParams(String json);

	void onInject(String json);

	void onEvent(String name, String custom);
}
