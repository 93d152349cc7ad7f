/*
 * Builds the location-aware DI registry by passing a mode-0 DiLocationAwareConsumer to
 * DiRegistry.of.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.DiRegistry;

public final class DiLocationAware {
    private DiLocationAware() {
    }

    public static DiRegistry createRegistry() {
        return DiRegistry.of(new DiLocationAwareConsumer(0));
    }
}
