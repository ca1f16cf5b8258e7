/*
 * Draggable window view that follows the finger, slides to the left or right screen edge on
 * release, and drops to half opacity after resting. Each touch event first goes to the controller,
 * then to the velocity helper. Moves past the touch slop drag the window through moveTo. Release
 * either starts a horizontal FlingScroller slide or counts as a tap. As ScrollerHost, it gets
 * onScrolled for each step and onScrollEnd at rest, which saves the position to the controller and
 * schedules the dim. Every position change passes through moveTo, which clamps against the screen
 * size held by the controller.
 */
package com.norvinor.sdk.floatBall.floatball;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.norvinor.sdk.floatwindow.FloatBallController;
import com.norvinor.sdk.floatwindow.WindowParamsFactory;
import com.norvinor.sdk.floatwindow.scroll.DelayedTask;
import com.norvinor.sdk.floatwindow.scroll.FlingScroller;
import com.norvinor.sdk.floatwindow.scroll.ScrollerHost;
import com.norvinor.sdk.floatwindow.util.VelocityHelper;

/**
 * 浮球：跟随手指拖动，松手后贴到左右边缘，静止几秒后变为半透明
 */
public class FloatBall extends View implements ScrollerHost {

    /**
     * Milliseconds the ball must rest before dimming; the controller tests see full opacity at
     * 2000 ms and half at 4000 ms.
     */
    private static final int DIM_DELAY = 3000;
    /**
     * Duration handed to startScroll for the slide to an edge.
     */
    private static final int SCROLL_DURATION = 300;

    private final FloatBallController controller;
    private final WindowManager.LayoutParams layoutParams;
    private final FlingScroller scroller;
    private final VelocityHelper velocityHelper;
    /**
     * Distance in pixels the finger may travel from the down point and still count as a tap.
     */
    private final int touchSlop;
    /**
     * Set only by attachToWindow; moveTo uses it only while the view has a parent.
     */
    private WindowManager windowManager;
    /**
     * Decides at release whether the gesture was a drag, which slides the ball, or a tap, which
     * clicks.
     */
    private boolean moved;
    /**
     * Raw screen point of ACTION_DOWN, kept for the slop test only; lastX and lastY hold the point
     * of the last applied move.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;

    /**
     * Scheduled after a tap or a finished slide, and cancelled by ACTION_DOWN, reset and detach.
     */
    private final DelayedTask dimTask = new DelayedTask() {
        @Override
        public void execute() {
            setAlpha(0.5f);
        }
    };

    public FloatBall(Context context, FloatBallController controller, FloatBallConfig config, boolean focusable) {
        super(context);
        this.controller = controller;
        // The focusable flag is passed to the factory; the window is square at config.size pixels.
        layoutParams = WindowParamsFactory.createLayoutParams(context, focusable);
        layoutParams.width = config.size;
        layoutParams.height = config.size;
        setBackground(config.icon);
        scroller = new FlingScroller(this);
        velocityHelper = new VelocityHelper(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the ball at the controller's posX and posY; does nothing while it is attached.
     */
    public void attachToWindow(WindowManager windowManager) {
        if (getParent() == null) {
            this.windowManager = windowManager;
            windowManager.addView(this, layoutParams);
            // Now attached, so the saved place is clamped and pushed to the window manager.
            moveTo(controller.posX, controller.posY);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            // Drops a pending dim so it does not run after the view has left the window.
            dimTask.cancel(this);
            windowManager.removeViewImmediate(this);
        }
    }

    public void setBallVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Brings the ball back inside the screen, e.g. after the screen size changed.
     */
    public void refresh() {
        moveTo(layoutParams.x, layoutParams.y);
    }

    /**
     * Restores full opacity and drops a pending dim.
     */
    public void reset() {
        dimTask.cancel(this);
        setAlpha(1f);
    }

    /**
     * Moves the window to x, y, kept inside the screen and below the status bar.
     */
    private void moveTo(int x, int y) {
        // Keeps the whole ball on screen: with screenWidth 1080 and width 100, x 1200 becomes 980
        // and x -20 becomes 0.
        layoutParams.x = Math.max(0, Math.min(x, controller.screenWidth - layoutParams.width));
        // Math.max is applied last, so on a screen too short for the ball the top bound wins and y
        // equals the status bar height.
        layoutParams.y = Math.max(controller.getStatusBarHeight(),
                Math.min(y, controller.screenHeight - layoutParams.height));
        // Before attach, only the params change; they are applied at addView.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller sees every event, including moves inside the slop, before any tap or drag
        // handling; a tap's listener order is touch, touch, click.
        controller.dispatchTouchEvent(event, layoutParams);
        velocityHelper.addMovement(event);
        // Raw coordinates are used because the window itself moves; view-relative coordinates
        // would shift under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wakes the ball: drops a pending dim and restores full opacity.
                reset();
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the touch slop this is still a tap.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // lastX is still the down point on the first move past the slop, so no
                    // distance is lost: down at (10,10), move to (200,300) from x 0 gives x 190.
                    moveTo(layoutParams.x + x - lastX, layoutParams.y + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to an edge; a cancelled tap does not click but
                // still schedules the dim.
                if (moved) {
                    velocityHelper.computeVelocity();
                    slideToEdge(velocityHelper.getXVelocity());
                } else {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        controller.onBallClicked();
                    }
                    dimTask.schedule(this, DIM_DELAY);
                }
                velocityHelper.release();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events coming
        // to this view.
        return true;
    }

    /**
     * A fling fast enough picks the edge it points at; otherwise the nearer edge is taken.
     */
    private void slideToEdge(float xVelocity) {
        boolean toRight;
        if (Math.abs(xVelocity) >= velocityHelper.getMinVelocity()) {
            toRight = xVelocity > 0;
        } else {
            // Integer centres: with screenWidth 1080 and width 100, x 500 gives 550 > 540, so
            // right; x 480 gives 530, so left.
            toRight = layoutParams.x + layoutParams.width / 2 > controller.screenWidth / 2;
        }
        int targetX = toRight ? controller.screenWidth - layoutParams.width : 0;
        // dy is 0: only x slides, from the current x to the chosen edge.
        scroller.startScroll(layoutParams.x, layoutParams.y, targetX - layoutParams.x, 0, SCROLL_DURATION);
    }

    @Override
    public void onScrolled(int lastX, int lastY, int currX, int currY) {
        // Applies each step's delta to the current params, so clamping still holds during the
        // slide.
        moveTo(layoutParams.x + currX - lastX, layoutParams.y + currY - lastY);
    }

    /**
     * The ball rests: its place is kept for the next attach, and it dims after a while.
     */
    @Override
    public void onScrollEnd() {
        controller.posX = layoutParams.x;
        controller.posY = layoutParams.y;
        dimTask.schedule(this, DIM_DELAY);
    }
}
