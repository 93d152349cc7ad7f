package androidx.core.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline7 {
    public static Intent m(Context context, IntentFilter intentFilter) {
        // A null receiver only returns the current matching sticky broadcast, or null. Flag 4 is
        // RECEIVER_NOT_EXPORTED.
        return context.registerReceiver(null, intentFilter, 4);
    }

    public static void m(int mode, View view) {
        view.setImportantForAutofill(mode);
    }
}
