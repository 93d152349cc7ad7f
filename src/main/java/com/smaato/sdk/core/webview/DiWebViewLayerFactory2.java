/*
 * Creates objects for the DI container by classId. Mode 0 returns a new BaseWebChromeClient, mode
 * 1 delegates to a static helper on DiDataCollectorLayer, and any other value delegates to one on
 * CoreModuleInterface.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class DiWebViewLayerFactory2 implements ClassFactory {
    public final int classId;

    public DiWebViewLayerFactory2(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // Mode 0 backs the BaseWebChromeClient factory registered by DiWebViewLayerConsumer. Only
        // 0 and 1 are distinct, so 2 and above all reach the default.
        switch (this.classId) {
            case 0:
                return new BaseWebChromeClient();
            case 1:
                return DiDataCollectorLayer.$r8$lambda$pYIC2Mkpm3Szdjsg6iPx7H8fPUw(diConstructor);
            default:
                return CoreModuleInterface.$r8$lambda$ozOwOfS7YHR8e4YFoIG7U68QGnY(diConstructor);
        }
    }
}
