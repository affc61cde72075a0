package com.renlanix.sdk.widget;

/**
 * Where an interstitial is in its life: nothing, loading, loaded, showing, or forwarding a click.
 */
class InterstitialState {
	enum State { NONE, LOADING, LOADED, SHOWING, FORWARDING }

	State is = State.NONE;

	void clear() { is = State.NONE; }
	void setLoading() { is = State.LOADING; }
	void setLoaded() { is = State.LOADED; }
	void setShowing() { is = State.SHOWING; }
	void setForwarding() { is = State.FORWARDING; }

	boolean loading() { return is == State.LOADING; }
	boolean loaded() { return is == State.LOADED; }
	boolean showing() { return is == State.SHOWING; }
	boolean fowarding() { return is == State.FORWARDING; }
}
