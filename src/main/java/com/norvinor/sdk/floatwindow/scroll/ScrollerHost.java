package com.norvinor.sdk.floatwindow.scroll;

import android.content.Context;

/**
 * Host of {@link FlingScroller}; also provides context
 */

public interface ScrollerHost {

  Context getContext();

  boolean post(Runnable runnable);

  boolean removeCallbacks(Runnable runnable);

  /**
   * lastX and lastY are the previous frame's position, so each step is currX - lastX.
   */
  void onScrolled(int lastX, int lastY, int currX, int currY);

  void onScrollEnd();
}
