/*
 * Creates objects for the DI container by classId. Mode 0 returns a new BaseWebViewClient with no
 * dependencies. Modes 1 and 2 and the default delegate to static helpers on DiDataCollectorLayer,
 * CoreModuleInterface and MvvmCommonInterface.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;

public final class DiWebViewLayerFactory1 implements ClassFactory {
    public final int classId;

    public DiWebViewLayerFactory1(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // Mode 0 is what DiWebViewLayerConsumer registers for BaseWebViewClient. Its constructor
        // takes no arguments, so diConstructor goes unused in that branch.
        switch (this.classId) {
            case 0:
                return new BaseWebViewClient();
            case 1:
                return DiDataCollectorLayer.$r8$lambda$HHDfec9_Xe0JPJOywusXDRaF8pI(diConstructor);
            case 2:
                return CoreModuleInterface.$r8$lambda$19GSTUhhCe8pNY3IoxU10yyMJsc(diConstructor);
            default:
                return MvvmCommonInterface.$r8$lambda$KjwSc3UJGTtMIgcI46_BrY3y8Ak(diConstructor);
        }
    }
}
