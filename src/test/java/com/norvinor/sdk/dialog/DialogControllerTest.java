/*
 * Robolectric tests of DialogController and VoucherDialogController, checked through the latest
 * dialog ShadowDialog reports. They check window gravity, width and height, the background
 * drawable, the animation style, the content view and dismiss callbacks. Expected resources are
 * looked up by name through ResourceUtil, so the tests compare resource IDs rather than drawables.
 */
package com.norvinor.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.floatwindow.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest {

    private static final int MATCH = WindowManager.LayoutParams.MATCH_PARENT;
    private static final int WRAP = WindowManager.LayoutParams.WRAP_CONTENT;

    private Activity activity;
    /**
     * Counts dismiss callbacks; JUnit builds a new instance per test, so it starts at 0 each time.
     */
    private int dismissed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The background is matched by the resource ID Robolectric recorded when the decor view's
     * drawable was created.
     */
    private void assertShown(int gravity, int width, int height, String background) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(gravity, params.gravity);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(ResourceUtil.getDrawableId(activity, background),
                shadowOf(dialog.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    /**
     * The first child of the content frame is the view the controller put in the dialog.
     */
    private View content() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    @Test
    public void showWithGravityPlacesSizesAndPaintsTheWindow() {
        DialogController.create(activity, new TextView(activity)).showWithGravity(Gravity.BOTTOM);
        // Bottom dialogs span the full width and wrap their height.
        assertShown(Gravity.BOTTOM, MATCH, WRAP, "aiwu_sdk_background_bottom");

        DialogController.create(activity, new TextView(activity)).showWithGravity(Gravity.CENTER);
        assertShown(Gravity.CENTER, WRAP, WRAP, "aiwu_sdk_background_center");

        DialogController.create(activity, new TextView(activity)).showWithGravity(Gravity.TOP);
        // TOP is expected to size like BOTTOM and reuse the bottom background.
        assertShown(Gravity.TOP, MATCH, WRAP, "aiwu_sdk_background_bottom");

        DialogController.create(activity, new TextView(activity)).showLeft();
        // The left dialog wraps its width, fills the height and gets the left slide animation
        // style.
        assertShown(Gravity.LEFT, WRAP, MATCH, "aiwu_sdk_background_left");
        assertEquals(ResourceUtil.getStyleId(activity, "aiwu_sdk_LeftDialogAnimation"),
                ShadowDialog.getLatestDialog().getWindow().getAttributes().windowAnimations);
    }

    @Test
    public void plainBackgroundWhenDefaultIsOff() {
        DialogController controller = DialogController.create(activity, new TextView(activity));
        // Turning off the default background switches to the normal drawable but keeps left
        // placement and size.
        controller.setUseDefaultBackground(false);
        controller.showLeft();
        assertShown(Gravity.LEFT, WRAP, MATCH, "aiwu_sdk_background_normal");
    }

    @Test
    @Config(qualifiers = "tvdpi")
    public void dialogWidthInDpIsTruncatedAndInPixelsKept() {
        DialogController inDp = DialogController.create(activity, new TextView(activity));
        inDp.setDialogWidth(150, true);
        inDp.showWithGravity(Gravity.BOTTOM);
        // tvdpi density is 1.33125, so 150 dp is 199.6875 px, and the int cast keeps 199 rather
        // than rounding to 200.
        assertShown(Gravity.BOTTOM, (int) (150 * 1.33125f), WRAP, "aiwu_sdk_background_bottom");

        DialogController inPixels = DialogController.create(activity, new TextView(activity));
        // With false, 300 is taken as pixels unchanged.
        inPixels.setDialogWidth(300, false);
        inPixels.showWithGravity(Gravity.CENTER);
        assertShown(Gravity.CENTER, 300, WRAP, "aiwu_sdk_background_center");
    }

    @Test
    public void dismissAndBackPressCallTheCallbackSetAfterCreate() {
        DialogController byDismiss = DialogController.create(activity, new TextView(activity));
        byDismiss.showWithGravity(Gravity.BOTTOM);
        // The callback is set after show, yet dismiss still reaches it.
        byDismiss.setDismissCallback(() -> dismissed++);
        byDismiss.dismiss();

        DialogController byBack = DialogController.create(activity, new TextView(activity));
        byBack.setDismissCallback(() -> dismissed++);
        byBack.showWithGravity(Gravity.BOTTOM);
        // Back press dismisses the dialog; idling the main looper runs posted work before the
        // count is read.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // One call from each controller.
        assertEquals(2, dismissed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutViewTheDefaultLayoutShows() {
        // A null view makes the controller show its default layout.
        DialogController.create(activity, null).showWithGravity(Gravity.CENTER);
        assertTrue(content() instanceof FrameLayout);
        // The default layout is 240 dp wide, so at density 1.5 this is 360 px.
        assertEquals((int) (240 * activity.getResources().getDisplayMetrics().density),
                content().getLayoutParams().width);
    }

    @Test
    public void voucherDialogShowsFromTheLeftWithItsOptions() {
        // The voucher controller with a null view shows a LinearLayout and honours width,
        // background and left placement like the base controller.
        VoucherDialogController controller = VoucherDialogController.create(activity, null);
        controller.setDialogWidth(300, false);
        controller.setUseDefaultBackground(false);
        controller.showLeft();
        assertShown(Gravity.LEFT, 300, MATCH, "aiwu_sdk_background_normal");
        assertTrue(content() instanceof LinearLayout);
        assertEquals(ResourceUtil.getStyleId(activity, "aiwu_sdk_LeftDialogAnimation"),
                ShadowDialog.getLatestDialog().getWindow().getAttributes().windowAnimations);

        controller.setDismissCallback(() -> dismissed++);
        controller.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed);
    }
}
