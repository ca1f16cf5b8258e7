/*
 * Collects touch events into a VelocityTracker that is obtained on first use and reports
 * velocities in pixels per second, capped at the system's maximum fling speed. addMovement must
 * come before computeVelocity and the getters, because they use the tracker directly. release
 * recycles the tracker, and the next addMovement obtains a new one.
 */
package com.norvinor.sdk.floatwindow.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Helper to compute velocity
 */
public class VelocityHelper {
  private int maxVelocity;
  private int minVelocity;
  private VelocityTracker tracker;

  public VelocityHelper(Context context) {
    maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
  }

  public void addMovement(MotionEvent event) {
    if (tracker == null) {
      tracker = VelocityTracker.obtain();
    }
    tracker.addMovement(event);
  }

  public int getMinVelocity() {
    // The threshold is at least 1000 pixels per second even when the system minimum is lower, such
    // as 150.
    return Math.max(minVelocity, 1000);
  }

  public float getXVelocity() {
    return tracker.getXVelocity();
  }

  public float getYVelocity() {
    return tracker.getYVelocity();
  }

  public void release() {
    if (tracker != null) {
      tracker.clear();
      tracker.recycle();
      tracker = null;
    }
  }

  public void computeVelocity() {
    // The unit 1000 makes the results pixels per second, and each axis is limited to maxVelocity.
    tracker.computeCurrentVelocity(1000, maxVelocity);
  }
}
