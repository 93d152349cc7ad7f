/*
 * Turns a view's window attachment into lifecycle events. Attaching sends resume to the observers
 * and detaching sends destroy. Each event goes through a shared Consumer class built with classId
 * 0, which calls back into the static entries here.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

public class ViewLifecycle extends Lifecycle implements View.OnAttachStateChangeListener {
    public ViewLifecycle(View view) {
        // After this registration, each attach or detach of the view reaches the two callbacks
        // below, and the view itself is not stored.
        view.addOnAttachStateChangeListener(this);
    }

    private void dispatchResume(Lifecycle.Observer observer) {
        observer.onResume(this);
    }

    private void dispatchDestroy(Lifecycle.Observer observer) {
        observer.onDestroy(this);
    }

    public void onViewAttachedToWindow(View view) {
        notifyObservers(new ViewLifecycle$$ExternalSyntheticLambda1(this, 0));
    }

    public void onViewDetachedFromWindow(View view) {
        // A detach followed by a re-attach sends destroy and then resume again, because nothing
        // here tracks state.
        notifyObservers(new ViewLifecycle$$ExternalSyntheticLambda0(this, 0));
    }

    // Static entry points invoked by the shared synthetic consumer classes.
    public static void $r8$lambda$50kuBlb8MflJjKD2snNGqLM5shc(ViewLifecycle lifecycle, Lifecycle.Observer observer) {
        lifecycle.dispatchResume(observer);
    }

    public static void $r8$lambda$MG9Bg63dJuhCbug2RsvicxlU1PI(ViewLifecycle lifecycle, Lifecycle.Observer observer) {
        lifecycle.dispatchDestroy(observer);
    }
}
