package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;

public interface AdValidator {
    boolean isValid(Context context, ValidationTarget ad);
}
