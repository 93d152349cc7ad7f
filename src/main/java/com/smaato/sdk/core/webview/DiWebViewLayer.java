/*
 * Exposes the web view layer's DI registry, plus two accessors that resolve the web view client
 * and chrome client from a DiConstructor.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;

public final class DiWebViewLayer {
    private DiWebViewLayer() {
    }

    /**
     * The consumer registers these clients with registerFactory rather than
     * registerSingletonFactory, unlike the location-aware registry.
     */
    public static DiRegistry createRegistry() {
        return DiRegistry.of(new DiWebViewLayerConsumer(0));
    }

    public static BaseWebChromeClient getBaseWebChromeClientFrom(DiConstructor diConstructor) {
        return diConstructor.get(BaseWebChromeClient.class);
    }

    public static BaseWebViewClient getBaseWebViewClientFrom(DiConstructor diConstructor) {
        return diConstructor.get(BaseWebViewClient.class);
    }
}
