package com.flurry.android.monolithic.sdk.impl;

/**
 * Names an id parameter; a raw one's value is text, any other is encoded as bytes.
 */
public final class ParamKey {
    public final String name;
    public final boolean raw;

    public ParamKey(String name, boolean raw) {
        this.name = name;
        this.raw = raw;
    }
}
