/*
 * Builds an event JSON from owner.ﻛ and puts the array under a key built by ｋ. It then queues an
 * ah$3$2 through t.ﻐ to pass the event to listener ﻐ. The parity of a counter picks which flags go
 * to ﻛ: true, true or false, false.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ah$3 extends ir {

    private static int ﱟ = 1;
    private static int ﱡ;
    private static long ﾇ = -5029551146765390489L;
    private ah owner;
    private boolean useCache;
    private JSONArray array;
    final ah.a ﻐ;

    public ah$3(ah owner, boolean useCache, JSONArray array, ah.a listener) {
        this.owner = owner;
        this.useCache = useCache;
        this.array = array;
        this.ﻐ = listener;
    }

    @Override
    public final void ﾒ() throws Exception {
        // For example, ﱡ = 0 gives counter 19. That is odd, so the else branch runs, ﱟ becomes 19
        // and ﻛ gets false, false.
        int counter = ﱡ + 19;
        ﱟ = counter % 128;
        JSONObject event;
        String key;
        if (counter % 2 == 0) {
            event = owner.ﻛ(null, useCache, true, true);
            float maxVolume = AudioTrack.getMaxVolume();
            key = ｋ("", 34758 >>> (maxVolume > 1.0F ? 1 : (maxVolume == 1.0F ? 0 : -1))).intern();
        } else {
            event = owner.ﻛ(null, useCache, false, false);
            float maxVolume = AudioTrack.getMaxVolume();
            // The seed is 34758 plus the sign of the max volume, so a positive volume gives 34759.
            key = ｋ("", (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) + 34758).intern();
        }

        // If put fails, k.ﾒ logs the error and the event is still delivered, without the array.
        try {
            event.put(key, array);
        } catch (JSONException ex) {
            k.ﾒ(ｋ("", TextUtils.indexOf("", "", 0) + 53731).intern(),
                    ｋ("", 62482 - ExpandableListView.getPackedPositionChild(0L)).intern(), ex);
        }

        // Delivery goes to t.ﻐ as a separate task rather than calling the listener here.
        t.ﻐ(new ah$3$2(this, event));
    }

    // Decodes an obfuscated string by XOR with a position-dependent key.
    private static String ｋ(String str, int key) {
        char[] chars = str != null ? str.toCharArray() : null;
        // The lock on f.ﾒ keeps calls from mixing up the shared static key f.ﻐ and index f.ﾇ.
        synchronized(f.ﾒ) {
            f.ﻐ = key;
            char[] decoded = new char[chars.length];

            for(f.ﾇ = 0; f.ﾇ < chars.length; ++f.ﾇ) {
                // Each char is XORed with key times its index and with the static ﾇ.
                decoded[f.ﾇ] = (char)(chars[f.ﾇ] ^ f.ﻐ * f.ﾇ ^ ﾇ);
            }

            return new String(decoded);
        }
    }
}
