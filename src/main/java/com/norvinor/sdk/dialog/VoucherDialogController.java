/*
 * Has the same shape as DialogController but is backed by VoucherListDialog and offers only a
 * left-docked show. create wires in a VoucherDismissListener, which reads dismissCallback from
 * this controller at dismissal time, so the callback can be set at any point. The background and
 * width setters must run before showLeft, because the dialog applies them only when its window is
 * first created.
 */
package com.norvinor.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class VoucherDialogController {

    private VoucherListDialog dialog;

    DismissCallback dismissCallback;

    private VoucherDialogController() {
    }

    /**
     * Sets LEFT before show so that onCreate picks the left background, the full-height size and
     * the slide animation. Exceptions during show are caught and dropped.
     */
    public void showLeft() {
        if (this.dialog != null) {
            try {
                this.dialog.setGravity(Gravity.LEFT);
                this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                this.dialog.show();
            } catch (Exception e) {
            }

        }
    }

    public static VoucherDialogController create(Context context, View dialogView) {
        VoucherDialogController controller = new VoucherDialogController();
        controller.dialog = new VoucherListDialog(context);
        controller.dialog.setCustomView(dialogView);
        controller.dialog.setOnDismissListener(new VoucherDismissListener(controller));
        return controller;
    }

    public void setUseDefaultBackground(boolean useDefaultBackground) {
        if (this.dialog != null) {
            this.dialog.setUseDefaultBackground(useDefaultBackground);
        }
    }

    public void setDialogWidth(int width, boolean isDp) {
        if (isDp) {
            Context context = this.dialog.getContext();
            // Scales dp by display density, so 280 dp at density 3.0 becomes 840 px; a null
            // context gives 0.
            width = context == null ? 0 : (int) (context.getResources().getDisplayMetrics().density * width);
            this.dialog.setFixedWidth(width);
        } else {
            this.dialog.setFixedWidth(width);
        }
    }


    public interface DismissCallback {
        void onDismiss();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

}
