/*
 * Fans each gesture event on a view out to two ViewActivityListeners. The handle* entry points
 * cast to View and Activity and route to the on* method for their slot: load to onSwipe, close to
 * onScroll, stop to onDoubleTap, pause to onTap and start to onPress. Each on* method calls first
 * directly, then posts a relay built from second and the same arguments through ThreadHelper.post.
 * Since first runs before the post, an exception from first means second is never reached.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

final class EventBridge$18 extends ViewActivityListener {

    private EventBridge owner;
    /**
     * Listener called directly on the caller's thread.
     */
    private ViewActivityListener first;
    /**
     * Listener reached only through relays posted with ThreadHelper.post.
     */
    private ViewActivityListener second;

    public EventBridge$18(EventBridge owner, ViewActivityListener first, ViewActivityListener second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handleLoad(JSONObject value, Object view, Object activity) {
        onSwipe(value, (View) view, (Activity) activity);
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object activity) {
        onScroll(value, (View) view, (Activity) activity);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object activity) {
        onDoubleTap(value, (View) view, (Activity) activity);
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object activity) {
        onTap(value, (View) view, (Activity) activity);
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object activity) {
        onPress(value, (View) view, (Activity) activity);
    }

    /**
     * Four-argument slots map start to onPress, pause to onDoubleTap and stop to onTap, passing
     * the event object through uncast.
     */
    @Override
    public final void handleStart(JSONObject value, Object view, Object event, Object activity) {
        onPress(value, (View) view, event, (Activity) activity);
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object event, Object activity) {
        onDoubleTap(value, (View) view, event, (Activity) activity);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object event, Object activity) {
        onTap(value, (View) view, event, (Activity) activity);
    }

    @Override
    public final void onPress(JSONObject value, View view, Activity activity) {
        first.onPress(value, view, activity);
        ThreadHelper.post(new EventBridge$StartRelay$3(second, value, view, activity));
    }

    @Override
    public final void onTap(JSONObject value, View view, Activity activity) {
        first.onTap(value, view, activity);
        // onTap arrives through the pause slot and so posts PauseRelay$4; onDoubleTap below uses
        // StopRelay$1 for the stop slot.
        ThreadHelper.post(new EventBridge$PauseRelay$4(second, value, view, activity));
    }

    @Override
    public final void onDoubleTap(JSONObject value, View view, Activity activity) {
        first.onDoubleTap(value, view, activity);
        ThreadHelper.post(new EventBridge$StopRelay$1(second, value, view, activity));
    }

    @Override
    public final void onSwipe(JSONObject value, View view, Activity activity) {
        first.onSwipe(value, view, activity);
        ThreadHelper.post(new EventBridge$LoadRelay$2(second, value, view, activity));

    }

    @Override
    public final void onScroll(JSONObject value, View view, Activity activity) {
        first.onScroll(value, view, activity);
        ThreadHelper.post(new EventBridge$CloseRelay$2(second, value, view, activity));

    }

    @Override
    public final void onPress(JSONObject value, View view, Object event, Activity activity) {
        first.onPress(value, view, event, activity);
        ThreadHelper.post(new EventBridge$StartDataRelay$3(second, value, view, event, activity));

    }

    /**
     * The data form of onTap comes through the four-argument stop slot and therefore posts
     * StopDataRelay$2.
     */
    @Override
    public final void onTap(JSONObject value, View view, Object event, Activity activity) {
        first.onTap(value, view, event, activity);
        ThreadHelper.post(new EventBridge$StopDataRelay$2(second, value, view, event, activity));

    }

    @Override
    public final void onDoubleTap(JSONObject value, View view, Object event, Activity activity) {
        first.onDoubleTap(value, view, event, activity);
        ThreadHelper.post(new EventBridge$PauseDataRelay$2(second, value, view, event, activity));

    }

}
