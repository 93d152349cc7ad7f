package com.ironsource.adqualitysdk.sdk.i;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import java.util.Map;

public final class aj {

    private static int ﻐ = 1;
    private static int ｋ;
    private static char ﾒ = '\u0004';
    private static char[] ﻛ = {};

    public static boolean ﻐ(String value) {
        ｋ = (ﻐ + 123) % 128;
        boolean match = ﾒ("", Drawable.resolveOpacity(0, 0) + 13, (byte)(87 - android.os.Process.getGidForName(""))).intern().equals(value);
        ｋ = (ﻐ + 103) % 128;
        return match;
    }

    public static boolean ｋ(String keyA, String keyB) {
        if (kc.ﻐ(keyA, 64)) {
            ｋ = (ﻐ + 79) % 128;
            if (kc.ﻐ(keyB, 64)) {
                int counter = ﻐ + 83;
                ｋ = counter % 128;
                if (counter % 2 != 0) {
                    int result = 33 / 0;
                }
                return true;
            }
        }

        return false;
    }

    public static boolean ﾇ(Map<String, String> map, String extra) {
        int counter = ｋ + 95;
        ﻐ = counter % 128;
        if (counter % 2 == 0) {
            boolean containsKey = map.containsKey(extra);
            int result = 22 / 0;
            if (containsKey) {
                ｋ = (ﻐ + 123) % 128;
                return false;
            }
        } else if (map.containsKey(extra)) {
            ｋ = (ﻐ + 123) % 128;
            return false;
        }
        return map.size() >= (ﾇ(map) ? 1 : 0) + 5;
    }

    // Decodes an obfuscated string with a digraph substitution table.
    private static String ﾒ(String str, int resultLength, byte key) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized(g.ﱟ) {
            char[] cipherTable = ﻛ;
            char tableRowLen = ﾒ;
            char[] result = new char[resultLength];
            int pairedLength = resultLength;
            if (resultLength % 2 != 0) {
                --pairedLength;
                result[pairedLength] = (char)(chars[pairedLength] - key);
            }

            if (pairedLength > 1) {
                for(g.ﾇ = 0; g.ﾇ < pairedLength; g.ﾇ += 2) {
                    g.ｋ = chars[g.ﾇ];
                    g.ﻐ = chars[g.ﾇ + 1];
                    if (g.ｋ == g.ﻐ) {
                        result[g.ﾇ] = (char)(g.ｋ - key);
                        result[g.ﾇ + 1] = (char)(g.ﻐ - key);
                    } else {
                        g.ﻛ = g.ｋ / tableRowLen;
                        g.ﱡ = g.ｋ % tableRowLen;
                        g.ﾒ = g.ﻐ / tableRowLen;
                        g.ﮐ = g.ﻐ % tableRowLen;
                        if (g.ﱡ == g.ﮐ) {
                            g.ﻛ = (g.ﻛ + tableRowLen - 1) % tableRowLen;
                            g.ﾒ = (g.ﾒ + tableRowLen - 1) % tableRowLen;
                            result[g.ﾇ] = cipherTable[g.ﻛ * tableRowLen + g.ﱡ];
                            result[g.ﾇ + 1] = cipherTable[g.ﾒ * tableRowLen + g.ﮐ];
                        } else if (g.ﻛ == g.ﾒ) {
                            g.ﱡ = (g.ﱡ + tableRowLen - 1) % tableRowLen;
                            g.ﮐ = (g.ﮐ + tableRowLen - 1) % tableRowLen;
                            result[g.ﾇ] = cipherTable[g.ﻛ * tableRowLen + g.ﱡ];
                            result[g.ﾇ + 1] = cipherTable[g.ﾒ * tableRowLen + g.ﮐ];
                        } else {
                            result[g.ﾇ] = cipherTable[g.ﻛ * tableRowLen + g.ﮐ];
                            result[g.ﾇ + 1] = cipherTable[g.ﾒ * tableRowLen + g.ﱡ];
                        }
                    }
                }
            }

            return new String(result);
        }
    }

    private static boolean ﾇ(Map<String, String> map) {
        ﻐ = (ｋ + 19) % 128;
        boolean containsKey = map.containsKey(ﾒ("", Color.rgb(0, 0, 0) + 16777229, (byte)(88 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern());
        int counter = ｋ + 33;
        ﻐ = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        } else {
            return containsKey;
        }
    }
}
