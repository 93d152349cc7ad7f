/*
 * Sets a TextView's font variation settings; the settings string comes first, the view second.
 */
package androidx.core.view;

import android.widget.TextView;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline1 {
    public static void m(String fontVariationSettings, TextView textView) {
        textView.setFontVariationSettings(fontVariationSettings);
    }
}
