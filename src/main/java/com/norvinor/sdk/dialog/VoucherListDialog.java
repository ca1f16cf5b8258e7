/*
 * A Dialog whose fallback content is the voucher list layout and whose window gravity, size,
 * background and entry animation are applied once, in onCreate. The controller records gravity,
 * background choice, custom view and fixed width through the protected setters before the first
 * show. Anything set after the window exists is stored but not applied. Sizes default by gravity:
 * full length along the docked edge and wrapped across it, unless a fixed size of zero or more
 * overrides the default.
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

public class VoucherListDialog extends Dialog {

    private Context context;

    /**
     * Static, so each new instance overwrites the value for all instances with its own lookup;
     * getIdentifier yields 0 if the layout name is not found.
     */
    private static int voucherLayoutId;
    private int layoutId = -1;
    private int gravity = Gravity.BOTTOM;
    private boolean useDefaultBackground = true;
    private View customView;
    /**
     * Both fixed sizes start at -1, meaning the gravity default is used.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public VoucherListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        voucherLayoutId = ResourceUtil.getLayoutId(context, "aiwu_sdk_layout_voucher_list_dialog");
    }

    /**
     * Returns fixedHeight when it is zero or more, otherwise the caller's default; for example, -1
     * with MATCH_PARENT returns MATCH_PARENT.
     */
    private int resolveHeight(int defaultHeight) {
        if (fixedHeight >= 0) {
            return fixedHeight;
        } else {
            return defaultHeight;
        }
    }

    /**
     * Mirrors resolveHeight for width: fixedWidth 840 returns 840 even for BOTTOM, which would
     * otherwise fill the width.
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
        // Must run before super.onCreate and setContentView, since window features cannot be
        // requested once content is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (customView != null) {
            setContentView(customView);
        } else {
            // A custom view takes priority. Without one, a layoutId above zero is used, and
            // otherwise the voucher list layout found in the constructor.
            setContentView(layoutId > 0 ? layoutId : voucherLayoutId);
        }
        final Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = gravity;
            // With the default background off, one plain drawable is used for every gravity; with
            // it on, the drawable is chosen per gravity below.
            if (!useDefaultBackground) {
                if (context != null) {
                    window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_normal"));
                }
            } else {
                // Only BOTTOM, CENTER and LEFT have their own drawables; RIGHT, TOP and any other
                // value fall to the bottom drawable.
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
            // LEFT and RIGHT give a full-height column of wrapped width, and TOP and BOTTOM give a
            // full-width strip of wrapped height. Every other gravity wraps both sizes, and fixed
            // sizes replace any of these.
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

            // The slide animation is attached only for LEFT, which is the gravity
            // VoucherDialogController's showLeft sets.
            if (gravity == Gravity.LEFT) {
                if (context != null) {
                    window.setWindowAnimations(ResourceUtil.getStyleId(context, "aiwu_sdk_LeftDialogAnimation"));//设置窗口弹出动画
                }
            }


        }

        // Back presses and outside touches both cancel, which dismisses the dialog and reaches
        // VoucherDismissListener.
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
