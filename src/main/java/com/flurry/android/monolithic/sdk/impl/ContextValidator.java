package com.flurry.android.monolithic.sdk.impl;

import android.app.Activity;
import android.content.Context;

/** Accepts a context that can show an ad: an activity that is not finishing. */
final class ContextValidator implements AdValidator {
    @Override
    public boolean isValid(Context context, ValidationTarget ad) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
