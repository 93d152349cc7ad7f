/*
 * Sends accept to one of three targets by classId. Case 0 delivers a start event from a
 * LifecycleAdapter to the observer. Case 1 passes the captured string and a BiConsumer argument to
 * MraidJsMethods. Any other id reports an AUTO_REDIRECT violation to a rich media callback.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class LifecycleAdapter$$ExternalSyntheticLambda3 implements Consumer {
    public final int classId;
    public final Object captured;

    public LifecycleAdapter$$ExternalSyntheticLambda3(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                LifecycleAdapter.$r8$lambda$xd9HKEh6xdtwNwvywVkR4TV4Pik((LifecycleAdapter) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidJsMethods.$r8$lambda$kTnFHp_yKRoPRLo1PnmCsRIsC3g((String) this.captured, (BiConsumer) obj);
                return;
            default:
                ((RichMediaWebView.Callback) obj).onAdViolation("AUTO_REDIRECT", (String) this.captured);
                return;
        }
    }
}
