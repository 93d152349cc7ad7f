/*
 * Lets code raise lifecycle events by hand. Each public on-method sends its event to observers
 * through the inherited notifyObservers, with this adapter as the source. The private dispatch
 * helpers do the same for one observer. The static entry points below reach those helpers, and the
 * shared Consumer classes call them with this adapter as their captured value.
 */
package com.smaato.sdk.core.lifecycle;

public class LifecycleAdapter extends Lifecycle {

    /**
     * The owner is set at construction, and no method shown here reads it.
     */
    private final Object owner;

    public LifecycleAdapter(Object owner) {
        this.owner = owner;
    }

    private void dispatchCreate(Lifecycle.Observer observer) {
        observer.onCreate(this);
    }

    private void dispatchDestroy(Lifecycle.Observer observer) {
        observer.onDestroy(this);
    }

    private void dispatchPause(Lifecycle.Observer observer) {
        observer.onPause(this);
    }

    private void dispatchStart(Lifecycle.Observer observer) {
        observer.onStart(this);
    }

    private void dispatchStop(Lifecycle.Observer observer) {
        observer.onStop(this);
    }

    public void onCreate() {
        notifyObservers(observer -> observer.onCreate(this));
    }

    public void onDestroy() {
        notifyObservers(observer -> observer.onDestroy(this));
    }

    public void onPause() {
        notifyObservers(observer -> observer.onPause(this));
    }

    /**
     * Resume has no private helper or static entry, so only this lambda delivers it.
     */
    public void onResume() {
        notifyObservers(observer -> observer.onResume(this));
    }

    public void onStart() {
        notifyObservers(observer -> observer.onStart(this));
    }

    public void onStop() {
        notifyObservers(observer -> observer.onStop(this));
    }

    // Static entry points invoked by the shared synthetic consumer classes.
    public static void $r8$lambda$LsQbeL957gqyQno_BkrLymAJTUY(LifecycleAdapter adapter, Lifecycle.Observer observer) {
        // This entry is reached from case 0 of LifecycleAdapter$$ExternalSyntheticLambda2, which
        // passes in its captured adapter and its accept argument.
        adapter.dispatchStop(observer);
    }

    public static void $r8$lambda$_3vR15w28JkinWucBToXmw4F7p4(LifecycleAdapter adapter, Lifecycle.Observer observer) {
        adapter.dispatchDestroy(observer);
    }

    public static void $r8$lambda$jOy71VXrwTb4X6aMrFBS_iVQ2V4(LifecycleAdapter adapter, Lifecycle.Observer observer) {
        adapter.dispatchCreate(observer);
    }

    public static void $r8$lambda$uhKrOsQi6GOpVGn3I5Fl_x0CynA(LifecycleAdapter adapter, Lifecycle.Observer observer) {
        adapter.dispatchPause(observer);
    }

    public static void $r8$lambda$xd9HKEh6xdtwNwvywVkR4TV4Pik(LifecycleAdapter adapter, Lifecycle.Observer observer) {
        adapter.dispatchStart(observer);
    }
}
