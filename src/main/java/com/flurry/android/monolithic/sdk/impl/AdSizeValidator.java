package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;
import android.util.DisplayMetrics;

/** Accepts an ad with a size that fits on the screen. */
final class AdSizeValidator implements AdValidator {
    @Override
    public boolean isValid(Context context, ValidationTarget ad) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        return ad.width > 0 && ad.height > 0 && ad.width <= screen.widthPixels && ad.height <= screen.heightPixels;
    }
}
