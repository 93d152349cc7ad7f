/*
 * Converts gesture callbacks on a view within an activity into named EventBridge events. The
 * untyped handle* entry points cast to View and Activity and call an on* method whose name differs
 * from theirs. Each on* method decodes an event suffix, sometimes choosing the key by the parity
 * of a static counter. sendEvent then dispatches it with a decoded prefix, the construction-time
 * sync flag, and a four-slot list of value, view, event and activity. Its decode uses the block
 * state in BlockCipherState rather than the per-character XOR used by the web-view listeners.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.J9$$ExternalSyntheticOutline0;

import java.util.Arrays;

import org.json.JSONObject;

final class EventBridge$14 extends ViewActivityListener {

    // Counters driving the obfuscator's opaque branches.
    private static int branchState;
    private static int branchSeed = 1;
    /**
     * Long XOR term used by decode, multiplied by each char's position before mixing.
     */
    private static long cipherKey = 181509955685428323L;
    /**
     * Bridge passed to every dispatch from sendEvent.
     */
    private EventBridge owner;
    /**
     * Third argument to dispatch for every event this listener sends.
     */
    private boolean sync;

    public EventBridge$14(EventBridge owner, boolean sync) {
        this.owner = owner;
        this.sync = sync;
    }

    /**
     * Load maps to onSwipe, close to onScroll, stop to onDoubleTap, pause to onTap and start to
     * onPress. The casts to View and Activity throw ClassCastException on other non-null types.
     */
    @Override
    public final void handleLoad(JSONObject value, Object view, Object activity) {
        branchState = (branchSeed + 125) % 128;
        onSwipe(value, (View) view, (Activity) activity);
        int next = branchSeed + 29;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void handleClose(JSONObject value, Object view, Object activity) {
        int next = branchSeed + 19;
        branchState = next % 128;
        int parity = next % 2;
        onScroll(value, (View) view, (Activity) activity);
        if (parity != 0) {
            throw null;
        }
        branchSeed = (branchState + 87) % 128;
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object activity) {
        int next = branchSeed + 117;
        branchState = next % 128;
        int parity = next % 2;
        onDoubleTap(value, (View) view, (Activity) activity);
        if (parity != 0) {
            throw null;
        }
        int after = branchSeed + 83;
        branchState = after % 128;
        if (after % 2 != 0) {
            int trap = 97 / 0;
        }
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object activity) {
        int next = branchSeed + 47;
        branchState = next % 128;
        int parity = next % 2;
        onTap(value, (View) view, (Activity) activity);
        if (parity != 0) {
            throw null;
        }
        int after = branchSeed + 17;
        branchState = after % 128;
        if (after % 2 != 0) {
            int trap = 79 / 0;
        }
    }

    @Override
    public final void handleStart(JSONObject value, Object view, Object activity) {
        branchSeed = (branchState + 13) % 128;
        onPress(value, (View) view, (Activity) activity);
        int next = branchSeed + 69;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 92 / 0;
        }
    }

    /**
     * The four-argument mapping differs: start goes to onPress, pause to onDoubleTap and stop to
     * onTap. In each case the event object is passed through uncast.
     */
    @Override
    public final void handleStart(JSONObject value, Object view, Object event, Object activity) {
        int next = branchSeed + 67;
        branchState = next % 128;
        int parity = next % 2;
        onPress(value, (View) view, event, (Activity) activity);
        if (parity != 0) {
            int trap = 53 / 0;
        }
    }

    @Override
    public final void handlePause(JSONObject value, Object view, Object event, Object activity) {
        int next = branchSeed + 41;
        branchState = next % 128;
        int parity = next % 2;
        onDoubleTap(value, (View) view, event, (Activity) activity);
        if (parity != 0) {
            int trap = 16 / 0;
        }
        int after = branchState + 55;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            int trap = 83 / 0;
        }
    }

    @Override
    public final void handleStop(JSONObject value, Object view, Object event, Object activity) {
        branchSeed = (branchState + 95) % 128;
        onTap(value, (View) view, event, (Activity) activity);
        int next = branchState + 119;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Sends a press with a null event slot. The key is built from the maximum drawing-cache size
     * and ignores the counters.
     */
    @Override
    public final void onPress(JSONObject value, View view, Activity activity) {
        branchSeed = (branchState + 95) % 128;
        sendEvent(decode("",
                1 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern(), value, view, null, activity);
        int next = branchSeed + 9;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * The key is the sign of SystemClock.elapsedRealtime() (-1, 0 or 1), so it does not depend on
     * the counters.
     */
    @Override
    public final void onTap(JSONObject value, View view, Activity activity) {
        branchSeed = (branchState + 11) % 128;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        sendEvent(decode("",
                elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1).intern(), value, view, null, activity);
        branchState = (branchSeed + 73) % 128;
    }

    /**
     * The key is 1 minus the sign of the packed position for group 0. The same formula is used by
     * the four-argument onPress.
     */
    @Override
    public final void onDoubleTap(JSONObject value, View view, Activity activity) {
        branchSeed = (branchState + 15) % 128;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        sendEvent(decode("",
                1 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(), value, view,
                null, activity);
        int next = branchState + 29;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * The parity of branchState + 121 picks between two key formulas built on
     * TextUtils.getCapsMode.
     */
    @Override
    public final void onSwipe(JSONObject value, View view, Activity activity) {
        int next = branchState + 121;
        branchSeed = next % 128;
        sendEvent((next % 2 == 0
                ? decode("",
                0 % TextUtils.getCapsMode("", 0, 1))
                : decode("",
                1 - TextUtils.getCapsMode("", 0, 0))).intern(), value, view, null, activity);
        int after = branchSeed + 81;
        branchState = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * The parity of branchSeed + 89 picks between a remainder form and a sum form built on the
     * scroll default delay.
     */
    @Override
    public final void onScroll(JSONObject value, View view, Activity activity) {
        int next = branchSeed + 89;
        branchState = next % 128;
        sendEvent((next % 2 != 0
                ? decode("",
                0 % (ViewConfiguration.getScrollDefaultDelay() << 9))
                : decode("",
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1)).intern(), value, view, null, activity);
        branchSeed = (branchState + 61) % 128;
    }

    /**
     * Unlike the three-argument onPress, this sends the caller's event object in the third list
     * slot.
     */
    @Override
    public final void onPress(JSONObject value, View view, Object event, Activity activity) {
        branchState = (branchSeed + 55) % 128;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        sendEvent(decode("",
                1 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(), value, view,
                event, activity);
        int next = branchState + 73;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Sends a tap with the caller's event object. The key depends on neither counter.
     */
    @Override
    public final void onTap(JSONObject value, View view, Object event, Activity activity) {
        branchState = (branchSeed + 65) % 128;
        sendEvent(decode("",
                AndroidCharacter.getMirror('0') - 47).intern(), value, view, event, activity);
        branchSeed = (branchState + 123) % 128;
    }

    /**
     * Sends a double tap with the event object, then advances branchState from the updated
     * branchSeed.
     */
    @Override
    public final void onDoubleTap(JSONObject value, View view, Object event, Activity activity) {
        branchSeed = (branchState + 23) % 128;
        sendEvent(decode("",
                1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(), value, view, event, activity);
        int next = branchSeed + 107;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * The dispatched name is whatever J9$$ExternalSyntheticOutline0.m returns for a fresh
     * StringBuilder, a decoded prefix and eventName. The fourth dispatch argument is false.
     */
    private void sendEvent(String eventName, JSONObject value, View view, Object event, Activity activity) {
        EventBridge.dispatch(owner,
                J9$$ExternalSyntheticOutline0.m(new StringBuilder(),
                decode("",
                1 - View.MeasureSpec.getMode(0)), eventName), sync, false, Arrays.asList(value, view, event, activity));
        branchSeed = (branchState + 59) % 128;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int key) {
        // encoded must be non-null whenever BlockCipherState.prepare needs the characters.
        char[] input = encoded != null ? encoded.toCharArray() : null;
        // The loop index and offset are static fields of BlockCipherState, so the lock keeps
        // concurrent decodes from mixing positions.
        synchronized (BlockCipherState.LOCK) {
            char[] output = BlockCipherState.prepare(cipherKey, input, key);
            // The loop starts at 4 because the first four chars of the prepared array act as a key
            // block. They are read but never rewritten, and they are dropped from the returned
            // string.
            BlockCipherState.index = 4;
            while (true) {
                int index = BlockCipherState.index;
                if (index >= output.length) {
                    return new String(output, 4, output.length - 4);
                }
                int position = BlockCipherState.offset = index - 4;
                // Each char from index 4 on is XORed with one key-block char chosen by index mod
                // 4, and with its zero-based position times cipherKey. For index 9, position is 5,
                // so it mixes output[1] and 5 times cipherKey.
                output[index] = (char) (output[index] ^ output[index % 4] ^ position * cipherKey);
                index++;
                BlockCipherState.index = index;
            }
        }
    }
}
