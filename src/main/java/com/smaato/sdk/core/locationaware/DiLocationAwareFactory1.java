/*
 * Returns an object for the DI container chosen by classId. Mode 0 wraps the ConsentCountryChecker
 * in a LocationAwareGdprImpl, mode 1 delegates to a static helper on CoreModuleInterface, and
 * every other mode delegates to one on RichMediaLightModuleInterface.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class DiLocationAwareFactory1 implements ClassFactory {
    public final int classId;

    public DiLocationAwareFactory1(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // Mode 0 backs the binding named location_aware_gdpr in DiLocationAwareConsumer.
        switch (this.classId) {
            case 0:
                return new LocationAwareGdprImpl(diConstructor.get(ConsentCountryChecker.class));
            case 1:
                return CoreModuleInterface.$r8$lambda$irdy4sop_TfHD5xtJ_eNReJM3bQ(diConstructor);
            default:
                return RichMediaLightModuleInterface.$r8$lambda$9sWlBfmvhoP_jCNdRHAYfmQ_w9U(diConstructor);
        }
    }
}
