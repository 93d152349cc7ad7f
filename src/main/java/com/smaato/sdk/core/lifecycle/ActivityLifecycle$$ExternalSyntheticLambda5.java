/*
 * A Consumer with two callbacks chosen by classId. Case 0 forwards onDestroy from an
 * ActivityLifecycle to a Lifecycle.Observer. Any other value passes the stored
 * BannerModuleInterface and the DiRegistry argument to a BannerModuleInterface helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ActivityLifecycle$$ExternalSyntheticLambda5 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    public final Object target;

    public ActivityLifecycle$$ExternalSyntheticLambda5(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Every classId except 0 takes the default branch, so that branch's casts decide what
        // target and argument must be.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onDestroy((ActivityLifecycle) this.target);
                return;
            default:
                BannerModuleInterface.$r8$lambda$BTiqprP4FxZeEU8_0aLZTEq_qLI((BannerModuleInterface) this.target, (DiRegistry) argument);
                return;
        }
    }
}
