/*
 * Turns application-wide activity callbacks into lifecycle events for one activity. The
 * constructor keeps the activity weakly, fills the static application field through
 * AndroidsInjector, and then registers itself. Each callback compares the reported activity by
 * identity with the one it holds, and on a match tells every observer through notifyObservers. On
 * destroy it unregisters, which ends event delivery for this instance.
 */
package com.smaato.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.util.diinjection.Inject;

import java.lang.ref.WeakReference;

public class ActivityLifecycle extends Lifecycle implements Application.ActivityLifecycleCallbacks {

    @Inject
    public static Application application;

    /**
     * A weak reference, so this object does not keep the activity alive. Once the activity is
     * collected, get() returns null, which no reported activity equals, so events stop matching.
     */
    public WeakReference<Activity> activity;

    public ActivityLifecycle(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Static injection must run before the next line reads application; if it leaves the field
        // null, registering throws NullPointerException.
        AndroidsInjector.injectStatic(ActivityLifecycle.class);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The registration receives callbacks for every activity in the app, so the identity check
        // filters out all but the tracked one.
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onCreate(this));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onDestroy(this));
            // Unregistering after notifying lets every observer see onDestroy first, and then the
            // application stops calling this object.
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onPause(this));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onResume(this));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onStart(this));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onStop(this));
        }
    }

    /**
     * Saving instance state produces no observer event.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

}
