/*
 * Runs one of three actions on its argument, selected by classId. Mode 0 registers factories for
 * BaseWebViewClient and BaseWebChromeClient. Mode 1 passes an MraidInteractor.Callback to a static
 * helper on MraidInteractor. Any other mode invokes a Consumer with Whatever.INSTANCE.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class DiWebViewLayerConsumer implements Consumer {
    public final int classId;

    public DiWebViewLayerConsumer(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                DiRegistry diRegistry = (DiRegistry) obj;
                diRegistry.registerFactory(BaseWebViewClient.class, new DiWebViewLayerFactory1(0));
                diRegistry.registerFactory(BaseWebChromeClient.class, new DiWebViewLayerFactory2(0));
                return;
            case 1:
                MraidInteractor.$r8$lambda$RB7heVxYXHfoRgDlJDu_hM4lfAI((MraidInteractor.Callback) obj);
                return;
            default:
                ((Consumer) obj).accept(Whatever.INSTANCE);
                return;
        }
    }
}
