// Stand-in for NewPipe Extractor's PlaylistInfo: a playlist's page and its first videos, fetched
// from https://www.youtube.com/playlist?list=<id> through the registered Downloader.
package org.schabi.newpipe.extractor.playlist;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.List;

import static org.schabi.newpipe.extractor.services.youtube.YoutubePages.str;

public class PlaylistInfo extends ListInfo<StreamInfoItem> {
    private String uploaderName;
    private String uploaderUrl;
    private long streamCount = -1;
    private List<Image> thumbnails;

    public PlaylistInfo(int serviceId, String id, String url, String originalUrl, String name) {
        super(serviceId, id, url, originalUrl, name);
    }

    /** url: a playlist URL (its "list" parameter), or the bare list id. */
    public static PlaylistInfo getInfo(StreamingService service, String url) throws ExtractionException, IOException {
        // Only the service id is taken from service, and every request goes to the YouTube
        // playlist page; the library's PlaylistInfo.getInfo builds its result through the
        // service's own playlist extractor instead.
        String listId = url == null ? null : url.contains("/") || url.contains("?")
                ? YoutubePages.queryParam(url, "list") : url;
        if (listId == null || listId.isEmpty()) throw new ExtractionException("Not a YouTube playlist URL: " + url);
        JsonObject page = YoutubePages.fetch(YoutubePages.YOUTUBE + "/playlist?list=" + YoutubePages.encode(listId));
        PlaylistInfo info = new PlaylistInfo(service.getServiceId(), str(page, "id"), str(page, "url"), url,
                str(page, "name"));
        info.uploaderName = str(page, "uploaderName");
        info.uploaderUrl = str(page, "uploaderUrl");
        info.streamCount = YoutubePages.num(page, "streamCount", -1);
        info.thumbnails = YoutubePages.images(page, "thumbnails");
        info.setRelatedItems(YoutubePages.items(service.getServiceId(), page, StreamInfoItem.class));
        info.setNextPage(YoutubePages.nextPage(page));
        return info;
    }


    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
