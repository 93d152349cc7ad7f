/*
 * Sends accept to one of three targets by classId. Case 0 delivers a pause event from a
 * LifecycleAdapter to the observer. Case 1 gives the captured BannerViewModel an AdRequest. Any
 * other id passes the captured View and a ViewabilityTracker to OMTrackingRemoteSource.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LifecycleAdapter$$ExternalSyntheticLambda4 implements Consumer {
    public final int classId;
    public final Object captured;

    /**
     * No range check is made: every id other than 0 and 1 takes the default branch.
     */
    public LifecycleAdapter$$ExternalSyntheticLambda4(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                LifecycleAdapter.$r8$lambda$uhKrOsQi6GOpVGn3I5Fl_x0CynA((LifecycleAdapter) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                BannerViewModel.$r8$lambda$lFRs2ZDk7Yh5Z353MtikuSIFGvA((BannerViewModel) this.captured, (AdRequest) obj);
                return;
            default:
                OMTrackingRemoteSource.$r8$lambda$A_vPxv2lIUJtUxxDCxT7g7LGB9M((View) this.captured, (ViewabilityTracker) obj);
                return;
        }
    }
}
