/*
 * Sends accept to one of three callbacks by classId. Case 0 delivers a stop event from a
 * LifecycleAdapter to the observer. Case 1 reports a banner click to the captured listener. Any
 * other id forwards the captured string as a clicked URL.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class LifecycleAdapter$$ExternalSyntheticLambda2 implements Consumer {
    public final int classId;
    public final Object captured;

    public LifecycleAdapter$$ExternalSyntheticLambda2(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                LifecycleAdapter.$r8$lambda$LsQbeL957gqyQno_BkrLymAJTUY((LifecycleAdapter) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                ((BannerView.EventListener) this.captured).onAdClicked((BannerView) obj);
                return;
            default:
                ((RichMediaWebView.Callback) obj).onUrlClicked((String) this.captured);
                return;
        }
    }
}
