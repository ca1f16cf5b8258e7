/*
 * Owns the floating ball, its menu and a status bar view for one Activity, and attaches or
 * detaches them through that Activity's WindowManager. The constructor measures the screen and
 * then builds the three views, passing each of them this controller. addViews and removeViews are
 * guarded by the shown flag, so repeated calls neither add the views twice nor remove views that
 * were never added. onBallClicked and dispatchTouchEvent forward to a single Listener, and nothing
 * happens when it is null.
 */
package com.norvinor.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.floatBall.floatball.FloatBallConfig;
import com.norvinor.sdk.floatBall.floatball.StatusBarView;
import com.norvinor.sdk.floatBall.menu.FloatMenu;
import com.norvinor.sdk.handler.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于统一管理浮球和菜单，完成显示、隐藏、事件传递、相关参数等管理
 */
public class FloatBallController implements WeakHandler.MessageCallback {
    private WindowManager windowManager;
    private FloatBall floatBall;
    private Activity activity;
    private StatusBarView statusBar;
    private FloatMenu floatMenu;
    /**
     * Screen size in pixels, refreshed by updateScreenSize at construction and on configuration
     * changes.
     */
    public int screenWidth;
    public int screenHeight;
    public int posX;
    public int posY;

    /**
     * True between addViews and removeViews; the flag keeps both operations from running twice in
     * a row.
     */
    private boolean shown = false;
    private Listener listener;

    /**
     * onBallClicked reaches the listener only while this list is null or empty.
     */
    private List<Object> menuItems = new ArrayList<>();

    public FloatBallController(Activity activity, FloatBallConfig ballConfig, boolean focusable) {
        this.activity = activity;
        this.windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        // Measured first so that screenWidth and screenHeight already hold values when the ball,
        // menu and status bar views are built with this controller.
        updateScreenSize();
        this.floatBall = new FloatBall(this.activity, this, ballConfig, focusable);
        this.floatMenu = new FloatMenu(this.activity, this);
        this.statusBar = new StatusBarView(this.activity, this);
        new WeakHandler<>(this);
    }

    /**
     * 更新屏幕宽高
     */
    private void updateScreenSize() {
        // getSize is used from API 13 on; older releases read width and height from separate
        // display getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    public void hideBall() {
        floatBall.setBallVisible(false);
    }

    /**
     * 移除浮球、菜单和状态栏视图
     */
    public void removeViews() {
        // Clearing shown first lets a later addViews attach the views again.
        if (shown) {
            shown = false;
            floatBall.detachFromWindow(windowManager);
            floatMenu.detachFromWindow(windowManager);
            statusBar.detachFromWindow(windowManager);
        }
    }

    public int getStatusBarHeight() {
        return statusBar.getStatusBarHeight();
    }

    /**
     * 重新计算屏幕宽高并刷新浮球
     */
    public void onConfigurationChanged() {
        // Re-measuring first means the fields hold the rotated size before the ball is refreshed;
        // for example, 1080x1920 becomes 1920x1080.
        updateScreenSize();
        showViews();
    }

    /**
     * 浮球被点击回调
     */
    public void onBallClicked() {
        // With no menu items the click goes straight to the listener; when items are present, this
        // method does nothing.
        if (menuItems == null || menuItems.size() <= 0) {
            //没有菜单列表则直接响应浮球点击事件
            if (this.listener != null) {
                this.listener.onFloatBallClick();
            }
        }

    }

    public void resetBall() {
        floatBall.reset();
    }

    /**
     * 显示浮球
     */
    public void showViews() {
        floatBall.setVisibility(View.VISIBLE);
        floatBall.refresh();
        // Detaching the menu here means showing the ball also takes any open menu off the screen.
        floatMenu.detachFromWindow(windowManager);
    }

    /**
     * 添加悬浮球和状态栏视图
     */
    public void addViews() {
        // Returns early without an activity or when the views are already shown, so views are
        // attached at most once until removeViews runs.
        if (activity == null || shown) {
            return;
        }
        shown = true;
        floatBall.setVisibility(View.VISIBLE);
        statusBar.attachToWindow(windowManager);
        floatBall.attachToWindow(windowManager);
        floatMenu.detachFromWindow(windowManager);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

    /**
     * Touch events are only forwarded, with the ball's layout params; without a listener they are
     * dropped.
     */
    public void dispatchTouchEvent(MotionEvent event, WindowManager.LayoutParams layoutParams) {
        if (this.listener != null) {
            this.listener.onTouchEvent(event, layoutParams);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onFloatBallClick();

        void onTouchEvent(MotionEvent event, WindowManager.LayoutParams params);
    }

}
