/*
 * Fans each web-view activity event out to two listeners. The handle* entry points cast their
 * untyped arguments and route to the typed on* method of the same name. Each on* method calls
 * first directly on the calling thread, then hands ThreadHelper.post a relay object built from
 * second and the same arguments. Because the call comes before the post, first is invoked before
 * second's relay is even queued.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

final class EventBridge$13 extends WebViewActivityListener {

    private EventBridge owner;
    /**
     * Listener invoked directly, on the caller's thread, for every event.
     */
    private WebViewActivityListener first;
    /**
     * Listener reached only through relay objects handed to ThreadHelper.post.
     */
    private WebViewActivityListener second;

    public EventBridge$13(EventBridge owner, WebViewActivityListener first, WebViewActivityListener second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /**
     * Casts view to WebView and activity to Activity, then delegates. A wrong non-null type throws
     * ClassCastException before either listener runs.
     */
    @Override
    public final void handleLoad(JSONObject value, Object view, Object activity) {
        onLoad(value, (WebView) view, (Activity) activity);
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object activity) {
        onClose(value, (WebView) view, (Activity) activity);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object activity) {
        onStop(value, (WebView) view, (Activity) activity);
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object activity) {
        onPause(value, (WebView) view, (Activity) activity);
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object activity) {
        onStart(value, (WebView) view, (Activity) activity);
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object data, Object activity) {
        onStart(value, (WebView) view, data, (Activity) activity);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object data, Object activity) {
        onStop(value, (WebView) view, data, (Activity) activity);
    }

    /**
     * If first throws, the exception leaves this method before the relay is posted, so second
     * never receives the event.
     */
    @Override
    public final void onStart(JSONObject value, WebView view, Activity activity) {
        first.onStart(value, view, activity);
        // The relay class follows the handle* slot the event arrives through. The same
        // StartRelay$3 serves onViewAttached in EventBridge$15 and onPress in EventBridge$18.
        ThreadHelper.post(new EventBridge$StartRelay$3(second, value, view, activity));
    }

    @Override
    public final void onStop(JSONObject value, WebView view, Activity activity) {
        first.onStop(value, view, activity);
        ThreadHelper.post(new EventBridge$StopRelay$1(second, value, view, activity));
    }

    @Override
    public final void onPause(JSONObject value, WebView view, Activity activity) {
        first.onPause(value, view, activity);
        ThreadHelper.post(new EventBridge$PauseRelay$4(second, value, view, activity));
    }

    @Override
    public final void onLoad(JSONObject value, WebView view, Activity activity) {
        first.onLoad(value, view, activity);
        ThreadHelper.post(new EventBridge$LoadRelay$2(second, value, view, activity));

    }

    @Override
    public final void onClose(JSONObject value, WebView view, Activity activity) {
        first.onClose(value, view, activity);
        ThreadHelper.post(new EventBridge$CloseRelay$2(second, value, view, activity));

    }

    @Override
    public final void onStart(JSONObject value, WebView view, Object data, Activity activity) {
        first.onStart(value, view, data, activity);
        ThreadHelper.post(new EventBridge$StartDataRelay$3(second, value, view, data, activity));

    }

    @Override
    public final void onStop(JSONObject value, WebView view, Object data, Activity activity) {
        first.onStop(value, view, data, activity);
        ThreadHelper.post(new EventBridge$StopDataRelay$2(second, value, view, data, activity));

    }

    @Override
    public final void onPause(JSONObject value, WebView view, Object data, Activity activity) {
        first.onPause(value, view, data, activity);
        ThreadHelper.post(new EventBridge$PauseDataRelay$2(second, value, view, data, activity));

    }

}
