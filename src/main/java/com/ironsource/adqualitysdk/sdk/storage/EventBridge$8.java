/*
 * Scheduled task that dispatches the stored event and parameters with the third flag false and the
 * fourth true, the reverse of EventBridge$9.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import java.util.List;

final class EventBridge$8 extends ScheduledTask {

    private EventBridge owner;
    private String eventName;
    private List params;

    public EventBridge$8(EventBridge owner, String eventName, List params) {
        this.owner = owner;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        EventBridge.dispatch(owner, eventName, false, true, params);
    }
}
