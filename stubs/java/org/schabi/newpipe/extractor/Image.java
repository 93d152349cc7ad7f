// Stand-in for NewPipe Extractor's Image: a thumbnail, avatar or banner URL with its size.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public class Image implements Serializable {
    public static final int HEIGHT_UNKNOWN = -1;
    public static final int WIDTH_UNKNOWN = -1;

    private final String url;
    private final int height;
    private final int width;

    /**
     * This constructor takes no estimated resolution level, unlike NewPipe Extractor's Image,
     * whose constructor also takes a ResolutionLevel.
     */
    public Image(String url, int height, int width) {
        this.url = url;
        this.height = height;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "Image[" + width + "x" + height + " " + url + "]";
    }
}
