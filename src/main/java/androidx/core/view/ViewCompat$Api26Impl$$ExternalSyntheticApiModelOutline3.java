/*
 * Turns on uniform auto-sizing for a TextView, stepping between the given minimum and maximum text
 * sizes by the given granularity.
 */
package androidx.core.view;

import android.util.TypedValue;
import android.widget.TextView;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline3 {
    public static void m(TextView textView, int minTextSize, int maxTextSize, int stepGranularity) {
        // All three sizes are pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, stepGranularity, TypedValue.COMPLEX_UNIT_PX);
    }
}
