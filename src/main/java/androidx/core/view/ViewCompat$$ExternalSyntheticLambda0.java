/*
 * Holds no state and serves three unrelated callback interfaces, so one instance can be passed as
 * a player event, a track-selection invalidation listener or a predicate; each method only
 * forwards to code elsewhere, casting its argument where needed.
 */
package androidx.core.view;

public final class ViewCompat$$ExternalSyntheticLambda0 implements com.google.android.exoplayer2.util.EventDispatcher.Event, com.google.android.exoplayer2.trackselection.TrackSelector.InvalidationListener, com.smaato.sdk.core.util.fi.Predicate {
    @Override // com.google.android.exoplayer2.util.EventDispatcher.Event
    public final void sendTo(Object listener) {
        ((com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener) listener).onDrmSessionAcquired();
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelector.InvalidationListener
    public final void onTrackSelectionsInvalidated() {
        com.google.android.exoplayer2.offline.DownloadHelper.$r8$lambda$UPdWfun4_bM6OaYQ1qiimXnvK8w();
    }

    @Override // com.smaato.sdk.core.util.fi.Predicate
    public final boolean test(Object entry) {
        // An entry that is not a Map throws ClassCastException here.
        return com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache.$r8$lambda$WzLy7_H0Q1WO_IzCvlyUiGIketU((java.util.Map) entry);
    }
}
