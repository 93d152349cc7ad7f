/*
 * Adapts an androidx Lifecycle to this SDK's Lifecycle. The constructor registers this object as
 * an event observer on the owner. Each of the six androidx events is then turned into the matching
 * observer call, with this object passed as the source, so observers see the same calls that
 * ActivityLifecycle produces.
 */
package com.smaato.sdk.core.lifecycle;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AndroidXLifecycle extends Lifecycle implements LifecycleEventObserver {

    public AndroidXLifecycle(LifecycleOwner lifecycleOwner) {
        // androidx brings a newly added observer up to the owner's current state at once, so those
        // catch-up events fire inside this constructor, before any observer can have been added
        // here.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        // ON_ANY matches no case and is ignored, so each event reaches observers once through its
        // own branch.
        switch (event) {
            case ON_CREATE:
                notifyObservers(it -> {
                    it.onCreate(this);
                });
                break;
            case ON_START:
                notifyObservers(it -> {
                    it.onStart(this);
                });
                break;
            case ON_RESUME:
                notifyObservers(it -> {
                    it.onResume(this);
                });
                break;
            case ON_PAUSE:
                notifyObservers(it -> {
                    it.onPause(this);
                });
                break;
            case ON_STOP:
                notifyObservers(it -> {
                    it.onStop(this);
                });
                break;
            case ON_DESTROY:
                notifyObservers(it -> {
                    it.onDestroy(this);
                });
                break;
        }
    }

}
