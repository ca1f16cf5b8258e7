/*
 * A Dialog that decides its window placement, size, background and entry animation from a gravity
 * value when the dialog is first created. The setters only record the gravity, the background
 * choice, a custom view and a fixed width. onCreate reads these values once, so changes made after
 * the first show do not reach the window. Width and height fall back to gravity-dependent defaults
 * unless a fixed size of zero or more is set.
 */
package com.norvinor.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvinor.sdk.floatwindow.util.ResourceUtil;

public class GravityDialog extends Dialog {

  private Context context;

  /**
   * Static and reassigned by every constructor, so all instances share the id from the most recent
   * lookup.
   */
  private static int defaultLayoutId;
  private int layoutId = -1;
  private int gravity = Gravity.BOTTOM;
  private boolean useDefaultBackground = true;
  private View customView;
  /**
   * -1 marks the size as unset; any negative value makes the resolve methods use the gravity
   * default.
   */
  private int fixedWidth = -1;
  private int fixedHeight = -1;

  public GravityDialog(@NonNull Context context) {
    super(context);
    this.context = context;
    defaultLayoutId = ResourceUtil.getLayoutId(context, "aiwu_sdk_layout_dialog_default");
  }

  /**
   * Any value of zero or more is taken as a real height, so 0 is not treated as unset.
   */
  private int resolveHeight(int defaultHeight) {
    if (fixedHeight >= 0) {
      return fixedHeight;
    } else {
      return defaultHeight;
    }
  }

  /**
   * With fixedWidth 600 this returns 600 whatever the gravity; with -1 it returns the default
   * passed in, such as WRAP_CONTENT for LEFT.
   */
  private int resolveWidth(int defaultWidth) {
    if (fixedWidth >= 0) {
      return fixedWidth;
    } else {
      return defaultWidth;
    }
  }


  protected void setCustomView(View customView) {
    this.customView = customView;
  }


  protected void setFixedWidth(int fixedWidth) {
    this.fixedWidth = fixedWidth;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title feature has to be requested before super.onCreate and setContentView, because the
    // platform rejects feature requests after content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    if (customView != null) {
      setContentView(customView);
    } else {
      // Without a custom view, a layout id above zero is used; otherwise the layout looked up in
      // the constructor is used.
      setContentView(layoutId > 0 ? layoutId : defaultLayoutId);
    }
    final Window window = getWindow();

    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = gravity;
      // Turning the default off gives one plain background. Otherwise the drawable matches the
      // edge the dialog sits on, and BOTTOM's drawable is also used for RIGHT, TOP and any other
      // gravity.
      if (!useDefaultBackground) {
        if (context != null)
          window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_normal"));
      } else {
        switch (gravity) {
          case Gravity.BOTTOM:
            if (context != null) {
              window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_bottom"));
            }
            break;
          case Gravity.CENTER:
            if (context != null) {
              window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_center"));
            }
            break;
          case Gravity.LEFT:
            if (context != null) {
              window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_left"));
            }
            break;
          default:
            if (context != null) {
              window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_bottom"));
            }
            break;
        }
      }

      layoutParams.gravity = gravity;
      // Dialogs docked to an edge stretch along that edge. LEFT and RIGHT fill the height and wrap
      // the width, and TOP and BOTTOM fill the width and wrap the height. Anything else, such as
      // CENTER, wraps both.
      switch (gravity) {
        case Gravity.LEFT:
        case Gravity.RIGHT:
          layoutParams.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
          layoutParams.height = resolveHeight(WindowManager.LayoutParams.MATCH_PARENT);
          break;
        case Gravity.BOTTOM:
        case Gravity.TOP:
          layoutParams.width = resolveWidth(WindowManager.LayoutParams.MATCH_PARENT);
          layoutParams.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
          break;
        default:
          layoutParams.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
          layoutParams.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
          break;
      }
      window.setAttributes(layoutParams);

      // Only LEFT sets a slide-in animation style; other gravities keep whatever animation the
      // window already has.
      if (gravity == Gravity.LEFT) {
        if (context != null)
          window.setWindowAnimations(ResourceUtil.getStyleId(context, "aiwu_sdk_LeftDialogAnimation"));//设置窗口弹出动画
      }


    }

    // Back presses and touches outside the window both cancel the dialog, which dismisses it and
    // fires the dismiss listener.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  protected void setGravity(int gravity) {
    this.gravity = gravity;
  }

  protected void setUseDefaultBackground(boolean useDefaultBackground) {
    this.useDefaultBackground = useDefaultBackground;
  }

}
