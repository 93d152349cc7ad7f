/*
 * A Consumer with two callbacks chosen by classId. Case 0 forwards onStop from an
 * AndroidXLifecycle to a Lifecycle.Observer. Any other value hands the stored String to the
 * Consumer argument, so here the target is the value and the argument is the callback.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;

public final class AndroidXLifecycle$$ExternalSyntheticLambda0 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    public final Object target;

    public AndroidXLifecycle$$ExternalSyntheticLambda0(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // For any classId but 0 the target must be a String, or the cast in the default branch
        // throws.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onStop((AndroidXLifecycle) this.target);
                return;
            default:
                ((Consumer) argument).accept((String) this.target);
                return;
        }
    }
}
