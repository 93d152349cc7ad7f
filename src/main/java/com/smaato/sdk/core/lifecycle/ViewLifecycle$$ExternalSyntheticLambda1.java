/*
 * Sends accept to one of four targets by classId. Case 0 delivers a resume event from a
 * ViewLifecycle when its view attaches. Case 1 gives the captured BannerViewModel an AdResponse.
 * Case 2 pairs a captured Consumer with a Throwable. Any other id passes a captured Rect to
 * MraidInteractor.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class ViewLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    public final int classId;
    public final Object captured;

    public ViewLifecycle$$ExternalSyntheticLambda1(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                ViewLifecycle.$r8$lambda$50kuBlb8MflJjKD2snNGqLM5shc((ViewLifecycle) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                BannerViewModel.$r8$lambda$dv9p4oNCTvVM33sMjzrfg4jDhUs((BannerViewModel) this.captured, (AdResponse) obj);
                return;
            case 2:
                // This matches case 2 of ViewLifecycle$$ExternalSyntheticLambda0, which pairs the
                // same Consumer with an AdResponse instead.
                SmaatoSdkRepository.$r8$lambda$93HNTF0GexJYc5v22Mfmohw3hik((Consumer) this.captured, (Throwable) obj);
                return;
            default:
                MraidInteractor.$r8$lambda$q04TaHONdC5V38m1MncovmsECGE((Rect) this.captured, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
