// Stand-in for NewPipe Extractor's Downloader: the app supplies the HTTP client (execute), the
// extractor asks it for pages through get(..).
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.localization.Localization;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Only GET is offered here, while NewPipe Extractor's Downloader also has head and post helpers.
 */
public abstract class Downloader {
    public Response get(String url) throws IOException, ReCaptchaException {
        return get(url, null, NewPipe.getPreferredLocalization());
    }

    public Response get(String url, Localization localization) throws IOException, ReCaptchaException {
        return get(url, null, localization);
    }

    public Response get(String url, Map<String, List<String>> headers, Localization localization)
            throws IOException, ReCaptchaException {
        return execute(new Request("GET", url, headers, null, localization));
    }

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
