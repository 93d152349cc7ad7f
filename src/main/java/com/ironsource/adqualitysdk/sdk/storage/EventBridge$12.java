/*
 * Converts view-level callbacks on a web view into named EventBridge events. The untyped handle*
 * entry points cast view to WebView and leaf to View, then call an on* method whose name differs
 * from theirs. Each on* method decodes an event suffix, with a key that sometimes depends on a
 * static counter's parity. sendEvent then dispatches it with a decoded prefix, the
 * construction-time sync flag, and a four-slot list of value, view, data and leaf. The two static
 * counters are shared by every instance.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.ironsource.J9$$ExternalSyntheticOutline0;

import java.util.Arrays;

import org.json.JSONObject;

final class EventBridge$12 extends WebViewViewListener {

    // Counters driving the obfuscator's opaque branches.
    private static int branchSeed = 1;
    /**
     * Long XOR term mixed into each decoded char. Only its low 16 bits remain after the char cast.
     */
    private static long cipherKey = -343192624284133648L;
    private static int branchState;
    /**
     * Bridge passed to every dispatch call made by sendEvent.
     */
    private EventBridge owner;
    /**
     * Third argument to dispatch for every event this listener sends.
     */
    private boolean sync;

    public EventBridge$12(EventBridge owner, boolean sync) {
        this.owner = owner;
        this.sync = sync;
    }

    /**
     * The handle* names do not match the events they trigger. Load goes to onViewHidden, close to
     * onViewFocused, stop to onViewVisible, pause to onViewDetached and start to onViewAttached.
     * The casts to WebView and View throw ClassCastException on other non-null types.
     */
    @Override
    public final void handleLoad(JSONObject value, Object view, Object leaf) {
        int next = branchSeed + 23;
        branchState = next % 128;
        int parity = next % 2;
        onViewHidden(value, (WebView) view, (View) leaf);
        if (parity != 0) {
            throw null;
        }
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object leaf) {
        branchState = (branchSeed + 105) % 128;
        onViewFocused(value, (WebView) view, (View) leaf);
        int next = branchSeed + 101;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object leaf) {
        branchSeed = (branchState + 97) % 128;
        onViewVisible(value, (WebView) view, (View) leaf);
        branchSeed = (branchState + 53) % 128;
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object leaf) {
        int next = branchState + 117;
        branchSeed = next % 128;
        int parity = next % 2;
        onViewDetached(value, (WebView) view, (View) leaf);
        if (parity == 0) {
            throw null;
        }
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object leaf) {
        int next = branchSeed + 115;
        branchState = next % 128;
        int parity = next % 2;
        onViewAttached(value, (WebView) view, (View) leaf);
        if (parity != 0) {
            throw null;
        }
    }

    /**
     * The four-argument mapping differs from the three-argument one: start goes to onViewAttached,
     * pause to onViewVisible and stop to onViewDetached. In each case data is passed through
     * uncast.
     */
    @Override
    public final void handleStart(JSONObject value, Object view, Object data, Object leaf) {
        branchState = (branchSeed + 81) % 128;
        onViewAttached(value, (WebView) view, data, (View) leaf);
        branchState = (branchSeed + 13) % 128;
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object data, Object leaf) {
        branchSeed = (branchState + 79) % 128;
        onViewVisible(value, (WebView) view, data, (View) leaf);
        int next = branchSeed + 85;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 10 / 0;
        }
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object data, Object leaf) {
        int next = branchState + 89;
        branchSeed = next % 128;
        int parity = next % 2;
        onViewDetached(value, (WebView) view, data, (View) leaf);
        if (parity == 0) {
            int trap = 94 / 0;
        }
    }

    /**
     * The sign of the zoom-controls timeout (-1, 0 or 1) feeds both key forms. An even next picks
     * the left shift of 43650 and an odd next the subtraction. With branchState at its initial 0,
     * next is 117, which is odd, so the subtraction form is used.
     */
    @Override
    public final void onViewAttached(JSONObject value, WebView view, View leaf) {
        int next = branchState + 117;
        branchSeed = next % 128;
        int parity = next % 2;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        sendEvent((parity == 0
                ? decode("",
                43650 << (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))
                : decode("",
                43650 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))).intern(), value, view,
                null, leaf);
        int after = branchSeed + 23;
        branchState = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * The key is built from the double-tap timeout alone and does not depend on either counter.
     * The data slot sent is null.
     */
    @Override
    public final void onViewDetached(JSONObject value, WebView view, View leaf) {
        branchState = (branchSeed + 11) % 128;
        sendEvent(decode("",
                18787 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), value, view, null, leaf);
        branchSeed = (branchState + 105) % 128;
    }

    /**
     * The key does not depend on either counter. branchSeed is recomputed only after the event has
     * been sent.
     */
    @Override
    public final void onViewVisible(JSONObject value, WebView view, View leaf) {
        branchState = (branchSeed + 47) % 128;
        sendEvent(decode("",
                TextUtils.indexOf("", '0') + 33458).intern(), value, view, null, leaf);
        int next = branchState + 99;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * As with onViewVisible, the key ignores the counters, and the list carries null in the data
     * slot.
     */
    @Override
    public final void onViewHidden(JSONObject value, WebView view, View leaf) {
        branchState = (branchSeed + 19) % 128;
        sendEvent(decode("",
                ExpandableListView.getPackedPositionType(0L) + 59333).intern(), value, view, null, leaf);
        int next = branchSeed + 59;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sends a focus event with no data object. branchState is assigned twice from the same
     * branchSeed, so only the second value survives.
     */
    @Override
    public final void onViewFocused(JSONObject value, WebView view, View leaf) {
        branchState = (branchSeed + 91) % 128;
        sendEvent(decode("",
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 55343).intern(), value, view, null, leaf);
        branchState = (branchSeed + 79) % 128;
    }

    /**
     * The parity of branchState + 21 picks between two unrelated key formulas, both built on the
     * minimum fling velocity. The caller's data object goes into the dispatched list.
     */
    @Override
    public final void onViewAttached(JSONObject value, WebView view, Object data, View leaf) {
        int next = branchState + 21;
        branchSeed = next % 128;
        sendEvent((next % 2 == 0
                ? decode("",
                25776 / (ViewConfiguration.getMinimumFlingVelocity() * 77))
                : decode("",
                26357 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).intern(), value, view, data, leaf);
    }

    /**
     * Parity picks both the packed child position and the limit it is compared with. The
     * comparison's sign (-1, 0 or 1) is subtracted from 46588 to form the key.
     */
    @Override
    public final void onViewDetached(JSONObject value, WebView view, Object data, View leaf) {
        int next = branchSeed + 35;
        branchState = next % 128;
        long packedPositionForChild;
        long limit;
        if (next % 2 != 0) {
            packedPositionForChild = ExpandableListView.getPackedPositionForChild(1, 0);
            limit = 1L;
        } else {
            packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            limit = 0L;
        }
        sendEvent(decode("",
                46588 - (packedPositionForChild < limit ? -1 : packedPositionForChild == limit ? 0 : 1)).intern(), value, view,
                data, leaf);
    }

    /**
     * The key ignores the counters. The data object travels in the third list slot, after value
     * and view.
     */
    @Override
    public final void onViewVisible(JSONObject value, WebView view, Object data, View leaf) {
        branchSeed = (branchState + 103) % 128;
        sendEvent(decode("",
                37847 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), value, view, data, leaf);
        branchState = (branchSeed + 105) % 128;
    }

    /**
     * The dispatched name is whatever J9$$ExternalSyntheticOutline0.m returns for a fresh
     * StringBuilder, a decoded prefix and eventName. The fourth dispatch argument is false, and
     * the list order value, view, data, leaf is the same for every event.
     */
    private void sendEvent(String eventName, JSONObject value, WebView view, Object data, View leaf) {
        EventBridge.dispatch(owner,
                J9$$ExternalSyntheticOutline0.m(new StringBuilder(),
                decode("",
                61440 - TextUtils.indexOf("", '0', 0, 0)), eventName), sync, false, Arrays.asList(value, view, data, leaf));
        branchState = (branchSeed + 55) % 128;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int key) {
        // encoded must be non-null, or input.length below throws NullPointerException.
        char[] input = encoded != null ? encoded.toCharArray() : null;
        // XorCipherState keeps the key and position in static fields, so the lock keeps concurrent
        // decodes from clobbering each other.
        synchronized (XorCipherState.LOCK) {
            XorCipherState.key = key;
            char[] output = new char[input.length];
            XorCipherState.index = 0;
            while (true) {
                int index = XorCipherState.index;
                if (index >= input.length) {
                    return new String(output);
                }
                // Each char is input XOR (key times index) XOR cipherKey, truncated to 16 bits. At
                // index 0 the key term vanishes, leaving only the input and cipherKey.
                output[index] = (char) (input[index] ^ XorCipherState.key * index ^ cipherKey);
                XorCipherState.index++;
            }
        }
    }
}
