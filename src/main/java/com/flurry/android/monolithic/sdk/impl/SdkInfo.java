package com.flurry.android.monolithic.sdk.impl;

public final class SdkInfo {
    /** The kind of id that FlurryAdModule.getDefaultId() holds: the Android ID. */
    private static final int ANDROID_ID = 2;

    public static int getDefaultIdType() {
        return ANDROID_ID;
    }
}
