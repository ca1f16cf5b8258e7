package com.norvinor.sdk.floatBall.floatball;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.floatwindow.FloatBallController;
import com.norvinor.sdk.floatwindow.WindowParamsFactory;

/**
 * Invisible, untouchable window of zero width and full height: laid out below the status bar, so
 * the top of it on screen is the status bar's height.
 */
public class StatusBarView extends View {

    private final WindowManager.LayoutParams layoutParams;

    public StatusBarView(Context context, FloatBallController controller) {
        super(context);
        // Never drawn. It exists only to be laid out.
        setVisibility(INVISIBLE);
        layoutParams = WindowParamsFactory.createLayoutParams(context, false);
        // Without FLAG_LAYOUT_NO_LIMITS the window stays below the status bar.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Zero width, so it covers nothing of the screen. The full height comes from MATCH_PARENT
        // below.
        layoutParams.width = 0;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void attachToWindow(WindowManager windowManager) {
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    /**
     * Meaningful only once the window is attached and laid out. The y of its top equals the height
     * of the status bar above it.
     */
    public int getStatusBarHeight() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }
}
