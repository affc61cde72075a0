package com.telnodor.renlanix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
