package com.flurry.android.monolithic.sdk.impl;

/**
 * The context of an ad request; no macro reads from it yet.
 */
public class AdRequestContext {
}
