/*
 * Returns the type constant of an Icon through a static call.
 */
package androidx.core.view;

import android.graphics.drawable.Icon;

public final class ViewCompat$Api28Impl$$ExternalSyntheticApiModelOutline5 {
    public static int m(Icon icon) {
        return icon.getType();
    }
}
