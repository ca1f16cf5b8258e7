package com.norvinor.sdk.floatBall.menu;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvinor.sdk.floatwindow.FloatBallController;

/**
 * 浮球菜单窗口
 */
public class FloatMenu extends FrameLayout {

    public FloatMenu(Context context, FloatBallController controller) {
        super(context);
    }

    /**
     * Removes the menu's window when it is attached; otherwise does nothing.
     */
    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            // Immediate removal means getParent is null on return, so a repeated call does
            // nothing.
            windowManager.removeViewImmediate(this);
        }
    }
}
