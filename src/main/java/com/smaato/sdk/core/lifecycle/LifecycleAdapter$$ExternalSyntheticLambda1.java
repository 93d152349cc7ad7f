/*
 * Sends one accept call to one of three callbacks, chosen by classId. Case 0 delivers a destroy
 * event from a LifecycleAdapter to an observer. Case 1 gives a View and a click listener to
 * ImageAdContentView's static entry. Every other id restores a rich media view's original
 * orientation.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$1;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

/**
 * One Consumer class serves three unrelated callbacks. classId is fixed at construction
 * and picks the branch, and captured holds the bound value.
 */
public final class LifecycleAdapter$$ExternalSyntheticLambda1 implements Consumer {
    public final int classId;
    public final Object captured;

    public LifecycleAdapter$$ExternalSyntheticLambda1(Object captured, int classId) {
        this.classId = classId;
        this.captured = captured;
    }

    /**
     * The type of obj depends on classId, so an id paired with the wrong argument type throws
     * ClassCastException at the cast.
     */
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                LifecycleAdapter.$r8$lambda$_3vR15w28JkinWucBToXmw4F7p4((LifecycleAdapter) this.captured, (Lifecycle.Observer) obj);
                return;
            case 1:
                ImageAdContentView.$r8$lambda$8N4KD6ZVSbzbvmwxmMXBgy1me7o((View) this.captured, (View.OnClickListener) obj);
                return;
            default:
                // The outer instance of the captured MraidPresenterImpl$1 supplies
                // orientationManager, and the view's Context is passed to the restore call.
                MraidPresenterImpl$1 mraidPresenterImpl$1 = (MraidPresenterImpl$1) this.captured;
                mraidPresenterImpl$1.this$0.orientationManager.restoreOriginalOrientation(((RichMediaAdContentView) obj).getContext());
                return;
        }
    }
}
