/*
 * A deferred task. When run, it passes the script name and a one-element list holding the activity
 * to EventBridge.dispatch, with both boolean flags false, using the bridge that the enclosing
 * EventBridge$1 holds.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;

import java.util.Collections;

final class EventBridge$1$3 extends BaseRunnable {

    private EventBridge$1 outer;
    private String scriptName;
    private Activity activity;

    public EventBridge$1$3(EventBridge$1 outer, String scriptName, Activity activity) {
        this.outer = outer;
        this.scriptName = scriptName;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventBridge.dispatch(outer.owner, scriptName, false, false, Collections.singletonList(activity));
    }
}
