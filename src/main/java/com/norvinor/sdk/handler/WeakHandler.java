package com.norvinor.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper that holds its callback weakly, so a pending message does not keep
 * the callback alive; messages that arrive after it is collected are dropped.
 */
public class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {

    /**
     * Weak, so the caller must hold the callback strongly elsewhere, or messages stop being
     * delivered.
     */
    private final WeakReference<T> callback;

    public WeakHandler(T callback) {
        // Always the main looper, so handleMessage runs on the UI thread whichever thread built
        // the handler.
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
