package com.flurry.android.impl.ads;

import com.flurry.android.monolithic.sdk.impl.ParamKey;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * The ad session's identity as its caller gives it: API key, ids, session start and user cookies.
 */
public class FlurryAdModule {
    private final String apiKey;
    private final String defaultId;
    private final Map<ParamKey, ByteBuffer> idParams;
    private final long sessionStartTime;
    private final Map<String, String> userCookies;

    public FlurryAdModule(String apiKey, String defaultId, Map<ParamKey, ByteBuffer> idParams, long sessionStartTime,
            Map<String, String> userCookies) {
        this.apiKey = apiKey;
        this.defaultId = defaultId;
        this.idParams = idParams;
        this.sessionStartTime = sessionStartTime;
        this.userCookies = userCookies;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public Map<ParamKey, ByteBuffer> getIdParams() {
        return idParams;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public Map<String, String> getUserCookies() {
        return userCookies;
    }
}
