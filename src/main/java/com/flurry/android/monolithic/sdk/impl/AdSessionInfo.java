package com.flurry.android.monolithic.sdk.impl;

public class AdSessionInfo {
    private final long lid;
    private final String guid;

    public AdSessionInfo(long lid, String guid) {
        this.lid = lid;
        this.guid = guid;
    }

    public long getLid() {
        return lid;
    }

    public String getGuid() {
        return guid;
    }
}
