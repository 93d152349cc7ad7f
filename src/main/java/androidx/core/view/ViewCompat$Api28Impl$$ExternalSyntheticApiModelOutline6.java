package androidx.core.view;

import android.graphics.drawable.Icon;

public final class ViewCompat$Api28Impl$$ExternalSyntheticApiModelOutline6 {
    public static String m(Icon icon) {
        String resPackage;
        // This is valid only for resource icons; other types throw IllegalStateException.
        resPackage = icon.getResPackage();
        return resPackage;
    }
}
