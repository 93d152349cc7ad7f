/*
 * Turns activity lifecycle callbacks into named EventBridge events. Most callbacks first ask
 * EventBridge.matchesFilter whether the activity is wanted, then decode an event name with one of
 * two local decoders. They pass it to sendEvent with the activity, plus the Bundle for the
 * state-carrying callbacks. sendEvent dispatches each event twice: once immediately with the third
 * dispatch flag true, then with it false from an EventBridge$6$5 task posted through ThreadHelper,
 * which re-enters through the static forwardEvent. The static counters are shared by every
 * instance and choose some decode keys by parity.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.navigation.NavGraph$$ExternalSyntheticOutline0;

import com.ironsource.J9$$ExternalSyntheticOutline0;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class EventBridge$6 extends ActivityLifecycleAdapter {

    // Counters driving the obfuscator's opaque branches.
    private static int branchSeed = 1;
    private static int branchState;

    private EventBridge owner;
    /**
     * Passed with each activity to EventBridge.matchesFilter. Every callback except
     * onActivityCreatedEvent and onActivityRecreated sends nothing when it rejects the activity.
     */
    private List filters;

    public EventBridge$6(EventBridge owner, List filters) {
        this.owner = owner;
        this.filters = filters;
    }
    
    /**
     * Sends only for accepted activities. The list holds the activity and the saved-state Bundle,
     * which Android passes as null when the activity is not being re-created.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (EventBridge.matchesFilter(activity, filters)) {
            branchSeed = (branchState + 95) % 128;
            sendLifecycleEvent(decode("",
                    16 - TextUtils.lastIndexOf("", '0', 0),
                    (byte) (46 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))).intern(), activity, savedInstanceState);
            branchState = (branchSeed + 73) % 128;
        }
    }
    
    /**
     * Both parity paths compute the filter result and send the same decoded event, and only for an
     * accepted activity. The list holds just the activity.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        int next = branchState + 89;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            boolean matches = EventBridge.matchesFilter(activity, filters);
            int trap = 64 / 0;
            if (matches) {
                sendActivityEvent(decryptString("",
                        (char) (TextUtils.lastIndexOf("", '0') + 29985), "",
                        AndroidCharacter.getMirror('0') - 480198943, "").intern(), activity);
            }
        } else if (EventBridge.matchesFilter(activity, filters)) {
            sendActivityEvent(decryptString("",
                    (char) (TextUtils.lastIndexOf("", '0') + 29985), "",
                    AndroidCharacter.getMirror('0') - 480198943, "").intern(), activity);
        }
        int after = branchSeed + 111;
        branchState = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }
    
    /**
     * A rejected activity returns before any key is built. Otherwise the parity of branchState +
     * 37 chooses the decode length and byte offset. Length fixes the number of chars in the
     * decoded name.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        int next = branchState + 47;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            boolean matches = EventBridge.matchesFilter(activity, filters);
            int trap = 27 / 0;
            if (!matches) {
                return;
            }
        } else if (!EventBridge.matchesFilter(activity, filters)) {
            return;
        }
        int after = branchState + 37;
        branchSeed = after % 128;
        int length;
        int offset;
        if (after % 2 == 0) {
            length = (ViewConfiguration.getFadingEdgeLength() << 15) + 123;
            offset = 87 >>> View.resolveSize(1, 0);
        } else {
            length = 16 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            offset = 44 - View.resolveSize(0, 0);
        }
        sendActivityEvent(decode("", length, (byte) offset).intern(), activity);
        branchSeed = (branchState + 89) % 128;
    }
    
    /**
     * Sends a one-element activity event only when the filter accepts the activity, using the same
     * decryptString key on either parity path.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        int next = branchSeed + 19;
        branchState = next % 128;
        if (next % 2 != 0) {
            boolean matches = EventBridge.matchesFilter(activity, filters);
            int trap = 94 / 0;
            if (matches) {
                sendActivityEvent(decryptString("",
                        (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 58341), "",
                        View.MeasureSpec.makeMeasureSpec(0, 0) - 1081474287, "").intern(), activity);
            }
        } else if (EventBridge.matchesFilter(activity, filters)) {
            sendActivityEvent(decryptString("",
                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 58341), "",
                    View.MeasureSpec.makeMeasureSpec(0, 0) - 1081474287, "").intern(), activity);
        }
        branchState = (branchSeed + 67) % 128;
    }
    
    /**
     * Sends a lifecycle event with the activity and the outState Bundle, for accepted activities
     * only.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        branchState = (branchSeed + 79) % 128;
        if (EventBridge.matchesFilter(activity, filters)) {
            branchState = (branchSeed + 93) % 128;
            int length = 27 - (ViewConfiguration.getTapTimeout() >> 16);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            sendLifecycleEvent(decode("",
                    length, (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 123)).intern(),
                    activity, outState);
            branchSeed = (branchState + 119) % 128;
        }
    }
    
    /**
     * Sends for accepted activities. branchState is updated whether or not anything was sent.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        branchSeed = (branchState + 5) % 128;
        if (EventBridge.matchesFilter(activity, filters)) {
            branchSeed = (branchState + 53) % 128;
            sendActivityEvent(decode("",
                    View.combineMeasuredStates(0, 0) + 17,
                    (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 44)).intern(), activity);
        }
        branchState = (branchSeed + 55) % 128;
    }
    
    /**
     * The key's first part adds the sign of elapsedRealtime to 7996. Both parity paths use the
     * same formula and send only when the filter accepts the activity.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        int next = branchSeed + 83;
        branchState = next % 128;
        if (next % 2 != 0) {
            boolean matches = EventBridge.matchesFilter(activity, filters);
            int trap = 88 / 0;
            if (matches) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                sendActivityEvent(decryptString("",
                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7996),
                        "", 1332154649 - MotionEvent.axisFromString(""),
                        "").intern(), activity);
            }
        } else if (EventBridge.matchesFilter(activity, filters)) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            sendActivityEvent(decryptString("",
                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7996),
                    "", 1332154649 - MotionEvent.axisFromString(""), "")
                    .intern(), activity);
        }
        branchState = (branchSeed + 95) % 128;
    }

    /**
     * Sends without consulting filters. The seed char is the same on both paths; only the shift
     * subtracted from -192277445 depends on parity.
     */
    @Override
    public final void onActivityCreatedEvent(Activity activity) {
        int next = branchState + 67;
        branchSeed = next % 128;
        char seed;
        int shift;
        if (next % 2 == 0) {
            float complexToFloat = TypedValue.complexToFloat(0);
            seed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            shift = ViewConfiguration.getJumpTapTimeout() - 90;
        } else {
            float complexToFloat = TypedValue.complexToFloat(0);
            seed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            shift = ViewConfiguration.getJumpTapTimeout() >> 16;
        }
        sendActivityEvent(decryptString("",
                seed, "", -192277445 - shift, "").intern(), activity);
    }

    /**
     * Also ignores filters. Both key parts come from the sign of a separate
     * SystemClock.uptimeMillis() reading.
     */
    @Override
    public final void onActivityRecreated(Activity activity) {
        branchState = (branchSeed + 1) % 128;
        long uptimeMillis = SystemClock.uptimeMillis();
        long laterUptimeMillis = SystemClock.uptimeMillis();
        sendActivityEvent(decryptString("",
                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1), "",
                -1126885650 - (laterUptimeMillis < 0L ? -1 : laterUptimeMillis == 0L ? 0 : 1), "")
                .intern(), activity);
        int next = branchState + 59;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Static entry used by EventBridge$6$5 to reach the private sendEventInternal with the third
     * dispatch flag false.
     */
    public static void forwardEvent(EventBridge$6 listener, String name, List params) {
        int next = branchSeed + 87;
        branchState = next % 128;
        listener.sendEventInternal(name, false, params);
        branchSeed = (branchState + 63) % 128;
    }

    /**
     * Wraps the activity alone in a one-element list for sendEvent.
     */
    private void sendActivityEvent(String event, Activity activity) {
        branchSeed = (branchState + 83) % 128;
        sendEvent(event, Collections.singletonList(activity));
        branchState = (branchSeed + 63) % 128;
    }

    /**
     * Sends the activity and Bundle as a two-element list. Arrays.asList keeps a null Bundle as a
     * null entry.
     */
    private void sendLifecycleEvent(String event, Activity activity, Bundle savedInstanceState) {
        branchState = (branchSeed + 93) % 128;
        sendEvent(event, Arrays.asList(activity, savedInstanceState));
        int next = branchSeed + 63;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 39 / 0;
        }
    }

    /**
     * The order matters: the immediate dispatch with the flag true happens before the deferred one
     * is even posted. If it throws, no deferred copy is sent.
     */
    private void sendEvent(String event, List<Object> params) {
        sendEventInternal(event, true, params);
        // The posted task keeps the same name and list references and later calls forwardEvent,
        // which dispatches with the flag false.
        ThreadHelper.post(new EventBridge$6$5(this, event, params));
        int next = branchSeed + 95;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * The dispatched name is whatever J9$$ExternalSyntheticOutline0.m returns for a fresh
     * StringBuilder, a decoded prefix and event. The fourth dispatch argument is false.
     */
    private void sendEventInternal(String event, boolean sync, List<Object> params) {
        EventBridge.dispatch(owner,
                J9$$ExternalSyntheticOutline0.m(new StringBuilder(),
                decode("",
                TextUtils.getOffsetBefore("", 0) + 18, (byte) (34 - TextUtils.indexOf("", "", 0))), event), sync, false, params);
        int next = branchState + 83;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 36 / 0;
        }
    }

    /**
     * Lookup grid for decode, indexed as row * divisor + column.
     */
    private static char[] table = {};


    /**
     * Grid width. decode splits each char into a quotient (row) and remainder (column) by this
     * value.
     */
    private static char divisor = 5;


    // Decodes an obfuscated string constant.
    private static String decode(String code, int length, byte offset) {
        // code must be non-null, and its length must reach the requested length.
        char[] input = code != null ? code.toCharArray() : null;
        // decode's working values are static fields of Constants, so the lock keeps concurrent
        // decodes from overwriting them.
        synchronized (Constants.LOCK) {
            char[] tab = table;
            char div = divisor;
            char[] result = new char[length];
            if ((length % 2) != 0) {
                // The index is evaluated before the right side, so with length 17, result[16] gets
                // input[16] minus offset, and pairs are then processed over the first 16 chars.
                result[--length] = (char) (input[length] - offset);
            }
            // Chars are handled in pairs, so a length below 2 leaves only the odd-char step.
            if (length > 1) {
                Constants.index = 0;
                while (Constants.index < length) {
                    Constants.charA = input[Constants.index];
                    Constants.charB = input[Constants.index + 1];
                    // Identical pair chars skip the grid and are each shifted down by offset.
                    if (Constants.charA == Constants.charB) {
                        result[Constants.index] = (char) (Constants.charA - offset);
                        result[Constants.index + 1] = (char) (Constants.charB - offset);
                    } else {
                        // With divisor 5, char 12 becomes row 2, column 2, which maps back to
                        // index 2 * 5 + 2 = 12.
                        Constants.quotA = Constants.charA / div;
                        Constants.remA = Constants.charA % div;
                        Constants.quotB = Constants.charB / div;
                        Constants.remB = Constants.charB % div;
                        // Same column: both rows are moved by the
                        // NavGraph$$ExternalSyntheticOutline0.m$3 helper before lookup, and the
                        // column is kept.
                        if (Constants.remA == Constants.remB) {
                            Constants.quotA = NavGraph$$ExternalSyntheticOutline0.m$3(Constants.quotA, div, 1, div);
                            Constants.quotB = NavGraph$$ExternalSyntheticOutline0.m$3(Constants.quotB, div, 1, div);
                            result[Constants.index] = tab[(Constants.quotA * div) + Constants.remA];
                            result[Constants.index + 1] = tab[(Constants.quotB * div) + Constants.remB];
                        } else if (Constants.quotA == Constants.quotB) {
                            // Same row: both columns are moved by the helper instead, and the row
                            // is kept.
                            Constants.remA = NavGraph$$ExternalSyntheticOutline0.m$3(Constants.remA, div, 1, div);
                            Constants.remB = NavGraph$$ExternalSyntheticOutline0.m$3(Constants.remB, div, 1, div);
                            result[Constants.index] = tab[(Constants.quotA * div) + Constants.remA];
                            result[Constants.index + 1] = tab[(Constants.quotB * div) + Constants.remB];
                        } else {
                            // Different row and column: the columns are swapped. Chars 7 (row 1,
                            // col 2) and 13 (row 2, col 3) read tab[8] and tab[12].
                            result[Constants.index] = tab[(Constants.quotA * div) + Constants.remB];
                            result[Constants.index + 1] = tab[(Constants.quotB * div) + Constants.remA];
                        }
                    }
                    Constants.index += 2;
                }
            }
            return new String(result);
        }
    }

    /**
     * XORed, with charKey and keySeed, into every char decryptString produces.
     */
    private static int intKey = 0;

    private static char charKey;

    /**
     * Long XOR term; only its low 16 bits survive the char cast.
     */
    private static long keySeed = -7895666258947269960L;


    // Decodes an obfuscated string constant.
    private static String decryptString(String encryptedText, char keyPart1, String encodingKey, int keyPart2, String seedText) {
        // All three strings must be non-null. Each step indexes positions 0 to 3 of both key
        // arrays, so seedText and encodingKey need at least four chars.
        char[] seedChars = seedText != null ? seedText.toCharArray() : null;
        char[] encodingKeyChars = encodingKey != null ? encodingKey.toCharArray() : null;
        char[] encryptedTextChars = encryptedText != null ? encryptedText.toCharArray() : null;
        // The loop index and carry are static fields of Cipher, so the lock keeps concurrent
        // decryptions apart.
        synchronized (Cipher.LOCK) {
            char[] keys = seedChars.clone();
            char[] keys2 = encodingKeyChars.clone();
            // keyPart1 is folded into keys[0] and keyPart2 into keys2[2]. These are exactly the
            // slots step 0 reads (index % 4 = 0, keyIndex3 = 2).
            keys[0] = (char) (keyPart1 ^ keys[0]);
            keys2[2] += (char) keyPart2;
            int length = encryptedTextChars.length;
            char[] plainTextChars = new char[length];
            Cipher.index = 0;

            while (true) {
                int index = Cipher.index;
                if (index >= length) {
                    return new String(plainTextChars);
                }
                // keyIndex4 is (index + 3) % 4, which equals the next step's keyIndex3. So the
                // keys2 slot written this step becomes the next step's carryIn.
                int keyIndex3 = (index + 2) % 4;
                int keyIndex4 = (index + 3) % 4;
                int mixed = keys[index % 4] * 32718;
                char carryIn = keys2[keyIndex3];
                // Multiply-with-carry step: the low part modulo 65535 becomes this step's
                // keystream char and replaces keys[keyIndex4].
                char carry = (char) ((mixed + carryIn) % 65535);
                Cipher.carry = carry;
                // Reads keys[keyIndex4] before the next line overwrites it. Swapping the two lines
                // would feed the new carry into the high part.
                keys2[keyIndex4] = (char) ((keys[keyIndex4] * 32718 + carryIn) / 65535);
                keys[keyIndex4] = carry;
                int current = Cipher.index;
                // The plain char is the keystream XOR the cipher char XOR the three static keys,
                // cut to 16 bits.
                plainTextChars[current] = (char) (carry ^ encryptedTextChars[current] ^ keySeed ^ intKey ^ charKey);
                Cipher.index = current + 1;
            }
        }
    }


}
