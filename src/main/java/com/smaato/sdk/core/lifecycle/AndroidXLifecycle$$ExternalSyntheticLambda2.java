/*
 * A Consumer with two callbacks chosen by classId. Case 0 forwards onResume from an
 * AndroidXLifecycle to a Lifecycle.Observer. Any other value passes an MraidInteractor and an
 * MraidInteractor.Callback to an interactor helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class AndroidXLifecycle$$ExternalSyntheticLambda2 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    public final Object target;

    public AndroidXLifecycle$$ExternalSyntheticLambda2(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Every classId but 0 reaches the default branch, so the target must then be an
        // MraidInteractor.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onResume((AndroidXLifecycle) this.target);
                return;
            default:
                MraidInteractor.$r8$lambda$tnPlDQzuJYjQpfnZ_OK7WtNc_9g((MraidInteractor) this.target, (MraidInteractor.Callback) argument);
                return;
        }
    }
}
