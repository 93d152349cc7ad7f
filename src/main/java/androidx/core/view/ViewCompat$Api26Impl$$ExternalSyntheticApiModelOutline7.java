package androidx.core.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

public final class ViewCompat$Api26Impl$$ExternalSyntheticApiModelOutline7 {
    public static Intent m(Context context, IntentFilter intentFilter) {
        // A null receiver only returns the current matching sticky broadcast, or null.
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void m(int mode, View view) {
        view.setImportantForAutofill(mode);
    }
}
