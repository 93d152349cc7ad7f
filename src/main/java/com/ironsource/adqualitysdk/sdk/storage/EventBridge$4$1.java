/*
 * Scheduled task created by EventBridge$4. It later dispatches the event through the enclosing
 * listener's bridge, with the third argument false and the fourth set to the stored flag.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import java.util.List;

final class EventBridge$4$1 extends ScheduledTask {

    private EventBridge$4 outer;
    private String eventName;
    private boolean flag;
    private List params;

    public EventBridge$4$1(EventBridge$4 outer, String eventName, boolean flag, List params) {
        this.outer = outer;
        this.eventName = eventName;
        this.flag = flag;
        this.params = params;
    }

    @Override
    public final void run() {
        EventBridge.dispatch(outer.owner, eventName, false, flag, params);
    }
}
