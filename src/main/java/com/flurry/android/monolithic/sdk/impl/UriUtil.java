/*
 * String helpers over java.net.URI that give a URL's root (scheme, authority and "/"), its base
 * directory, and a relative reference from one URL to another. Each helper parses with parseUri,
 * normalizes, and returns its input unchanged when that input is empty, unparsable, opaque or
 * cannot be rebuilt. parseUri and buildUri turn URISyntaxException into null, and the null checks
 * after them choose that fallback.
 */
package com.flurry.android.monolithic.sdk.impl;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URIUtils;

public final class UriUtil {
    private static final Pattern slashPattern = Pattern.compile("/");

    public static String getRootUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return urlStr;
        }
        URI uri = parseUri(urlStr);
        if (uri == null) {
            return urlStr;
        }
        uri = uri.normalize();
        if (uri.isOpaque()) {
            return urlStr;
        }
        uri = buildUri(uri.getScheme(), uri.getAuthority(), "/", null, null);
        return uri == null ? urlStr : uri.toString();
    }

    public static String getBaseUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return urlStr;
        }
        URI uri = parseUri(urlStr);
        if (uri == null) {
            return urlStr;
        }
        uri = uri.normalize();
        if (uri.isOpaque()) {
            return urlStr;
        }
        uri = URIUtils.resolve(uri, "./");
        return uri == null ? urlStr : uri.toString();
    }

    // Returns dstStr relative to baseStr, or dstStr unchanged if that is not possible.
    public static String relativize(String dstStr, String baseStr) {
        int i;
        if (TextUtils.isEmpty(dstStr) || TextUtils.isEmpty(baseStr)) {
            return dstStr;
        }
        URI dstUri = parseUri(dstStr);
        if (dstUri == null) {
            return dstStr;
        }
        dstUri = dstUri.normalize();
        URI baseUri = parseUri(baseStr);
        if (baseUri == null) {
            return dstStr;
        }
        baseUri = baseUri.normalize();
        if (dstUri.isOpaque() || baseUri.isOpaque()) {
            return dstStr;
        }
        String dstScheme = dstUri.getScheme();
        String baseScheme = baseUri.getScheme();
        // Schemes and authorities must match exactly; a base without one cannot relativize a
        // target that has one.
        if (baseScheme == null && dstScheme != null) {
            return dstStr;
        }
        if (baseScheme != null && !baseScheme.equals(dstScheme)) {
            return dstStr;
        }
        String dstAuthority = dstUri.getAuthority();
        String baseAuthority = baseUri.getAuthority();
        if (baseAuthority == null && dstAuthority != null) {
            return dstStr;
        }
        if (baseAuthority != null && !baseAuthority.equals(dstAuthority)) {
            return dstStr;
        }
        String dstPath = dstUri.getPath();
        String basePath = baseUri.getPath();
        // A limit of -1 keeps trailing empty strings, so "/a/b/" splits to ["", "a", "b", ""] and
        // a trailing slash yields an empty last segment.
        String[] dstPathSeg = slashPattern.split(dstPath, -1);
        String[] basePathSeg = slashPattern.split(basePath, -1);
        int dstSegLen = dstPathSeg.length;
        int baseSegLen = basePathSeg.length;
        // After the loop, i is the count of leading segments the two paths share.
        for (i = 0; i < baseSegLen && i < dstSegLen && dstPathSeg[i].equals(basePathSeg[i]); i++) {
        }
        String dstQuery = dstUri.getQuery();
        String dstFragment = dstUri.getFragment();
        StringBuilder relPath = new StringBuilder();
        // With identical paths, equal query and fragment give an empty reference; otherwise only
        // the differing parts are kept. If both end up empty, the file name is kept so the result
        // still points somewhere, e.g. dst "/a/b" against base "/a/b?x" gives "b".
        if (i == baseSegLen && i == dstSegLen) {
            String baseQuery = baseUri.getQuery();
            String baseFragment = baseUri.getFragment();
            boolean queryEq = TextUtils.equals(dstQuery, baseQuery);
            boolean fragmentEq = TextUtils.equals(dstFragment, baseFragment);
            if (queryEq && fragmentEq) {
                dstQuery = null;
                dstFragment = null;
            } else {
                if (queryEq && !TextUtils.isEmpty(dstFragment)) {
                    dstQuery = null;
                }
                if (TextUtils.isEmpty(dstQuery) && TextUtils.isEmpty(dstFragment)) {
                    relPath.append(dstPathSeg[dstSegLen - 1]);
                }
            }
        } else {
            // The last segments name files, so they are shared only when the whole paths are.
            if (i == baseSegLen || i == dstSegLen) {
                i--;
            }
            int dstSegReducedLen = dstSegLen - 1;
            int baseSegReducedLen = baseSegLen - 1;
            // One "../" for each base directory past the shared prefix, e.g. dst "/a/c/d" and base
            // "/a/b/e" share i=2 and give "../c/d".
            for (int j = i; j < baseSegReducedLen; j++) {
                relPath.append("..");
                relPath.append("/");
            }
            while (i < dstSegReducedLen) {
                relPath.append(dstPathSeg[i]);
                relPath.append("/");
                i++;
            }
            if (i < dstSegLen) {
                relPath.append(dstPathSeg[i]);
            }
            // When nothing was written, e.g. dst "/a/" against base "/a/b", the target is the
            // base's own directory, written as "./".
            if (relPath.length() == 0) {
                relPath.append(".");
                relPath.append("/");
            }
        }
        // With no scheme or authority the result is relative, and the multi-argument URI
        // constructor quotes any characters illegal in its parts.
        URI relUri = buildUri(null, null, relPath.toString(), dstQuery, dstFragment);
        return relUri == null ? dstStr : relUri.toString();
    }

    /**
     * Returns null instead of throwing, so callers can fall back to the input string.
     */
    private static URI parseUri(String urlStr) {
        URI uri = null;
        try {
            uri = new URI(urlStr);
        } catch (URISyntaxException e) {
        }
        return uri;
    }

    private static URI buildUri(String scheme, String authority, String path, String query, String fragment) {
        URI uri = null;
        try {
            uri = new URI(scheme, authority, path, query, fragment);
        } catch (URISyntaxException e) {
        }
        return uri;
    }
}
