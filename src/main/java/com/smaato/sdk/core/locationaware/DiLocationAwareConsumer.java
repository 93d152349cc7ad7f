/*
 * Performs one of three unrelated actions on its argument, chosen by the classId fixed at
 * construction. Mode 0 fills a DiRegistry with singleton factories for SIM info, time-zone
 * settings, DNS lookup, the consent country checker and two named LocationAware bindings. Mode 1
 * copies the browser's last known URL to the clipboard. Any other value destroys an AdContentView.
 * The caller must pass an argument of the type the selected mode casts to, or the cast throws a
 * ClassCastException.
 */
package com.smaato.sdk.core.locationaware;

import android.app.Application;
import android.content.ClipData;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.BrowserPresenter;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;

public final class DiLocationAwareConsumer implements Consumer {
    /**
     * Selects the branch in accept. Only 0 and 1 have their own cases, and every other value falls
     * through to the default.
     */
    public final int classId;

    public DiLocationAwareConsumer(int classId) {
        this.classId = classId;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        BrowserModel browserModel;
        switch (this.classId) {
            case 0:
                DiRegistry diRegistry = (DiRegistry) obj;
                diRegistry.registerSingletonFactory(SimInfo.class, new DiLocationAwareFactory0(0));
                diRegistry.registerSingletonFactory(TzSettings.class,
                        diConstructor -> new TzSettingsImpl(diConstructor.get(Application.class)));
                diRegistry.registerSingletonFactory(DnsLookup.class,
                        diConstructor -> new DnsLookupImpl(diConstructor.get(Logger.class)));
                // ConsentCountryChecker is built from the SimInfo, TzSettings and DnsLookup
                // bindings registered just above, plus Application and Logger, all resolved
                // through the same diConstructor.
                diRegistry.registerSingletonFactory(ConsentCountryChecker.class,
                        diConstructor -> new ConsentCountryChecker(diConstructor.get(Application.class),
                                diConstructor.get(SimInfo.class), diConstructor.get(TzSettings.class),
                                diConstructor.get(DnsLookup.class), diConstructor.get(Logger.class)));
                // Both LocationAware bindings share one type and differ only by name. Each wraps
                // the ConsentCountryChecker singleton: Factory1 mode 0 builds the GDPR variant,
                // and Factory2 mode 0 builds the LGPD variant.
                diRegistry.registerSingletonFactory("location_aware_gdpr", LocationAware.class, new DiLocationAwareFactory1(0));
                diRegistry.registerSingletonFactory("location_aware_lgpd", LocationAware.class, new DiLocationAwareFactory2(0));
                return;
            case 1:
                BrowserPresenter browserPresenter = (BrowserPresenter) obj;
                browserModel = browserPresenter.browserModel;
                // A missing URL is only logged and does not return early, so the copy below still
                // runs with a null value.
                if (browserModel.lastKnownUrl == null) {
                    browserModel.logger.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called", new Object[0]);
                }
                browserPresenter.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, browserModel.lastKnownUrl));
                browserPresenter.logger.debug(LogDomain.BROWSER, "Link copied", new Object[0]);
                return;
            // Any classId other than 0 or 1 lands here, so the argument must be an AdContentView.
            default:
                ((AdContentView) obj).destroy();
                return;
        }
    }
}
