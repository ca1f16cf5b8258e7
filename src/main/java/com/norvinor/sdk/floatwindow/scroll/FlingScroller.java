/*
 * Drives a linear Scroller one step per posted frame and reports each step to its ScrollerHost as
 * a pair of previous and current positions. When the scroller finishes, it calls onScrollEnd.
 */
package com.norvinor.sdk.floatwindow.scroll;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * Helper to scroll the host's content.
 */
public class FlingScroller implements Runnable {

  private ScrollerHost host;
  private Scroller scroller;
  private int lastX;
  private int lastY;

  public FlingScroller(ScrollerHost host) {
    this.host = host;
    scroller = new Scroller(host.getContext(), new LinearInterpolator());
  }

  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    scroller.startScroll(startX, startY, dx, dy, duration);
    // Removing any earlier post first keeps a restarted scroll from running two frame loops at
    // once.
    host.removeCallbacks(this);
    host.post(this);
    lastX = startX;
    lastY = startY;
  }

  @Override
  public void run() {
    if (scroller.computeScrollOffset()) {
      // not finished
      int currX = scroller.getCurrX();
      int currY = scroller.getCurrY();
      // The host receives both the previous and the current positions, for example 0,0 then 12,0,
      // so it can apply the 12-pixel delta itself.
      host.onScrolled(lastX, lastY, currX, currY);
      host.post(this); // next frame
      lastX = currX;
      lastY = currY;
    } else {
      // finished
      host.removeCallbacks(this);
      host.onScrollEnd();
    }

  }

  public boolean isScrolling() {
    return !scroller.isFinished();
  }
}
