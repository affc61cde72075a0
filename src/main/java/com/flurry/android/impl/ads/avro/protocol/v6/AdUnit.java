package com.flurry.android.impl.ads.avro.protocol.v6;

/**
 * An ad unit of the ad protocol; only its hid is read.
 */
public class AdUnit {
    private final CharSequence hid;

    public AdUnit(CharSequence hid) {
        this.hid = hid;
    }

    public CharSequence getHid() {
        return hid;
    }
}
