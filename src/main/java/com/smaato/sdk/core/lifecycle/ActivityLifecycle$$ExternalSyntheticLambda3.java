/*
 * A Consumer that picks one of four callbacks by classId. Case 0 forwards onPause from an
 * ActivityLifecycle to a Lifecycle.Observer. Cases 1 and 2 pass a String or a Rect with the
 * argument to MRAID helpers, and any other value passes a RichMediaAdContentView and a Whatever to
 * a helper of that view.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class ActivityLifecycle$$ExternalSyntheticLambda3 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    /**
     * Captured at construction and cast according to classId, so a mismatch fails only when accept
     * runs.
     */
    public final Object target;

    public ActivityLifecycle$$ExternalSyntheticLambda3(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Every classId of 3 or more, and any negative one, reaches the default branch.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onPause((ActivityLifecycle) this.target);
                return;
            case 1:
                MraidJsMethods.$r8$lambda$NbRF9G6g5hcZ4kQwSYBxjdxSmkQ((String) this.target, (BiConsumer) argument);
                return;
            case 2:
                MraidInteractor.$r8$lambda$HmIm0i_ekj_CIJIM763DIowyZIk((Rect) this.target, (MraidInteractor.Callback) argument);
                return;
            default:
                RichMediaAdContentView.$r8$lambda$UExPxfP7ikqoA900HWvDJ96yAZQ((RichMediaAdContentView) this.target, (Whatever) argument);
                return;
        }
    }
}
