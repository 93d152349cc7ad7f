/*
 * Returns the package name of an Icon's resource through a static call.
 */
package androidx.core.view;

import android.graphics.drawable.Icon;

public final class ViewCompat$Api28Impl$$ExternalSyntheticApiModelOutline6 {
    public static String m(Icon icon) {
        return icon.getResPackage();
    }
}
