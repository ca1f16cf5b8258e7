/*
 * Builds WindowManager parameters for a floating, wrap-content window pinned to the top-left
 * corner, so x and y offsets count from that corner. The window lets touches outside it pass to
 * windows behind while still being notified of them, and it may extend beyond the screen edges. It
 * takes no key focus unless focusable is true. The window type depends on whether the context is
 * an Activity and on the API level.
 */
package com.norvinor.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 创建 WindowManager 参数
 */
public class WindowParamsFactory {
  public static WindowManager.LayoutParams createLayoutParams(Context context, boolean focusable) {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    if (focusable) {
      // Clearing only the NOT_FOCUSABLE bit lets the window take key input, such as typing into a
      // field, while the other three flags stay set.
      layoutParams.flags = layoutParams.flags & (~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // A context that is not an Activity gets an overlay type chosen by API level. That is
    // TYPE_PHONE below 19, TYPE_TOAST from 19 to 24, TYPE_PHONE again on 25, and
    // TYPE_APPLICATION_OVERLAY from 26, where the older overlay types are no longer allowed for
    // apps.
    if (context instanceof Activity) {
      //这种type 不用特殊权限
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    } else {
      //定义窗口显示的类型，包括系统级窗口类型，比如悬浮窗
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
      } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      } else {
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      }
    }

    // RGBA_8888 keeps an alpha channel, so transparent parts of the floating view stay
    // see-through.
    layoutParams.format = PixelFormat.RGBA_8888;

    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    return layoutParams;
  }
}
