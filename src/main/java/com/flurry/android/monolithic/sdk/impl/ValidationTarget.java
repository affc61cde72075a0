package com.flurry.android.monolithic.sdk.impl;

/**
 * An ad about to be shown: its frame (the content to display) and its size in pixels.
 */
public class ValidationTarget {
    final String frame;
    final int width;
    final int height;

    public ValidationTarget(String frame, int width, int height) {
        this.frame = frame;
        this.width = width;
        this.height = height;
    }
}
