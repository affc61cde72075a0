package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

/** Accepts an ad that has a frame to display. */
final class FrameValidator implements AdValidator {
    @Override
    public boolean isValid(Context context, ValidationTarget ad) {
        return !TextUtils.isEmpty(ad.frame);
    }
}
