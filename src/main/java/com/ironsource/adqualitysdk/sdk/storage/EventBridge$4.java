/*
 * Receives named events and sends each one three times. It is dispatched at once with the third
 * flag true, then scheduled twice as EventBridge$4$1 tasks: once with false and once with true,
 * used as both the task's fourth dispatch flag and the schedule flag.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import java.util.List;

final class EventBridge$4 implements NamedEventListener {

    final EventBridge owner;

    public EventBridge$4(EventBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String name, List<Object> args) {
        EventBridge.dispatch(owner, name, true, false, args);
        EventBridge.schedule(owner, new EventBridge$4$1(this, name, false, args), false);
        EventBridge.schedule(owner, new EventBridge$4$1(this, name, true, args), true);

    }
}
