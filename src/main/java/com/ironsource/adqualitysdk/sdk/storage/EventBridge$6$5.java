/*
 * Posted task that, when run, sends the stored event through EventBridge$6.forwardEvent. This is
 * the deferred second dispatch of EventBridge$6.sendEvent.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import java.util.List;

final class EventBridge$6$5 extends BaseRunnable {

    private EventBridge$6 outer;
    private String name;
    private List params;

    public EventBridge$6$5(EventBridge$6 outer, String name, List params) {
        this.outer = outer;
        this.name = name;
        this.params = params;
    }

    @Override
    public final void run() {
        EventBridge$6.forwardEvent(outer, name, params);
    }
}
