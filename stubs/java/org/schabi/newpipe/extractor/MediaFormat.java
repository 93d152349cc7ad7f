// Stand-in for NewPipe Extractor's MediaFormat: container/subtitle formats of the streams.
package org.schabi.newpipe.extractor;

/**
 * Audio formats of NewPipe Extractor's MediaFormat, such as M4A and OPUS, are not listed, so
 * getFromSuffix("m4a") gives null here.
 */
public enum MediaFormat {
    MPEG_4(0x0, "MPEG-4", "mp4", "video/mp4"),
    WEBM(0x20, "WebM", "webm", "video/webm"),
    VTT(0x1000, "WebVTT", "vtt", "text/vtt"),
    TTML(0x2000, "Timed Text Markup Language", "ttml", "application/ttml+xml"),
    SRT(0x6000, "SubRip file format", "srt", "text/srt");

    public final int id;
    public final String name;
    public final String suffix;
    public final String mimeType;

    MediaFormat(int id, String name, String suffix, String mimeType) {
        this.id = id;
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The format with this suffix ("mp4", "vtt"), or null. */
    public static MediaFormat getFromSuffix(String suffix) {
        for (MediaFormat f : values()) {
            if (f.suffix.equals(suffix)) return f;
        }
        return null;
    }
}
