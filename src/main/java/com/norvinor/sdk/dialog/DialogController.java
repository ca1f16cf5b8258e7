/*
 * Puts a GravityDialog behind a static factory so callers can configure and show it without
 * handling the dialog directly. create builds the dialog, installs the caller's view and registers
 * a CallbackDismissListener, which reads dismissCallback back from this controller. Because of
 * that, setDismissCallback can be called before or after showing. The background and width setters
 * only store values on the dialog, which applies them when its window is first created, so they
 * belong before showWithGravity or showLeft.
 */
package com.norvinor.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class DialogController {

    private GravityDialog dialog;

    /**
     * Package-private so the dismiss listener can read it; null means dismissals reach no one.
     */
    DismissCallback dismissCallback;

    private DialogController() {
    }

    public void showLeft() {
        showWithGravity(Gravity.LEFT);
    }

    public static DialogController create(Context context, View dialogView) {
        DialogController controller = new DialogController();
        controller.dialog = new GravityDialog(context);
        controller.dialog.setCustomView(dialogView);
        controller.dialog.setOnDismissListener(new CallbackDismissListener(controller));
        return controller;
    }

    public void setUseDefaultBackground(boolean useDefaultBackground) {
        if (this.dialog != null) {
            this.dialog.setUseDefaultBackground(useDefaultBackground);
        }
    }


    /**
     * Gravity is stored before show so the dialog's onCreate sees it. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets an input field in the custom view raise the soft keyboard.
     * Exceptions from showing are caught and dropped.
     */
    public void showWithGravity(int gravity) {
        if (this.dialog != null) {
            try {
                this.dialog.setGravity(gravity);
                this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                this.dialog.show();
            } catch (Exception e) {
            }

        }
    }

    public void setDialogWidth(int width, boolean isDp) {
        if (isDp) {
            Context context = this.dialog.getContext();
            // Converts dp to pixels with the display density: 300 dp at density 2.0 gives 600 px.
            // A null context gives width 0.
            width = context == null ? 0 : (int) (context.getResources().getDisplayMetrics().density * width);
            this.dialog.setFixedWidth(width);
        } else {
            this.dialog.setFixedWidth(width);
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback {
        void onDismiss();
    }

}
