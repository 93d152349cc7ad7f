// Stand-in for NewPipe Extractor's SearchInfo: the first page of search results, fetched from
// https://www.youtube.com/results?search_query=<q>[&sp=<content filters>][&sort=<sort filter>]
// through the registered Downloader; getMoreItems fetches the pages that follow.
package org.schabi.newpipe.extractor.search;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;

import java.io.IOException;
import java.util.List;

public class SearchInfo extends ListInfo<InfoItem> {
    private final String searchString;

    public SearchInfo(int serviceId, String url, String searchString) {
        super(serviceId, searchString, url, url, "Search");
        this.searchString = searchString;
    }

    /** The results URL; content filters are "videos", "playlists" (none: both). */
    public static String searchUrl(String searchString, List<String> contentFilter, String sortFilter) {
        StringBuilder url = new StringBuilder(YoutubePages.YOUTUBE).append("/results?search_query=")
                .append(YoutubePages.encode(searchString));
        if (contentFilter != null && !contentFilter.isEmpty()) {
            url.append("&sp=").append(YoutubePages.encode(String.join(",", contentFilter)));
        }
        if (sortFilter != null && !sortFilter.isEmpty()) {
            url.append("&sort=").append(YoutubePages.encode(sortFilter));
        }
        return url.toString();
    }

    public static SearchInfo getInfo(StreamingService service, String searchString, List<String> contentFilter,
                                     String sortFilter) throws ExtractionException, IOException {
        // The library's getInfo takes a SearchQueryHandler and runs the service's search
        // extractor; this stub takes plain strings and always fetches the YouTube results page.
        if (searchString == null) throw new ExtractionException("No search string");
        String url = searchUrl(searchString, contentFilter, sortFilter);
        JsonObject page = YoutubePages.fetch(url);
        SearchInfo info = new SearchInfo(service.getServiceId(), url, searchString);
        info.setRelatedItems(YoutubePages.items(service.getServiceId(), page, InfoItem.class));
        info.setNextPage(YoutubePages.nextPage(page));
        return info;
    }

    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service, String searchString,
                                                       List<String> contentFilter, String sortFilter, Page page)
            throws ExtractionException, IOException {
        // The library reads more results through the service's search extractor, but here
        // contentFilter and sortFilter are ignored and only page's URL is fetched.
        if (!Page.isValid(page)) throw new ExtractionException("No next page of the search for " + searchString);
        JsonObject more = YoutubePages.fetch(page.getUrl());
        return new InfoItemsPage<>(YoutubePages.items(service.getServiceId(), more, InfoItem.class),
                YoutubePages.nextPage(more));
    }

    public String getSearchString() {
        return searchString;
    }
}
