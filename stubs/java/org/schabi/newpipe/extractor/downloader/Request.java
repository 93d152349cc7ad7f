// Stand-in for NewPipe Extractor's downloader Request: what the extractor asks its Downloader for.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.localization.Localization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;
    private final Localization localization;

    public Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend,
                   Localization localization) {
        this.httpMethod = httpMethod;
        this.url = url;
        Map<String, List<String>> all = new LinkedHashMap<>();
        if (headers != null) all.putAll(headers);
        // The content language goes with every request, as a browser's Accept-Language does.
        if (localization != null && !all.containsKey("Accept-Language")) {
            // The header holds the bare localization code, while NewPipe Extractor sends "<code>,
            // <language>;q=0.9" when the localization has a country.
            all.put("Accept-Language", Collections.singletonList(localization.getLocalizationCode()));
        }
        this.headers = Collections.unmodifiableMap(all);
        this.dataToSend = dataToSend;
        this.localization = localization;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public byte[] dataToSend() {
        return dataToSend;
    }

    public Localization localization() {
        return localization;
    }
}
