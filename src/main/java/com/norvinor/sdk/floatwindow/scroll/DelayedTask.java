/*
 * Posts itself to a View at most once at a time. schedule does nothing while a run is pending, and
 * both run and cancel clear the pending flag.
 */
package com.norvinor.sdk.floatwindow.scroll;

import android.view.View;

public abstract class DelayedTask implements Runnable {
    private boolean pending;

    public abstract void execute();

    public void schedule(View v, int delay) {
        if (!pending) {
            v.postDelayed(this, delay);
            pending = true;
        }
    }

    @Override
    public final void run() {
        execute();
        // Cleared only after execute returns, so a schedule call made inside execute is ignored.
        pending = false;
    }

    public void cancel(View v) {
        pending = false;
        v.removeCallbacks(this);
    }

}
