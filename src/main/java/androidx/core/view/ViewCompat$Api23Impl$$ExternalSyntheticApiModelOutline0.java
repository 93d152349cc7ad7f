/*
 * Static overloads setting a view's scroll indicators or a drawable's layout direction; the View
 * overload takes its view second.
 */
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompat$Api23Impl$$ExternalSyntheticApiModelOutline0 {
    public static void m(int indicators, View view) {
        view.setScrollIndicators(indicators);
    }

    public static void m(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }
}
