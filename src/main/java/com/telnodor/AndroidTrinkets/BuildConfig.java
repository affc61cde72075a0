package com.telnodor.AndroidTrinkets;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
