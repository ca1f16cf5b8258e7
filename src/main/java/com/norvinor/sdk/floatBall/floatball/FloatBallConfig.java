package com.norvinor.sdk.floatBall.floatball;

import android.graphics.drawable.Drawable;

/**
 * What the ball shows: its icon, drawn over the whole ball, and its size in pixels.
 */
public class FloatBallConfig {
    /**
     * Set as the view background, so it is stretched to size × size.
     */
    public Drawable icon;
    /**
     * Pixels, used for both width and height.
     */
    public int size;

    public FloatBallConfig(Drawable icon, int size) {
        this.icon = icon;
        this.size = size;
    }
}
