/*
 * Supplies one of three objects to the DI container depending on classId. Mode 0 builds a
 * SimInfoImpl from the Application, mode 1 delegates to a static helper on CoreModuleInterface,
 * and any other mode delegates to one on OMViewabilityPlugin.
 */
package com.smaato.sdk.core.locationaware;

import android.app.Application;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;

public final class DiLocationAwareFactory0 implements ClassFactory {
    public final int classId;

    public DiLocationAwareFactory0(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // DiLocationAwareConsumer registers mode 0 as the SimInfo singleton factory.
        switch (this.classId) {
            case 0:
                return new SimInfoImpl(diConstructor.get(Application.class));
            case 1:
                return CoreModuleInterface.$r8$lambda$VMlHXLkrj29fEixmtl2zd4ODzIs(diConstructor);
            default:
                return OMViewabilityPlugin.$r8$lambda$uGwLSVD7ThEl5l2WRaiaLNVpjus(diConstructor);
        }
    }
}
