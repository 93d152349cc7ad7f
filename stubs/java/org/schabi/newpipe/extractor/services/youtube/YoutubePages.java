// Part of the NewPipe Extractor stand-in (stands in for its YouTube service extractors): fetches a
// YouTube page through the Downloader that NewPipe.init registered, with the YouTube host replaced
// by the setting youtube.base (a JVM system property; unset, the URL is used as it is), and reads
// the JSON the YouTube stand-in answers into items, images and pages.
//
// JSON format: every page is an object; lists are "items" (objects with "type": "stream",
// "playlist" or "comment") plus an optional "nextPage" URL; images are arrays of
// {"url","width","height"}.
package org.schabi.newpipe.extractor.services.youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.Description;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubePages {
    public static final String YOUTUBE = "https://www.youtube.com";
    private static final Pattern HOST = Pattern.compile("^https?://(?:www\\.|m\\.|music\\.)?youtube\\.com(?=[/?#]|$)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT_HOST = Pattern.compile("^https?://youtu\\.be/([\\w-]{11})", Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO_ID = Pattern.compile("[\\w-]{11}");

    private YoutubePages() {
    }

    public static boolean isYoutubeUrl(String url) {
        return url != null && (HOST.matcher(url).find() || SHORT_HOST.matcher(url).find());
    }

    /** The URL the request goes to: the YouTube host replaced by youtube.base when that is set. */
    public static String siteUrl(String url) {
        String base = System.getProperty("youtube.base");
        if (base == null || base.isEmpty()) return url;
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return HOST.matcher(url).replaceFirst(Matcher.quoteReplacement(base));
    }

    /** Fetches a YouTube URL and parses its page; non-2xx answers and non-JSON pages are errors. */
    public static JsonObject fetch(String url) throws IOException, ExtractionException {
        if (!isYoutubeUrl(url)) throw new ExtractionException("Not a YouTube URL: " + url);
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) throw new ExtractionException("No downloader: NewPipe.init was not called");
        Response response = downloader.get(siteUrl(url), NewPipe.getPreferredLocalization());
        int code = response.responseCode();
        if (code == 404) throw new ExtractionException("Content not available: " + url);
        if (code < 200 || code > 299) {
            throw new ExtractionException("HTTP " + code + " " + response.responseMessage() + " for " + url);
        }
        try {
            JsonElement page = JsonParser.parseString(response.responseBody());
            if (!page.isJsonObject()) throw new ExtractionException("Unexpected page for " + url);
            return page.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ExtractionException("Could not parse the page of " + url, e);
        }
    }

    /** The 11-character video id of a watch, youtu.be, shorts or embed URL, or a bare id; else null. */
    public static String videoId(String url) {
        if (url == null) return null;
        if (VIDEO_ID.matcher(url).matches()) return url;
        Matcher m = SHORT_HOST.matcher(url);
        if (m.find()) return m.group(1);
        String v = queryParam(url, "v");
        if (v != null && VIDEO_ID.matcher(v).matches()) return v;
        m = Pattern.compile("/(?:shorts|embed|v)/([\\w-]{11})").matcher(url);
        return m.find() ? m.group(1) : null;
    }

    public static String queryParam(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) return null;
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
        }
        return null;
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject o, String key, long absent) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? absent : e.getAsLong();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static List<Image> images(JsonObject o, String key) {
        List<Image> images = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            JsonObject img = e.getAsJsonObject();
            images.add(new Image(str(img, "url"), (int) num(img, "height", Image.HEIGHT_UNKNOWN),
                    (int) num(img, "width", Image.WIDTH_UNKNOWN)));
        }
        return images;
    }

    public static Page nextPage(JsonObject page) {
        String url = str(page, "nextPage");
        return url == null || url.isEmpty() ? null : new Page(url);
    }

    /** The page's "items" that are of the given type; others are left out. */
    public static <T extends InfoItem> List<T> items(int serviceId, JsonObject page, Class<T> type)
            throws ExtractionException {
        List<T> items = new ArrayList<>();
        for (JsonElement e : array(page, "items")) {
            InfoItem item = item(serviceId, e.getAsJsonObject());
            if (type.isInstance(item)) items.add(type.cast(item));
        }
        return items;
    }

    public static InfoItem item(int serviceId, JsonObject o) throws ExtractionException {
        String type = str(o, "type");
        InfoItem item;
        if ("stream".equals(type)) {
            StreamInfoItem s = new StreamInfoItem(serviceId, str(o, "url"), str(o, "name"));
            s.setUploaderName(str(o, "uploaderName"));
            s.setUploaderUrl(str(o, "uploaderUrl"));
            s.setDuration(num(o, "duration", -1));
            s.setViewCount(num(o, "viewCount", -1));
            s.setTextualUploadDate(str(o, "uploadDate"));
            item = s;
        } else if ("playlist".equals(type)) {
            PlaylistInfoItem p = new PlaylistInfoItem(serviceId, str(o, "url"), str(o, "name"));
            p.setUploaderName(str(o, "uploaderName"));
            p.setUploaderUrl(str(o, "uploaderUrl"));
            p.setStreamCount(num(o, "streamCount", -1));
            item = p;
        } else if ("comment".equals(type)) {
            CommentsInfoItem c = new CommentsInfoItem(serviceId, str(o, "url"), str(o, "name"));
            c.setCommentId(str(o, "commentId"));
            c.setUploaderName(str(o, "uploaderName"));
            c.setUploaderUrl(str(o, "uploaderUrl"));
            c.setUploaderAvatars(images(o, "uploaderAvatars"));
            c.setCommentText(new Description(str(o, "text"), Description.PLAIN_TEXT));
            c.setLikeCount((int) num(o, "likeCount", -1));
            c.setTextualUploadDate(str(o, "uploadDate"));
            item = c;
        } else {
            throw new ExtractionException("Unknown item type: " + type);
        }
        item.setThumbnails(images(o, "thumbnails"));
        return item;
    }
}
