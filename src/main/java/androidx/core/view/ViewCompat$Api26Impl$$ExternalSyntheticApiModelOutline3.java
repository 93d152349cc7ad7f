package androidx.core.view;

import android.widget.TextView;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline3 {
    public static void m(TextView textView, int minTextSize, int maxTextSize, int stepGranularity) {
        // The trailing 0 is TypedValue.COMPLEX_UNIT_PX, so all three sizes are pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, stepGranularity, 0);
    }
}
