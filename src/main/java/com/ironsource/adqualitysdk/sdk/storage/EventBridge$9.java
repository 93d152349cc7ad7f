/*
 * Scheduled task that dispatches the stored event and parameters with the third flag true and the
 * fourth false, the reverse of EventBridge$8.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import java.util.List;

final class EventBridge$9 extends ScheduledTask {

    private EventBridge owner;
    private String eventName;
    private List params;

    public EventBridge$9(EventBridge owner, String eventName, List params) {
        this.owner = owner;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        EventBridge.dispatch(owner, eventName, true, false, params);
    }
}
