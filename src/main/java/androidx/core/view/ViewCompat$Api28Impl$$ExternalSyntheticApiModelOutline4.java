/*
 * Returns the Uri an Icon points to, through a static call.
 */
package androidx.core.view;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class ViewCompat$Api28Impl$$ExternalSyntheticApiModelOutline4 {
    public static Uri m(Icon icon) {
        return icon.getUri();
    }
}
