// Stand-in for NewPipe Extractor's Localization: the content language ("en", "pt-BR", "pt_BR").
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Locale;
import java.util.Optional;

public class Localization implements Serializable {
    public static final Localization DEFAULT = new Localization("en", "GB");

    private final String languageCode;
    private final String countryCode;

    public Localization(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    public Localization(String languageCode) {
        this(languageCode, null);
    }

    /** "en", "en-GB" or "en_GB"; empty for a blank or malformed code. */
    public static Optional<Localization> fromLocalizationCode(String localizationCode) {
        if (localizationCode == null) return Optional.empty();
        String[] parts = localizationCode.trim().split("[-_]");
        if (parts.length == 0 || parts.length > 2 || !parts[0].matches("[a-zA-Z]{2,3}")) {
            return Optional.empty();
        }
        if (parts.length == 1) return Optional.of(new Localization(parts[0].toLowerCase(Locale.ROOT)));
        if (!parts[1].matches("[a-zA-Z]{2}|[0-9]{3}")) return Optional.empty();
        return Optional.of(new Localization(parts[0].toLowerCase(Locale.ROOT), parts[1].toUpperCase(Locale.ROOT)));
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    /** "en" or "en-GB", the form an Accept-Language header takes. */
    public String getLocalizationCode() {
        return languageCode + (countryCode == null ? "" : "-" + countryCode);
    }

    @Override
    public String toString() {
        return "Localization[" + getLocalizationCode() + "]";
    }
}
