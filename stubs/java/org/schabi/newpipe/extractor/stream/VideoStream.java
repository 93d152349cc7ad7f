// Stand-in for NewPipe Extractor's VideoStream: a video (with audio) at one resolution.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {
    private final String resolution;
    private final boolean isVideoOnly;

    public VideoStream(String id, String content, boolean isUrl, MediaFormat format, String resolution,
                       boolean isVideoOnly) {
        super(id, content, isUrl, format);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }

    /** "360p", "720p", … */
    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return isVideoOnly;
    }

    @Override
    public String toString() {
        return "VideoStream[" + resolution + " " + getFormat() + " " + getContent() + "]";
    }
}
