/*
 * A Consumer that picks one of three callbacks by classId. Case 0 forwards onStart from an
 * ActivityLifecycle to a Lifecycle.Observer, case 1 hands a View to a ViewVisibilityObserver
 * helper, and any other value passes MraidExposureProperties and an MraidInteractor.Callback to an
 * MraidInteractor helper.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class ActivityLifecycle$$ExternalSyntheticLambda2 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    /**
     * The object paired with each argument, which must match the type the chosen case casts it to.
     */
    public final Object target;

    public ActivityLifecycle$$ExternalSyntheticLambda2(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Any classId other than 0 or 1 takes the default branch.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onStart((ActivityLifecycle) this.target);
                return;
            case 1:
                ViewVisibilityObserver.$r8$lambda$B4MuOg_ZkCi8x8PFd7GHE6LcTLA((ViewVisibilityObserver) this.target, (View) argument);
                return;
            default:
                MraidInteractor.$r8$lambda$enNHcWv_6nYTXoJDvwmccZ1lhO8((MraidExposureProperties) this.target, (MraidInteractor.Callback) argument);
                return;
        }
    }
}
