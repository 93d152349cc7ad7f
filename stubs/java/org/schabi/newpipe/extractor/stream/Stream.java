// Stand-in for NewPipe Extractor's Stream: one playable or downloadable resource of a video.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.Serializable;

public abstract class Stream implements Serializable {
    private final String id;
    private final String content;
    private final boolean isUrl;
    private final MediaFormat mediaFormat;

    public Stream(String id, String content, boolean isUrl, MediaFormat format) {
        this.id = id;
        this.content = content;
        this.isUrl = isUrl;
        this.mediaFormat = format;
    }

    public String getId() {
        return id;
    }

    /** The URL of the resource when isUrl(), else the resource itself. */
    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    /** The URL, or null when the content is not one. */
    public String getUrl() {
        return isUrl ? content : null;
    }

    public MediaFormat getFormat() {
        return mediaFormat;
    }
}
