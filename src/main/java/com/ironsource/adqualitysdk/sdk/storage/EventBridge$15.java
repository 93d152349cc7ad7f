/*
 * Fans each view event on a web view out to two WebViewViewListeners. The handle* entry points
 * cast view to WebView and leaf to View and route to an on* method. The same slot mapping as
 * EventBridge$12 applies: load to onViewHidden, close to onViewFocused, stop to onViewVisible,
 * pause to onViewDetached and start to onViewAttached. Each on* method calls first directly, then
 * posts a relay built from second and the same arguments through ThreadHelper.post.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

final class EventBridge$15 extends WebViewViewListener {

    private EventBridge owner;
    /**
     * Listener called directly on the caller's thread before anything is posted.
     */
    private WebViewViewListener first;
    /**
     * Listener reached only through relay objects handed to ThreadHelper.post.
     */
    private WebViewViewListener second;

    public EventBridge$15(EventBridge owner, WebViewViewListener first, WebViewViewListener second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handleLoad(JSONObject value, Object view, Object leaf) {
        onViewHidden(value, (WebView) view, (View) leaf);
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object leaf) {
        onViewFocused(value, (WebView) view, (View) leaf);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object leaf) {
        onViewVisible(value, (WebView) view, (View) leaf);
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object leaf) {
        onViewDetached(value, (WebView) view, (View) leaf);
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object leaf) {
        onViewAttached(value, (WebView) view, (View) leaf);
    }

    /**
     * Four-argument slots map start to onViewAttached, pause to onViewVisible and stop to
     * onViewDetached, passing data through uncast.
     */
    @Override
    public final void handleStart(JSONObject value, Object view, Object data, Object leaf) {
        onViewAttached(value, (WebView) view, data, (View) leaf);
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object data, Object leaf) {
        onViewVisible(value, (WebView) view, data, (View) leaf);
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object data, Object leaf) {
        onViewDetached(value, (WebView) view, data, (View) leaf);
    }

    @Override
    public final void onViewAttached(JSONObject value, WebView view, View leaf) {
        // If first throws, the relay for second is never posted.
        first.onViewAttached(value, view, leaf);
        ThreadHelper.post(new EventBridge$StartRelay$3(second, value, view, leaf));
    }

    @Override
    public final void onViewDetached(JSONObject value, WebView view, View leaf) {
        first.onViewDetached(value, view, leaf);
        // onViewDetached arrives through the pause slot, so it posts PauseRelay$4, the relay
        // EventBridge$13 uses for onPause.
        ThreadHelper.post(new EventBridge$PauseRelay$4(second, value, view, leaf));
    }

    @Override
    public final void onViewVisible(JSONObject value, WebView view, View leaf) {
        first.onViewVisible(value, view, leaf);
        // onViewVisible arrives through the stop slot and therefore posts StopRelay$1.
        ThreadHelper.post(new EventBridge$StopRelay$1(second, value, view, leaf));
    }

    @Override
    public final void onViewHidden(JSONObject value, WebView view, View leaf) {
        first.onViewHidden(value, view, leaf);
        ThreadHelper.post(new EventBridge$LoadRelay$2(second, value, view, leaf));

    }

    @Override
    public final void onViewFocused(JSONObject value, WebView view, View leaf) {
        first.onViewFocused(value, view, leaf);
        ThreadHelper.post(new EventBridge$CloseRelay$2(second, value, view, leaf));

    }

    @Override
    public final void onViewAttached(JSONObject value, WebView view, Object data, View leaf) {
        first.onViewAttached(value, view, data, leaf);
        ThreadHelper.post(new EventBridge$StartDataRelay$3(second, value, view, data, leaf));

    }

    @Override
    public final void onViewDetached(JSONObject value, WebView view, Object data, View leaf) {
        first.onViewDetached(value, view, data, leaf);
        ThreadHelper.post(new EventBridge$StopDataRelay$2(second, value, view, data, leaf));

    }

    /**
     * The data form of onViewVisible comes through the four-argument pause slot, so it posts
     * PauseDataRelay$2 rather than a stop relay.
     */
    @Override
    public final void onViewVisible(JSONObject value, WebView view, Object data, View leaf) {
        first.onViewVisible(value, view, data, leaf);
        ThreadHelper.post(new EventBridge$PauseDataRelay$2(second, value, view, data, leaf));

    }

}
