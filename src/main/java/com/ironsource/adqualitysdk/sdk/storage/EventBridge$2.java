/*
 * Reports activity pauses and resumes to the owning EventBridge. Each callback calls trackEvent
 * with the matching EventType and the parameters that EventBridge.buildParams builds for that
 * activity, with a null third argument.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;

final class EventBridge$2 extends ActivityLifecycleAdapter {

    private EventBridge owner;

    public EventBridge$2(EventBridge owner) {
        this.owner = owner;
    }


    @Override
    public final void onActivityPaused(Activity activity) {
        owner.trackEvent(EventType.ACTIVITY_PAUSED, EventBridge.buildParams(owner, activity, null));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        owner.trackEvent(EventType.ACTIVITY_RESUMED, EventBridge.buildParams(owner, activity, null));
    }
}
