/*
 * Sends accept to one of five targets by classId. Case 0 delivers a destroy event from a
 * ViewLifecycle when its view detaches. Case 1 tells the captured banner listener that its ad's
 * TTL expired. Cases 2 and 3 pair a captured Consumer or List with the argument for
 * SmaatoSdkRepository or MraidInteractor. Any other id sends a StringBuilder and an Integer to
 * RichMediaHtmlUtils.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;

import java.util.List;

public final class ViewLifecycle$$ExternalSyntheticLambda0 implements Consumer {
    public final int classId;
    public final Object captured;

    public ViewLifecycle$$ExternalSyntheticLambda0(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                ViewLifecycle.$r8$lambda$MG9Bg63dJuhCbug2RsvicxlU1PI((ViewLifecycle) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                ((BannerView.EventListener) this.captured).onAdTTLExpired((BannerView) obj);
                return;
            case 2:
                SmaatoSdkRepository.$r8$lambda$MTZoPYXqG7dKwAtWuEcRuvjWqsQ((Consumer) this.captured, (AdResponse) obj);
                return;
            case 3:
                MraidInteractor.$r8$lambda$FpiKBT_CYyxiexrzTq_7d9j8Fe4((List) this.captured, (MraidInteractor.Callback) obj);
                return;
            // This branch takes id 4 and also any negative id or id above 4.
            default:
                RichMediaHtmlUtils.$r8$lambda$LEAdBacHvKiBr_vHjbgk3oKU16U((StringBuilder) this.captured, (Integer) obj);
                return;
        }
    }
}
