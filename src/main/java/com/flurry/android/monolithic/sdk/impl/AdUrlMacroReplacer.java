/*
 * Expands one %{name} placeholder in an ad URL per call, taking the value from the ad module (ids,
 * session start, API key, cookies), the ad session info, the ad unit or the system clock. The
 * caller passes the exact macro token, and each branch swaps every occurrence of that token in the
 * url through String.replace. Most values are URL-encoded whole before insertion, while uc builds
 * a query fragment whose parts are already encoded and inserts it as is.
 */
package com.flurry.android.monolithic.sdk.impl;

import android.util.Log;

import com.flurry.android.impl.ads.FlurryAdModule;
import com.flurry.android.impl.ads.avro.protocol.v6.AdUnit;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AdUrlMacroReplacer {
    private static final String logTag = AdUrlMacroReplacer.class.getSimpleName();
    private final FlurryAdModule adModule;

    public AdUrlMacroReplacer(FlurryAdModule adModule) {
        this.adModule = adModule;
    }

    /**
     * The match is exact and case-sensitive: matchesMacro("sid", "%{sid}") is true, but "%{SID}"
     * or "%{sid }" fall through to the unknown-macro branch.
     */
    private boolean matchesMacro(String paramName, String macroName) {
        return macroName.equals("%{" + paramName + "}");
    }

    // Replaces the given %{name} macro in the url with its value; unknown macros are removed.
    public String replaceMacro(AdSessionInfo adSessionInfo, AdUnit adUnit, AdRequestContext adRequestContext, String url, String urlMacro) {
        String newUrl;
        String value;
        if (matchesMacro("fids", urlMacro)) {
            StringBuilder sb = new StringBuilder();
            // fids becomes "type:id" for the default id, then ",name:value" for each id param; raw
            // keys have their bytes read as UTF-8 text, the others go through
            // EncodingUtil.encodeBytes.
            sb.append(SdkInfo.getDefaultIdType()).append(":").append(this.adModule.getDefaultId());
            Map<ParamKey, ByteBuffer> params = this.adModule.getIdParams();
            // A null params map leaves only the default id in the list.
            if (params != null) {
                for (Map.Entry<ParamKey, ByteBuffer> entry : params.entrySet()) {
                    sb.append(",").append(entry.getKey().name).append(":");
                    if (entry.getKey().raw) {
                        sb.append(new String(entry.getValue().array(), StandardCharsets.UTF_8));
                    } else {
                        sb.append(EncodingUtil.encodeBytes(entry.getValue().array()));
                    }
                }
            }
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param fids with: " + sb.toString());
            // The whole list is URL-encoded once, so its commas and colons are escaped as well.
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(sb.toString()));
        } else if (matchesMacro("sid", urlMacro)) {
            // sid is the session start time written as a decimal number.
            value = String.valueOf(this.adModule.getSessionStartTime());
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param sid with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("lid", urlMacro)) {
            value = String.valueOf(adSessionInfo.getLid());
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param lid with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("guid", urlMacro)) {
            value = adSessionInfo.getGuid();
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param guid with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("ats", urlMacro)) {
            value = String.valueOf(System.currentTimeMillis());
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param ats with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("apik", urlMacro)) {
            value = this.adModule.getApiKey();
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param apik with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("hid", urlMacro)) {
            value = adUnit.getHid().toString();
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param hid with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("eso", urlMacro)) {
            // eso is the milliseconds elapsed since session start, e.g. now 1500 and start 1000
            // give "500".
            value = Long.toString(System.currentTimeMillis() - this.adModule.getSessionStartTime());
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param eso with: " + value);
            newUrl = url.replace(urlMacro, EncodingUtil.urlEncode(value));
        } else if (matchesMacro("uc", urlMacro)) {
            value = "";
            // Each cookie becomes "c_key=value&" with key and value encoded separately, e.g. {a:
            // "1"} gives "c_a=1&"; an empty map gives "".
            for (Map.Entry<String, String> cookie : this.adModule.getUserCookies().entrySet()) {
                value = value + "c_" + EncodingUtil.urlEncode(cookie.getKey()) + "=" + EncodingUtil.urlEncode(cookie.getValue()) + "&";
            }
            FlurryLogger.log(Log.DEBUG, logTag, "Replacing param uc with: " + value);
            // No further encoding here, since that would escape the '=' and '&' separators already
            // built.
            newUrl = url.replace(urlMacro, value);
            // Without cookies, drop the separator left in front of a macro that ended the url
            if (value.equals("") && url.endsWith(urlMacro) && newUrl.length() > 0) {
                newUrl = newUrl.substring(0, newUrl.length() - 1);
            }
        } else {
            FlurryLogger.log(Log.DEBUG, logTag, "Unknown param: " + urlMacro);
            // An unknown macro is removed, so the placeholder text never reaches the server.
            newUrl = url.replace(urlMacro, "");
        }
        return newUrl;
    }
}
