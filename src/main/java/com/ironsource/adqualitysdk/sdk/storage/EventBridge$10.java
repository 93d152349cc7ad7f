/*
 * Adapts a ViewEventHandler to long clicks. Each click runs the handler with the bridge's web
 * view, the bridge, and a one-element list holding the clicked view.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.view.View;

import java.util.Collections;

final class EventBridge$10 implements ViewLongClickCallback {

    private EventBridge owner;
    private ViewEventHandler callback;

    public EventBridge$10(EventBridge owner, ViewEventHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns the handler result's isHandled flag, so the long click counts as consumed only
        // when the handler reports it handled.
        return callback.handle(EventBridge.getWebView(owner), owner, Collections.singletonList(v)).isHandled();
    }
}
