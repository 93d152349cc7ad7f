/*
 * A Consumer that picks one of three callbacks by classId. Case 0 forwards onCreate from an
 * ActivityLifecycle to a Lifecycle.Observer, case 1 hands a View to a ViewVisibilityObserver
 * helper, and any other value passes an MraidPresenterImpl with a RichMediaAdContentView argument
 * to a presenter helper.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class ActivityLifecycle$$ExternalSyntheticLambda4 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    public final Object target;

    public ActivityLifecycle$$ExternalSyntheticLambda4(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // A classId other than 0 or 1 falls to the default branch, so the target must then be an
        // MraidPresenterImpl.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onCreate((ActivityLifecycle) this.target);
                return;
            case 1:
                ViewVisibilityObserver.$r8$lambda$WYY4mVdCbU7t6OLl5__XdqC9gGo((ViewVisibilityObserver) this.target, (View) argument);
                return;
            default:
                MraidPresenterImpl.$r8$lambda$Eu72psJGgiwyw_lsz4zZNcnd1T0((MraidPresenterImpl) this.target, (RichMediaAdContentView) argument);
                return;
        }
    }
}
