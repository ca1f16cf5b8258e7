/*
 * Robolectric tests that drive FloatBallController and its FloatBall window with real window views
 * and synthesized MotionEvents. windows() finds attached views by type, touch() dispatches an
 * event straight to a view, and idle() advances the main looper clock so the slide and the delayed
 * dim run. The listener logs each forwarded touch as action code plus params width, and each
 * click, so tests can assert order and content.
 */
package com.norvinor.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.floatBall.floatball.FloatBallConfig;
import com.norvinor.sdk.floatBall.floatball.StatusBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatBallControllerTest {

    /**
     * Ball size in pixels, passed through FloatBallConfig to the window's width and height.
     */
    private static final int SIZE = 100;

    private Activity activity;
    private FloatBallController controller;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new FloatBallController(activity, new FloatBallConfig(new ColorDrawable(Color.RED), SIZE), false);
        controller.setListener(new FloatBallController.Listener() {
            @Override
            public void onFloatBallClick() {
                heard.add("click");
            }

            @Override
            public void onTouchEvent(MotionEvent event, WindowManager.LayoutParams params) {
                heard.add("touch " + event.getActionMasked() + " " + params.width);
            }
        });
    }

    /**
     * WindowManagerGlobal holds every view added through a WindowManager in the process, so counts
     * reflect addView and removeView.
     */
    private List<View> windows(Class<?> type) {
        List<View> found = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                found.add(view);
            }
        }
        return found;
    }

    private FloatBall ball() {
        return (FloatBall) windows(FloatBall.class).get(0);
    }

    private WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * The event time sets the spacing the velocity helper sees; recycle returns the event to the
     * pool after dispatch.
     */
    private void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the looper clock by millis and runs every task that falls due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void addViewsAttachesOnceAndRemoveViewsDetaches() {
        controller.addViews();
        // The second call adds nothing because each attach checks getParent.
        controller.addViews();
        assertEquals(1, windows(FloatBall.class).size());
        assertEquals(1, windows(StatusBarView.class).size());

        controller.removeViews();
        assertEquals(0, windows(FloatBall.class).size());
        assertEquals(0, windows(StatusBarView.class).size());

        // After removal the views can be attached again.
        controller.addViews();
        assertEquals(1, windows(FloatBall.class).size());
    }

    @Test
    public void hideBallThenShowViews() {
        controller.addViews();
        controller.hideBall();
        assertEquals(View.INVISIBLE, ball().getVisibility());
        controller.showViews();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void tapReachesClickAndTouchListeners() {
        controller.addViews();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10, 50);
        // Action codes 0 and 1 are DOWN and UP; both reach the listener before the click.
        assertEquals(List.of("touch 0 " + SIZE, "touch 1 " + SIZE, "click"), heard);
    }

    @Test
    public void dragReleasedInRightHalfRestsAtRightEdge() {
        controller.addViews();
        FloatBall ball = ball();
        int statusBar = controller.getStatusBarHeight();
        long now = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10, now);
        // The ball starts at x 0, so the 190-pixel move puts it at x 190; y starts clamped at the
        // status bar height and moves by 290.
        touch(ball, MotionEvent.ACTION_MOVE, 200, 300, now + 400);
        assertEquals(190, params(ball).x);
        // After a slow drag the nearer edge decides: the centre, 190 + 50 = 240, lies in the right
        // half.
        touch(ball, MotionEvent.ACTION_UP, 200, 300, now + 1200);
        // 1000 ms outlasts the 300 ms slide, so onScrollEnd has run and saved posX and posY.
        idle(1000);

        assertEquals(controller.screenWidth - SIZE, params(ball).x);
        assertEquals(statusBar + 290, params(ball).y);
        assertEquals(controller.screenWidth - SIZE, controller.posX);
        assertEquals(statusBar + 290, controller.posY);
        // Code 2 is ACTION_MOVE; a drag forwards its moves but never clicks.
        assertTrue(heard.contains("touch 2 " + SIZE));
        assertFalse(heard.contains("click"));
    }

    @Test
    public void fastFlingPicksTheEdgeItPointsAt() {
        controller.addViews();
        FloatBall ball = ball();
        long now = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, 0, 500, now);
        // Each move passes the slop from the down point, so all 70 pixels are applied, at about 25
        // px per 10 ms to the right.
        touch(ball, MotionEvent.ACTION_MOVE, 20, 500, now + 10);
        touch(ball, MotionEvent.ACTION_MOVE, 45, 500, now + 20);
        touch(ball, MotionEvent.ACTION_MOVE, 70, 500, now + 30);
        touch(ball, MotionEvent.ACTION_UP, 70, 500, now + 30);
        // The slide starts only when the looper runs, so right after UP the ball is still at 70.
        assertEquals(70, params(ball).x);
        idle(1000);
        // The rightward fling, not the ball's centre of 120, chooses the right edge.
        assertEquals(controller.screenWidth - SIZE, controller.posX);
    }

    @Test
    public void restingBallDimsAndResetRestoresIt() {
        controller.addViews();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10, 50);
        // The tap scheduled a 3000 ms dim: not yet due at 2000 ms, done by 4000 ms.
        idle(2000);
        assertEquals(1f, ball().getAlpha(), 0f);
        idle(2000);
        assertEquals(0.5f, ball().getAlpha(), 0f);

        controller.resetBall();
        assertEquals(1f, ball().getAlpha(), 0f);
    }

    @Test
    public void rotationBringsBallIntoNewBounds() {
        controller.addViews();
        FloatBall ball = ball();
        long now = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10, now);
        // Dragging to the far corner clamps the ball to the bottom-right, and the release leaves
        // it at the right edge.
        touch(ball, MotionEvent.ACTION_MOVE, controller.screenWidth, controller.screenHeight, now + 500);
        touch(ball, MotionEvent.ACTION_UP, controller.screenWidth, controller.screenHeight, now + 1000);
        idle(1000);

        shadowOf(activity.getWindowManager().getDefaultDisplay()).setWidth(300);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setHeight(400);
        // After resize, the ball is clamped to the new 300 by 400 screen: x 300 - 100 = 200, y 400
        // - 100 = 300.
        controller.onConfigurationChanged();
        assertEquals(300, controller.screenWidth);
        assertEquals(200, params(ball).x);
        assertEquals(300, params(ball).y);
    }

    @Test
    public void windowParamsFollowContextAndFocus() {
        WindowManager.LayoutParams forActivity = WindowParamsFactory.createLayoutParams(activity, true);
        // An activity context with focus gives an application window without FLAG_NOT_FOCUSABLE.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, forActivity.type);
        assertEquals(0, forActivity.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        WindowManager.LayoutParams overlay = WindowParamsFactory.createLayoutParams(activity.getApplicationContext(), false);
        // The application context gives an overlay window, and focusable false sets
        // FLAG_NOT_FOCUSABLE.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlay.type);
        assertTrue((overlay.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }
}
