/*
 * A Consumer that picks one of three callbacks by classId. Case 0 forwards onPause from an
 * AndroidXLifecycle to a Lifecycle.Observer, case 1 gives a String to a SmaatoSdkViewModel helper,
 * and any other value passes an MraidInteractor and a callback to an interactor helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class AndroidXLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    /**
     * Captured by the constructor below and cast according to classId when accept runs.
     */
    public final Object target;

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Any classId other than 0 or 1 takes the default branch.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onPause((AndroidXLifecycle) this.target);
                return;
            case 1:
                SmaatoSdkViewModel.$r8$lambda$a9Fqbvyt90rhKnLTP_I9TfSAf9g((SmaatoSdkViewModel) this.target, (String) argument);
                return;
            default:
                MraidInteractor.$r8$lambda$fuXpAmdoO4X5K9TCX8LHWoYY1To((MraidInteractor) this.target, (MraidInteractor.Callback) argument);
                return;
        }
    }

    public AndroidXLifecycle$$ExternalSyntheticLambda1(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }
}
