/*
 * Combines network-state, frame, context and ad-size checks into one AdValidator that passes only
 * when all four pass.
 */
package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositeAdValidator implements AdValidator {
    private final List<AdValidator> validators;

    public CompositeAdValidator() {
        List<AdValidator> list = new ArrayList<AdValidator>();
        list.add(new NetworkStateValidator());
        list.add(new FrameValidator());
        list.add(new ContextValidator());
        list.add(new AdSizeValidator());
        // The list is fixed at construction and cannot be changed afterwards.
        this.validators = Collections.unmodifiableList(list);
    }

    @Override
    public boolean isValid(Context context, ValidationTarget ad) {
        // A null context or ad fails at once without consulting any validator.
        if (context == null || ad == null) {
            return false;
        }
        boolean isValid = true;
        // Every validator runs, even after one has failed
        for (AdValidator validator : this.validators) {
            if (!validator.isValid(context, ad)) {
                isValid = false;
            }
        }
        return isValid;
    }
}
