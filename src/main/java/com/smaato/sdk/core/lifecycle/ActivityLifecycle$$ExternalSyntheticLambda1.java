/*
 * A Consumer that combines several unrelated one-argument callbacks in one class. The classId
 * given at construction picks which callback runs, and that callback pairs the stored target with
 * the argument passed to accept. Case 0 forwards onResume from an ActivityLifecycle to a
 * Lifecycle.Observer. The other cases pass a Rect, a Whatever or a scheduled action into
 * rich-media helpers.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$1;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;

public final class ActivityLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    // Selects which of the merged callbacks this instance runs.
    public final int classId;
    /**
     * Captured at construction, and its runtime type must match the cast in the selected case, or
     * accept throws ClassCastException.
     */
    public final Object target;

    public ActivityLifecycle$$ExternalSyntheticLambda1(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object argument) {
        // Any classId other than 0, 1 or 2 goes to the default branch, so an out-of-range id never
        // raises an error here.
        switch (this.classId) {
            case 0:
                ((Lifecycle.Observer) argument).onResume((ActivityLifecycle) this.target);
                return;
            case 1:
                // The Runnable argument runs first and schedule() is called on the enclosing
                // scheduler afterwards, so the next run is queued only after this one returns; an
                // exception from run skips the rescheduling.
                RepeatableActionScheduler$1 scheduledAction = (RepeatableActionScheduler$1) this.target;
                ((Runnable) argument).run();
                scheduledAction.this$0.schedule();
                return;
            case 2:
                MraidInteractor.$r8$lambda$CN0kfDc9UvRgsLPGS33JRHpuj2Y((Rect) this.target, (MraidInteractor.Callback) argument);
                return;
            default:
                MraidPresenterImpl.$r8$lambda$lP2qb6NUYUv_Ab_03hqV5tDE1Dw((Whatever) this.target, (Consumer) argument);
                return;
        }
    }
}
