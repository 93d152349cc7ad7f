/*
 * Hands out message handlers for background work through one process-wide instance that the holder
 * class creates on first access. Handlers come from an object pool when one is free, and otherwise
 * from a new named handler thread. getHandler keeps one shared handler that is built lazily on
 * first use.
 */
package com.bytedance.sdk.component.usc.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.CallbackHandler;
import com.bytedance.sdk.component.utils.HandlerThreadUtils;

public class HandlerManager {

    /**
     * Volatile, so the double-checked locking in getHandler gives other threads a fully built
     * handler.
     */
    private volatile Handler handler;

    public final ObjectPool<PooledHandler> pool = new ObjectPool<PooledHandler>();

    private HandlerManager() {

    }

    public static final class InstanceHolder {

        private static final HandlerManager instance = new HandlerManager();

        public static HandlerManager getInstance() {
            return instance;
        }
    }

    public static HandlerManager getInstance() {
        return HandlerManager.InstanceHolder.getInstance();
    }

    public final Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerManager.class) {
                if (handler == null) {
                    // The second null check under the lock stops two racing callers from each
                    // building a handler; the shared one has no message callback.
                    handler = createHandler(null, "csj_io_handler");
                }
            }
        }
        return handler;
    }

    // Reuses a pooled handler when one is available and renames its thread; otherwise starts a new one.
    public final CallbackHandler createHandler(CallbackHandler.MessageCallback callback, String name) {
        CallbackHandler result;
        PooledHandler handler = pool.obtain();
        if (handler == null) {
            result = newTaskHandler(callback, name);
        } else {
            handler.setMessageCallback(callback);
            result = handler;
            // The rename is posted instead of done here because it must run on the pooled
            // handler's own thread, not the caller's.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    Thread.currentThread().setName(name);
                }

            });
        }
        return result;
    }

    private static PooledHandler newTaskHandler(CallbackHandler.MessageCallback callback, String name) {
        HandlerThread handlerThread = HandlerThreadUtils.newHandlerThread(name, 0);
        return new PooledHandler(handlerThread, callback);
    }

}
