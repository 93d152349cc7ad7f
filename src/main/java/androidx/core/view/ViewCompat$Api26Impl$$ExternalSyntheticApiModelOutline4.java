/*
 * Static overloads that set a view's next forward keyboard-navigation cluster id, or make a
 * TextView auto-size only to the listed preset sizes.
 */
package androidx.core.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline4 {
    public static void m(int nextClusterForwardId, View view) {
        view.setNextClusterForwardId(nextClusterForwardId);
    }

    public static void m(TextView textView, int[] presetSizes) {
        // The preset sizes are pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
    }
}
