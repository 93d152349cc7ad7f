/*
 * Turns web-view activity callbacks into named EventBridge events. The untyped handle* entry
 * points cast their view and activity arguments and call the typed on* method of the same name.
 * Each on* method decodes its own event suffix and passes it to sendEvent, which calls
 * EventBridge.dispatch with the owner, the sync flag fixed at construction and a four-slot
 * argument list. The static counters are shared by every instance, and several on* methods choose
 * their decode key by the parity of the counter value they have just computed.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.ironsource.J9$$ExternalSyntheticOutline0;

import java.util.Arrays;

import org.json.JSONObject;

final class EventBridge$11 extends WebViewActivityListener {

    /**
     * XOR term used by decode. The mix is computed as a long, and the char cast keeps only its low
     * 16 bits.
     */
    private static long cipherKey = -3526982931227970902L;
    // Counters driving the obfuscator's opaque branches.
    private static int branchState;
    /**
     * This counter and branchState are static, so their values carry over between instances and
     * calls. Which key form a method picks therefore depends on the call history.
     */
    private static int branchSeed = 1;
    private EventBridge owner;
    /**
     * Handed unchanged to dispatch as its third argument for every event this listener sends.
     */
    private boolean sync;

    public EventBridge$11(EventBridge owner, boolean sync) {
        this.owner = owner;
        this.sync = sync;
    }

    /**
     * Casts, then forwards to onLoad. A view that is not a WebView, or an activity that is not an
     * Activity, throws ClassCastException before anything is sent; null passes the casts
     * unchanged.
     */
    @Override
    public final void handleLoad(JSONObject value, Object view, Object activity) {
        branchSeed = (branchState + 123) % 128;
        onLoad(value, (WebView) view, (Activity) activity);
        int next = branchSeed + 13;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 42 / 0;
        }
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object activity) {
        branchState = (branchSeed + 93) % 128;
        onClose(value, (WebView) view, (Activity) activity);
        int next = branchSeed + 89;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object activity) {
        branchSeed = (branchState + 101) % 128;
        onStop(value, (WebView) view, (Activity) activity);
        int next = branchSeed + 67;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object activity) {
        int next = branchState + 79;
        branchSeed = next % 128;
        int parity = next % 2;
        onPause(value, (WebView) view, (Activity) activity);
        if (parity == 0) {
            throw null;
        }
        branchState = (branchSeed + 55) % 128;
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object activity) {
        int next = branchState + 55;
        branchSeed = next % 128;
        int parity = next % 2;
        onStart(value, (WebView) view, (Activity) activity);
        if (parity == 0) {
            throw null;
        }
    }

    /**
     * The four-argument handle* variants also carry a data object. It is passed uncast to the
     * matching on* overload and from there into the dispatched list.
     */
    @Override
    public final void handleStart(JSONObject value, Object view, Object data, Object activity) {
        branchState = (branchSeed + 75) % 128;
        onStart(value, (WebView) view, data, (Activity) activity);
        branchState = (branchSeed + 119) % 128;
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object data, Object activity) {
        branchSeed = (branchState + 43) % 128;
        onPause(value, (WebView) view, data, (Activity) activity);
        int next = branchState + 47;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object data, Object activity) {
        branchSeed = (branchState + 35) % 128;
        onStop(value, (WebView) view, data, (Activity) activity);
        branchSeed = (branchState + 87) % 128;
    }

    /**
     * The key expression depends on whether next is odd. With branchSeed at its initial 1, next is
     * 14, which is even, so the subtraction form is used. The data slot is null for this
     * three-argument event.
     */
    @Override
    public final void onStart(JSONObject value, WebView view, Activity activity) {
        int next = branchSeed + 13;
        branchState = next % 128;
        sendEvent(decode("",
                next % 2 != 0 ? ViewConfiguration.getWindowTouchSlop() * 37 + 20166
                : 6007 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern(), value, view, null, activity);
    }

    /**
     * The key form is chosen by the parity of branchState + 73: an even value uses the unsigned
     * shift of 45944, an odd value the sum.
     */
    @Override
    public final void onStop(JSONObject value, WebView view, Activity activity) {
        int next = branchState + 73;
        branchSeed = next % 128;
        sendEvent(decode("",
                next % 2 == 0 ? 45944 >>> MotionEvent.axisFromString("") : MotionEvent.axisFromString("") + 45944).intern(),
                value, view, null, activity);
    }

    /**
     * Both candidate keys start from 43961. An even counter applies the shift form and an odd
     * counter the subtraction form.
     */
    @Override
    public final void onPause(JSONObject value, WebView view, Activity activity) {
        int next = branchState + 47;
        branchSeed = next % 128;
        sendEvent((next % 2 == 0
                ? decode("",
                43961 >>> (ViewConfiguration.getScrollBarFadeDuration() >>> 19))
                : decode("",
                43961 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).intern(), value, view, null, activity);
    }

    /**
     * The (byte) cast keeps only the low eight bits of the meta-state mask before that value
     * divides 65448 or is subtracted from it.
     */
    @Override
    public final void onLoad(JSONObject value, WebView view, Activity activity) {
        int next = branchSeed + 19;
        branchState = next % 128;
        sendEvent(decode("",
                next % 2 != 0 ? 65448 / (byte) KeyEvent.getModifierMetaStateMask()
                : 65448 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), value, view, null, activity);
    }

    /**
     * Sends the close event first, then recomputes branchSeed from the branchState value set
     * before the send.
     */
    @Override
    public final void onClose(JSONObject value, WebView view, Activity activity) {
        int next = branchSeed + 67;
        branchState = next % 128;
        sendEvent(decode("",
                next % 2 != 0 ? (KeyEvent.getMaxKeyCode() << 120) * 56299 : (KeyEvent.getMaxKeyCode() >> 16) + 56299)
                .intern(), value, view, null, activity);
        int after = branchState + 45;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    /**
     * PointF.length(0, 0) is the length of a zero vector, so the sign term is 0 and this key does
     * not depend on either counter.
     */
    @Override
    public final void onStart(JSONObject value, WebView view, Object data, Activity activity) {
        branchSeed = (branchState + 69) % 128;
        float length = PointF.length(0.0F, 0.0F);
        sendEvent(decode("",
                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 43261).intern(), value, view, data, activity);
        int next = branchState + 69;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Unlike the three-argument overloads, this puts the caller's data object into the dispatched
     * list instead of null.
     */
    @Override
    public final void onStop(JSONObject value, WebView view, Object data, Activity activity) {
        int next = branchSeed + 65;
        branchState = next % 128;
        sendEvent((next % 2 != 0
                ? decode("",
                46889 >>> ExpandableListView.getPackedPositionType(0L))
                : decode("",
                46889 - ExpandableListView.getPackedPositionType(0L))).intern(), value, view, data, activity);
    }

    @Override
    public final void onPause(JSONObject value, WebView view, Object data, Activity activity) {
        branchState = (branchSeed + 79) % 128;
        sendEvent(decode("",
                TextUtils.lastIndexOf("", '0') + 23768).intern(), value, view, data, activity);
        branchState = (branchSeed + 71) % 128;
    }

    /**
     * The dispatched name is whatever J9$$ExternalSyntheticOutline0.m returns for a fresh
     * StringBuilder, a decoded prefix and eventName. The fourth dispatch argument is false here,
     * and the list keeps value, view, data and activity in that order; Arrays.asList accepts null
     * entries.
     */
    private void sendEvent(String eventName, JSONObject value, WebView view, Object data, Activity activity) {
        EventBridge.dispatch(owner,
                J9$$ExternalSyntheticOutline0.m(new StringBuilder(),
                decode("",
                10770 - MotionEvent.axisFromString("")), eventName), sync, false, Arrays.asList(value, view, data, activity));
        int next = branchSeed + 83;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int key) {
        // encoded must be non-null. A null leaves input null, and the later input.length throws
        // NullPointerException.
        char[] input = encoded != null ? encoded.toCharArray() : null;
        // The key and loop index are static fields of XorCipherState, so holding its lock stops
        // concurrent decodes from overwriting each other's key or position.
        synchronized (XorCipherState.LOCK) {
            XorCipherState.key = key;
            char[] output = new char[input.length];
            XorCipherState.index = 0;
            while (true) {
                int index = XorCipherState.index;
                if (index >= input.length) {
                    return new String(output);
                }
                // Each char is input XOR (key times index) XOR cipherKey, since multiplication
                // binds tighter than XOR. At index 0 the key term is 0, so the first char depends
                // only on the input and cipherKey.
                output[index] = (char) (input[index] ^ XorCipherState.key * index ^ cipherKey);
                XorCipherState.index++;
            }
        }
    }
}
