/*
 * Produces DI objects by classId across four branches. Mode 0 wraps the ConsentCountryChecker in a
 * LocationAwareLgpdImpl. Modes 1 and 2 delegate to static helpers on CoreModuleInterface and
 * DiAdQualityViolationReporterLayer, and any other value delegates to
 * RichMediaLightModuleInterface.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class DiLocationAwareFactory2 implements ClassFactory {
    public final int classId;

    public DiLocationAwareFactory2(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // Mode 0 backs the location_aware_lgpd binding. Because the default catches every value
        // above 2, a mistyped classId such as 5 quietly reaches the RichMediaLightModuleInterface
        // helper instead of failing.
        switch (this.classId) {
            case 0:
                return new LocationAwareLgpdImpl(diConstructor.get(ConsentCountryChecker.class));
            case 1:
                return CoreModuleInterface.$r8$lambda$ggYo4ayb_FLZPLJxS8ycXbB8gno(diConstructor);
            case 2:
                return DiAdQualityViolationReporterLayer.$r8$lambda$k5lHyn_reEjjxfrNN6QLBKBnJTQ(diConstructor);
            default:
                return RichMediaLightModuleInterface.$r8$lambda$zNkCo1CI_NgwbR_udovk_ZpmE6E(diConstructor);
        }
    }
}
