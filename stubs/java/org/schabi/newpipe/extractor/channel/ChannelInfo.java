// Stand-in for NewPipe Extractor's ChannelInfo: a channel's page (avatar, banner, subscribers) and
// its first videos, fetched from the channel URL (https://www.youtube.com/channel/<id>) through the
// registered Downloader.
package org.schabi.newpipe.extractor.channel;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.schabi.newpipe.extractor.services.youtube.YoutubePages.str;

public class ChannelInfo extends ListInfo<StreamInfoItem> {
    private List<Image> avatars = new ArrayList<>();
    private List<Image> banners = new ArrayList<>();
    private long subscriberCount = -1;
    private String description;

    public ChannelInfo(int serviceId, String id, String url, String originalUrl, String name) {
        super(serviceId, id, url, originalUrl, name);
    }

    public static ChannelInfo getInfo(StreamingService service, String url) throws ExtractionException, IOException {
        // Only /channel/<id> URLs pass this check and others throw, while NewPipe Extractor's
        // YouTube channel handling also accepts /@handle, /user/ and /c/ URLs.
        if (url == null || !YoutubePages.isYoutubeUrl(url) || !url.matches("(?i)^[^?#]*/channel/[\\w-]+.*")) {
            throw new ExtractionException("Not a YouTube channel URL: " + url);
        }
        JsonObject page = YoutubePages.fetch(url);
        ChannelInfo info = new ChannelInfo(service.getServiceId(), str(page, "id"), str(page, "url"), url,
                str(page, "name"));
        info.avatars = YoutubePages.images(page, "avatars");
        info.banners = YoutubePages.images(page, "banners");
        info.subscriberCount = YoutubePages.num(page, "subscriberCount", -1);
        info.description = str(page, "description");
        info.setRelatedItems(YoutubePages.items(service.getServiceId(), page, StreamInfoItem.class));
        info.setNextPage(YoutubePages.nextPage(page));
        return info;
    }

    public List<Image> getAvatars() {
        return avatars;
    }

    public List<Image> getBanners() {
        return banners;
    }

    /** -1 when hidden. */
    public long getSubscriberCount() {
        return subscriberCount;
    }

    public String getDescription() {
        return description;
    }
}
