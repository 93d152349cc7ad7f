/*
 * Returns the resource id of an Icon through a static call.
 */
package androidx.core.view;

import android.graphics.drawable.Icon;

public final class ViewCompat$Api28Impl$$ExternalSyntheticApiModelOutline3 {
    public static int m(Icon icon) {
        return icon.getResId();
    }
}
