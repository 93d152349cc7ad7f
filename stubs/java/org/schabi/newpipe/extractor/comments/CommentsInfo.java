// Stand-in for NewPipe Extractor's CommentsInfo: the first page of a video's comments, fetched from
// https://www.youtube.com/comments?v=<id> through the registered Downloader.
package org.schabi.newpipe.extractor.comments;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;

import java.io.IOException;

/**
 * This class has no comments-disabled flag or comment count, both of which NewPipe Extractor's
 * CommentsInfo carries.
 */
public class CommentsInfo extends ListInfo<CommentsInfoItem> {
    public CommentsInfo(int serviceId, String id, String url, String originalUrl, String name) {
        super(serviceId, id, url, originalUrl, name);
    }

    /** url: the video's URL. */
    public static CommentsInfo getInfo(StreamingService service, String url) throws ExtractionException, IOException {
        String id = YoutubePages.videoId(url);
        if (id == null) throw new ExtractionException("Not a YouTube video URL: " + url);
        JsonObject page = YoutubePages.fetch(YoutubePages.YOUTUBE + "/comments?v=" + id);
        CommentsInfo info = new CommentsInfo(service.getServiceId(), id, YoutubePages.str(page, "url"), url,
                "Comments");
        info.setRelatedItems(YoutubePages.items(service.getServiceId(), page, CommentsInfoItem.class));
        info.setNextPage(YoutubePages.nextPage(page));
        return info;
    }

}
