// Stand-in for YouTube: the site pages the NewPipe Extractor stand-in asks for (as JSON, see
// org.schabi.newpipe.extractor.services.youtube.YoutubePages) and the YouTube Data API v3 calls the
// app makes (search by q or relatedToVideoId, videos with contentDetails), answered from the
// catalogue stubs/server/data/youtube/catalogue.json under <youtube.base> = http://127.0.0.1:<port>/yt.
//
// Site paths (page=N picks a page; nextPage is the URL of the next one):
//   /watch?v=ID                      video: details, videoStreams, subtitles, related items
//   /results?search_query=Q[&sp=videos,playlists][&sort=upload_date|view_count][&page=N]
//                                    (sp=videos alone: as on the site, the matching playlists
//                                    are mixed in among the videos of the first page)
//   /channel/UC…[&page=N]            channel: avatars, banners, subscriberCount, its videos
//   /playlist?list=PL…[&page=N]      playlist and its videos
//   /comments?v=ID[&page=N]          a video's comments
// Resources those pages point at: /img/avatar/KEY=sN and /img/banner/KEY (plain one-colour PNGs),
// /api/timedtext?v=ID&lang=xx (WebVTT), /videoplayback?v=ID&itag=N (data/youtube/media/ID.mp4 when
// that file exists).
// Data API: /youtube/v3/search, /youtube/v3/videos, in the API's own JSON shapes; dataApiQuota
// counts the calls left (negative: unlimited), and at 0 the API answers 403 quotaExceeded.
// siteCaptcha: while set, the site pages answer 429 (the captcha YouTube asks for under heavy use).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Answers two kinds of request from one catalogue that register reads from catalogue.json and
 * indexes by id. The first kind is the site paths, and the second is Data API v3 search and
 * videos. Every site page is built as a JsonObject by a Page function and sent by handler, which
 * gives 404 when the page is null and 429 while siteCaptcha is set. The real site serves HTML
 * pages, but this stub answers each site path with JSON in the shapes the NewPipe Extractor stub
 * reads. Search, related and the Data API all rank through words, score and related. Pictures,
 * WebVTT tracks and MP4 files are served from the same catalogue and the media folder.
 */
public final class YouTubeSite {
    static final String YOUTUBE = "https://www.youtube.com";
    private static final int SEARCH_PAGE = 6;
    private static final int CHANNEL_PAGE = 10;
    private static final int PLAYLIST_PAGE = 10;
    private static final int COMMENTS_PAGE = 20;
    private static final int RELATED = 12;
    private static final Set<String> COMMON_WORDS = new HashSet<>(Arrays.asList(
            "the", "for", "and", "with", "your", "our", "from", "minutes", "live"));

    /** Data API calls left before it answers quotaExceeded; negative means no limit. */
    public static volatile int dataApiQuota = -1;
    /** While true the site pages answer 429, as YouTube does when it asks for a captcha. */
    public static volatile boolean siteCaptcha = false;

    // The catalogue, as the data file holds it.
    static final class Catalogue {
        List<Channel> channels = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Playlist> playlists = new ArrayList<>();
    }

    static final class Channel {
        String id;
        String name;
        long subscriberCount;
        String description;
    }

    static final class Video {
        String id;
        String title;
        String channel;
        long duration;
        long views;
        long likes;
        String uploaded;
        String description;
        Map<String, List<String>> regionRestriction;
        List<Subtitle> subtitles = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static final class Subtitle {
        String lang;
        boolean auto;
        List<List<Object>> cues = new ArrayList<>();
    }

    static final class Comment {
        String id;
        String author;
        String text;
        int likes;
        String date;
    }

    static final class Playlist {
        String id;
        String title;
        String channel;
        List<String> videos = new ArrayList<>();
    }

    private final Catalogue cat;
    private final String base;
    private final File mediaDir;
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private YouTubeSite(Catalogue cat, String base, File mediaDir) {
        this.cat = cat;
        this.base = base;
        this.mediaDir = mediaDir;
        for (Video v : cat.videos) videos.put(v.id, v);
        for (Channel c : cat.channels) channels.put(c.id, c);
        for (Playlist p : cat.playlists) playlists.put(p.id, p);
    }

    static void register(StandInServer s) throws IOException {
        File dir = new File(s.dataDir, "youtube");
        Catalogue cat;
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8)) {
            cat = new Gson().fromJson(in, Catalogue.class);
        }
        YouTubeSite site = new YouTubeSite(cat, s.youtubeBase(), new File(dir, "media"));
        String root = "/yt";
        s.http().createContext(root + "/watch", site.handler(site::watch));
        s.http().createContext(root + "/results", site.handler(site::results));
        s.http().createContext(root + "/channel/", site.handler(site::channel));
        s.http().createContext(root + "/playlist", site.handler(site::playlist));
        s.http().createContext(root + "/comments", site.handler(site::comments));
        s.http().createContext(root + "/img/", site::picture);
        s.http().createContext(root + "/api/timedtext", site::timedText);
        s.http().createContext(root + "/videoplayback", site::videoPlayback);
        s.http().createContext(root + "/youtube/v3/", site::dataApi);
    }

    // ---- site pages -------------------------------------------------------------------------

    /** A page: the JSON it builds, or 404 when it gives null. */
    private interface Page {
        JsonObject build(String path, Map<String, String> q);
    }

    private HttpHandler handler(Page page) {
        return ex -> {
            if (siteCaptcha) {
                StandInServer.send(ex, 429, "text/html; charset=utf-8", "<html>unusual traffic: captcha</html>");
                return;
            }
            JsonObject body = page.build(ex.getRequestURI().getPath(), query(ex));
            if (body == null) {
                JsonObject err = new JsonObject();
                err.addProperty("error", "This content isn't available.");
                StandInServer.send(ex, 404, "application/json; charset=utf-8", gson.toJson(err));
            } else {
                StandInServer.send(ex, 200, "application/json; charset=utf-8", gson.toJson(body));
            }
        };
    }

    private JsonObject watch(String path, Map<String, String> q) {
        Video v = videos.get(q.get("v"));
        if (v == null || !path.equals("/yt/watch")) return null;
        Channel c = channels.get(v.channel);
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("url", watchUrl(v.id));
        o.addProperty("name", v.title);
        o.add("thumbnails", thumbnails(v.id));
        o.addProperty("uploaderName", c.name);
        o.addProperty("uploaderUrl", channelUrl(c.id));
        o.add("uploaderAvatars", avatars(c.id));
        o.addProperty("duration", v.duration);
        o.addProperty("viewCount", v.views);
        o.addProperty("likeCount", v.likes);
        o.addProperty("uploadDate", v.uploaded);
        o.addProperty("description", v.description);
        JsonArray streams = new JsonArray();
        String[][] formats = {{"18", "360p"}, {"22", "720p"}};
        for (String[] f : formats) {
            JsonObject s = new JsonObject();
            s.addProperty("id", f[0]);
            s.addProperty("url", base + "/videoplayback?v=" + v.id + "&itag=" + f[0]);
            s.addProperty("format", "MPEG_4");
            s.addProperty("resolution", f[1]);
            streams.add(s);
        }
        o.add("videoStreams", streams);
        JsonArray subs = new JsonArray();
        for (Subtitle sub : v.subtitles) {
            JsonObject s = new JsonObject();
            s.addProperty("languageTag", sub.lang);
            s.addProperty("url", base + "/api/timedtext?v=" + v.id + "&lang=" + sub.lang + "&fmt=vtt");
            s.addProperty("format", "VTT");
            s.addProperty("autoGenerated", sub.auto);
            subs.add(s);
        }
        o.add("subtitles", subs);
        JsonArray related = new JsonArray();
        for (Video r : related(v, RELATED)) related.add(streamItem(r));
        // Playlists holding the video come after the related videos.
        for (Playlist p : cat.playlists) {
            if (p.videos.contains(v.id)) related.add(playlistItem(p));
        }
        o.add("related", related);
        return o;
    }

    private JsonObject results(String path, Map<String, String> q) {
        String query = q.get("search_query");
        if (query == null || !path.equals("/yt/results")) return null;
        List<String> filters = q.containsKey("sp") && !q.get("sp").isEmpty()
                ? Arrays.asList(q.get("sp").split(",")) : Arrays.asList("videos", "playlists");
        String sort = q.containsKey("sort") ? q.get("sort") : "";
        List<String> words = words(query);
        List<Object[]> hits = new ArrayList<>(); // {score, views, date, item}
        // A search for videos alone still shows the matching playlists among its first page.
        boolean mix = filters.contains("videos") && !filters.contains("playlists");
        List<Object[]> mixed = new ArrayList<>();
        if (!words.isEmpty()) {
            if (filters.contains("videos")) {
                for (Video v : cat.videos) {
                    int score = score(words, v.title, channels.get(v.channel).name + " " + v.description);
                    if (score > 0) hits.add(new Object[]{score, v.views, v.uploaded, streamItem(v)});
                }
            }
            if (filters.contains("playlists") || mix) {
                for (Playlist p : cat.playlists) {
                    int score = score(words, p.title, channels.get(p.channel).name);
                    if (score > 0) {
                        long views = 0;
                        String newest = "";
                        for (String id : p.videos) {
                            views += videos.get(id).views;
                            if (videos.get(id).uploaded.compareTo(newest) > 0) newest = videos.get(id).uploaded;
                        }
                        (mix ? mixed : hits).add(new Object[]{score, views, newest, playlistItem(p)});
                    }
                }
            }
        }
        Comparator<Object[]> byViews = Comparator.comparingLong(h -> -(Long) h[1]);
        Comparator<Object[]> order;
        if ("upload_date".equals(sort)) {
            order = Comparator.comparing((Object[] h) -> (String) h[2]).reversed();
        } else if ("view_count".equals(sort)) {
            order = byViews;
        } else {
            order = Comparator.comparingInt((Object[] h) -> -(Integer) h[0]).thenComparing(byViews);
        }
        hits.sort(order);
        List<JsonObject> items = new ArrayList<>();
        for (Object[] h : hits) items.add((JsonObject) h[3]);
        StringBuilder url = new StringBuilder(YOUTUBE + "/results?search_query=" + enc(query));
        if (q.containsKey("sp")) url.append("&sp=").append(enc(q.get("sp")));
        if (q.containsKey("sort")) url.append("&sort=").append(enc(q.get("sort")));
        JsonObject o = new JsonObject();
        o.addProperty("searchString", query);
        page(o, items, SEARCH_PAGE, q, url.toString());
        if (pageNumber(q) == 1 && !mixed.isEmpty()) {
            // The playlists join the first page's videos in the same order; the pages stay video pages.
            List<Object[]> first = new ArrayList<>(hits.subList(0, Math.min(SEARCH_PAGE, hits.size())));
            first.addAll(mixed);
            first.sort(order);
            JsonArray arr = new JsonArray();
            for (Object[] h : first) arr.add((JsonObject) h[3]);
            o.add("items", arr);
        }
        return o;
    }

    private JsonObject channel(String path, Map<String, String> q) {
        String[] parts = path.substring("/yt/channel/".length()).split("/");
        Channel c = channels.get(parts[0]);
        if (c == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("url", channelUrl(c.id));
        o.addProperty("name", c.name);
        o.add("avatars", avatars(c.id));
        JsonArray banners = new JsonArray();
        banners.add(image(base + "/img/banner/" + c.id, 640, 106));
        o.add("banners", banners);
        o.addProperty("subscriberCount", c.subscriberCount);
        o.addProperty("description", c.description);
        List<Video> own = new ArrayList<>();
        for (Video v : cat.videos) {
            if (v.channel.equals(c.id)) own.add(v);
        }
        own.sort(Comparator.comparing((Video v) -> v.uploaded).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (Video v : own) items.add(streamItem(v));
        page(o, items, CHANNEL_PAGE, q, channelUrl(c.id) + "?");
        return o;
    }

    private JsonObject playlist(String path, Map<String, String> q) {
        Playlist p = playlists.get(q.get("list"));
        if (p == null || !path.equals("/yt/playlist")) return null;
        Channel c = channels.get(p.channel);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("url", playlistUrl(p.id));
        o.addProperty("name", p.title);
        o.addProperty("uploaderName", c.name);
        o.addProperty("uploaderUrl", channelUrl(c.id));
        o.add("thumbnails", thumbnails(p.videos.get(0)));
        o.addProperty("streamCount", p.videos.size());
        List<JsonObject> items = new ArrayList<>();
        for (String id : p.videos) items.add(streamItem(videos.get(id)));
        page(o, items, PLAYLIST_PAGE, q, playlistUrl(p.id));
        return o;
    }

    private JsonObject comments(String path, Map<String, String> q) {
        Video v = videos.get(q.get("v"));
        if (v == null || !path.equals("/yt/comments")) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("url", watchUrl(v.id));
        List<JsonObject> items = new ArrayList<>();
        for (Comment c : v.comments) {
            JsonObject i = new JsonObject();
            i.addProperty("type", "comment");
            i.addProperty("url", watchUrl(v.id) + "&lc=" + c.id);
            i.addProperty("name", c.author);
            i.addProperty("commentId", c.id);
            i.addProperty("uploaderName", c.author);
            i.add("uploaderAvatars", avatars("user-" + c.author.replaceAll("[^A-Za-z0-9]", "")));
            i.addProperty("text", c.text);
            i.addProperty("likeCount", c.likes);
            i.addProperty("uploadDate", c.date);
            items.add(i);
        }
        page(o, items, COMMENTS_PAGE, q, YOUTUBE + "/comments?v=" + v.id);
        return o;
    }

    /** Puts page N (1-based, from q) of items and the URL of the next page into o. */
    private static void page(JsonObject o, List<JsonObject> items, int size, Map<String, String> q, String url) {
        int page = pageNumber(q);
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) arr.add(items.get(i));
        o.add("items", arr);
        if (page * size < items.size()) {
            String sep = url.endsWith("?") ? "" : url.contains("?") ? "&" : "?";
            o.addProperty("nextPage", url + sep + "page=" + (page + 1));
        }
    }

    /** The page=N of a query, 1-based; absent or malformed: 1. */
    private static int pageNumber(Map<String, String> q) {
        try {
            return q.containsKey("page") ? Math.max(1, Integer.parseInt(q.get("page"))) : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private JsonObject streamItem(Video v) {
        Channel c = channels.get(v.channel);
        JsonObject i = new JsonObject();
        i.addProperty("type", "stream");
        i.addProperty("url", watchUrl(v.id));
        i.addProperty("name", v.title);
        i.add("thumbnails", thumbnails(v.id));
        i.addProperty("uploaderName", c.name);
        i.addProperty("uploaderUrl", channelUrl(c.id));
        i.addProperty("duration", v.duration);
        i.addProperty("viewCount", v.views);
        i.addProperty("uploadDate", v.uploaded);
        return i;
    }

    private JsonObject playlistItem(Playlist p) {
        Channel c = channels.get(p.channel);
        JsonObject i = new JsonObject();
        i.addProperty("type", "playlist");
        i.addProperty("url", playlistUrl(p.id));
        i.addProperty("name", p.title);
        // A playlist shows its first video's picture, as on the site.
        i.add("thumbnails", thumbnails(p.videos.get(0)));
        i.addProperty("uploaderName", c.name);
        i.addProperty("uploaderUrl", channelUrl(c.id));
        i.addProperty("streamCount", p.videos.size());
        return i;
    }

    private static String watchUrl(String id) {
        return YOUTUBE + "/watch?v=" + id;
    }

    private static String channelUrl(String id) {
        return YOUTUBE + "/channel/" + id;
    }

    private static String playlistUrl(String id) {
        return YOUTUBE + "/playlist?list=" + id;
    }

    private static JsonArray thumbnails(String videoId) {
        JsonArray arr = new JsonArray();
        arr.add(image("https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg", 480, 360));
        return arr;
    }

    private JsonArray avatars(String key) {
        JsonArray arr = new JsonArray();
        arr.add(image(base + "/img/avatar/" + key + "=s48", 48, 48));
        arr.add(image(base + "/img/avatar/" + key + "=s176", 176, 176));
        return arr;
    }

    private static JsonObject image(String url, int width, int height) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("width", width);
        o.addProperty("height", height);
        return o;
    }

    // ---- search and related ---------------------------------------------------------------

    /** Lower-case words of a text, letters and digits only. */
    static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /** 0 unless every query word is in the title or the rest; title hits weigh more. */
    private static int score(List<String> query, String title, String rest) {
        List<String> t = words(title);
        List<String> r = words(rest);
        int score = 0;
        for (String w : query) {
            if (t.contains(w)) score += 3;
            else if (r.contains(w)) score += 1;
            else return 0;
        }
        return score;
    }

    /** Videos sharing title words, channel or a playlist with v, best first; at most max. */
    private List<Video> related(Video v, int max) {
        Set<String> own = significant(v.title);
        List<Object[]> scored = new ArrayList<>();
        for (Video o : cat.videos) {
            if (o == v) continue;
            int score = 0;
            for (String w : significant(o.title)) {
                if (own.contains(w)) score += 2;
            }
            if (o.channel.equals(v.channel)) score += 1;
            for (Playlist p : cat.playlists) {
                if (p.videos.contains(v.id) && p.videos.contains(o.id)) score += 1;
            }
            if (score > 0) scored.add(new Object[]{score, o});
        }
        scored.sort(Comparator.comparingInt((Object[] s) -> -(Integer) s[0])
                .thenComparingLong(s -> -((Video) s[1]).views));
        List<Video> out = new ArrayList<>();
        for (int i = 0; i < Math.min(max, scored.size()); i++) out.add((Video) scored.get(i)[1]);
        return out;
    }

    private static Set<String> significant(String title) {
        Set<String> out = new HashSet<>();
        for (String w : words(title)) {
            if (w.length() > 2 && !COMMON_WORDS.contains(w)) out.add(w);
        }
        return out;
    }

    private static boolean viewableIn(Video v, String region) {
        if (region == null || region.isEmpty() || v.regionRestriction == null) return true;
        List<String> allowed = v.regionRestriction.get("allowed");
        List<String> blocked = v.regionRestriction.get("blocked");
        if (allowed != null && !allowed.contains(region)) return false;
        return blocked == null || !blocked.contains(region);
    }

    // ---- resources ----------------------------------------------------------------------------

    /** /img/avatar/KEY=sN (N×N) and /img/banner/KEY: a PNG of one colour taken from KEY. */
    private void picture(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring("/yt/img/".length());
        int w;
        int h;
        String key;
        if (rest.startsWith("avatar/")) {
            key = rest.substring("avatar/".length());
            int s = key.lastIndexOf("=s");
            int size = 48;
            if (s >= 0) {
                try {
                    size = Integer.parseInt(key.substring(s + 2).replaceAll("\\D.*", ""));
                } catch (NumberFormatException ignored) {
                    // keeps 48
                }
                key = key.substring(0, s);
            }
            w = h = Math.max(16, Math.min(800, size));
        } else if (rest.startsWith("banner/")) {
            key = rest.substring("banner/".length());
            w = 640;
            h = 106;
        } else {
            StandInServer.send(ex, 404, "text/plain", "no such image");
            return;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        sendBytes(ex, "image/png", png.toByteArray());
    }

    /** /api/timedtext?v=ID&lang=xx: the track as WebVTT. */
    private void timedText(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Video v = videos.get(q.get("v"));
        if (v != null) {
            for (Subtitle sub : v.subtitles) {
                if (sub.lang.equals(q.get("lang"))) {
                    StringBuilder vtt = new StringBuilder("WEBVTT\n");
                    for (List<Object> cue : sub.cues) {
                        vtt.append('\n').append(time(((Number) cue.get(0)).doubleValue())).append(" --> ")
                                .append(time(((Number) cue.get(1)).doubleValue())).append('\n')
                                .append(cue.get(2)).append('\n');
                    }
                    StandInServer.send(ex, 200, "text/vtt; charset=utf-8", vtt.toString());
                    return;
                }
            }
        }
        StandInServer.send(ex, 404, "text/plain", "no such track");
    }

    private static String time(double seconds) {
        long ms = Math.round(seconds * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60,
                ms % 1000);
    }

    /** /videoplayback?v=ID&itag=N: data/youtube/media/ID.mp4 when there is one. */
    private void videoPlayback(HttpExchange ex) throws IOException {
        String id = query(ex).get("v");
        File file = id == null || !videos.containsKey(id) ? null : new File(mediaDir, id + ".mp4");
        if (file == null || !file.isFile()) {
            StandInServer.send(ex, 404, "text/plain", "no media for this video in the stand-in");
            return;
        }
        sendBytes(ex, "video/mp4", Files.readAllBytes(file.toPath()));
    }

    // ---- Data API v3 ------------------------------------------------------------------------

    private void dataApi(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/yt/youtube/v3/".length());
        Map<String, String> q = query(ex);
        if (!call.equals("search") && !call.equals("videos")) {
            apiError(ex, 404, "notFound", "youtube.api", "Not Found");
            return;
        }
        // This stub checks no API key, and the key parameter is ignored. The real Data API refuses
        // calls that carry neither a key nor OAuth credentials.
        synchronized (YouTubeSite.class) {
            if (dataApiQuota == 0) {
                apiError(ex, 403, "quotaExceeded", "youtube.quota",
                        "The request cannot be completed because you have exceeded your quota.");
                return;
            }
            // Each allowed call lowers the quota by exactly one, whether it is search or videos.
            // The real API charges units by method instead, with search.list costing 100 units and
            // videos.list costing 1.
            if (dataApiQuota > 0) dataApiQuota--;
        }
        JsonObject body = call.equals("search") ? apiSearch(q) : apiVideos(q);
        if (body == null) {
            apiError(ex, 400, "missingRequiredParameter", "youtube.parameter", "No filter selected.");
        } else {
            StandInServer.send(ex, 200, "application/json; charset=utf-8", gson.toJson(body));
        }
    }

    private JsonObject apiSearch(Map<String, String> q) {
        int max = intParam(q, "maxResults", 5, 0, 50);
        // Here pageToken is a plain numeric offset into the ranked results, and nextPageToken and
        // prevPageToken are computed as offsets as well. For example, with maxResults=5 and
        // pageToken=5, items 5 to 9 are returned, nextPageToken is 10 and prevPageToken is 0. The
        // real API issues opaque tokens instead. The required part parameter of search.list is
        // also neither checked nor read here.
        int start = intParam(q, "pageToken", 0, 0, Integer.MAX_VALUE);
        String region = q.get("regionCode");
        List<String> types = Arrays.asList((q.containsKey("type") ? q.get("type") : "video,playlist").split(","));
        List<JsonObject> results = new ArrayList<>();
        String relatedTo = q.get("relatedToVideoId");
        if (relatedTo != null) {
            Video v = videos.get(relatedTo);
            if (v != null) {
                for (Video r : related(v, Integer.MAX_VALUE)) {
                    if (viewableIn(r, region)) results.add(apiVideoResult(r));
                }
            }
        } else {
            List<String> words = words(q.containsKey("q") ? q.get("q") : "");
            List<Object[]> hits = new ArrayList<>();
            if (types.contains("video")) {
                for (Video v : cat.videos) {
                    int score = words.isEmpty() ? 1
                            : score(words, v.title, channels.get(v.channel).name + " " + v.description);
                    if (score > 0 && viewableIn(v, region)) hits.add(new Object[]{score, v.views, apiVideoResult(v)});
                }
            }
            if (types.contains("playlist")) {
                for (Playlist p : cat.playlists) {
                    int score = words.isEmpty() ? 1 : score(words, p.title, channels.get(p.channel).name);
                    if (score > 0) hits.add(new Object[]{score, 0L, apiPlaylistResult(p)});
                }
            }
            hits.sort(Comparator.comparingInt((Object[] h) -> -(Integer) h[0])
                    .thenComparingLong(h -> -(Long) h[1]));
            for (Object[] h : hits) results.add((JsonObject) h[2]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#searchListResponse");
        if (region != null) o.addProperty("regionCode", region);
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(results.size(), start + max); i++) items.add(results.get(i));
        if (start + max < results.size()) o.addProperty("nextPageToken", String.valueOf(start + max));
        if (start > 0) o.addProperty("prevPageToken", String.valueOf(Math.max(0, start - max)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", results.size());
        pageInfo.addProperty("resultsPerPage", max);
        o.add("pageInfo", pageInfo);
        o.add("items", items);
        return o;
    }

    private JsonObject apiVideoResult(Video v) {
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#video");
        id.addProperty("videoId", v.id);
        JsonObject r = new JsonObject();
        r.addProperty("kind", "youtube#searchResult");
        r.add("id", id);
        r.add("snippet", snippet(v.title, v.description, v.channel, v.uploaded, v.id));
        return r;
    }

    private JsonObject apiPlaylistResult(Playlist p) {
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#playlist");
        id.addProperty("playlistId", p.id);
        JsonObject r = new JsonObject();
        r.addProperty("kind", "youtube#searchResult");
        r.add("id", id);
        r.add("snippet", snippet(p.title, "", p.channel, videos.get(p.videos.get(0)).uploaded, p.videos.get(0)));
        return r;
    }

    private JsonObject snippet(String title, String description, String channelId, String date, String thumbId) {
        JsonObject s = new JsonObject();
        // The time of day is fixed at midnight UTC because the catalogue holds only a date. The
        // real API gives the actual publish time.
        s.addProperty("publishedAt", date + "T00:00:00Z");
        s.addProperty("channelId", channelId);
        s.addProperty("title", title);
        s.addProperty("description", description);
        JsonObject thumbs = new JsonObject();
        thumbs.add("default", image("https://i.ytimg.com/vi/" + thumbId + "/default.jpg", 120, 90));
        thumbs.add("medium", image("https://i.ytimg.com/vi/" + thumbId + "/mqdefault.jpg", 320, 180));
        thumbs.add("high", image("https://i.ytimg.com/vi/" + thumbId + "/hqdefault.jpg", 480, 360));
        s.add("thumbnails", thumbs);
        s.addProperty("channelTitle", channels.get(channelId).name);
        // This field is always "none" in this stub. The real API reports "live" or "upcoming" for
        // broadcasts.
        s.addProperty("liveBroadcastContent", "none");
        return s;
    }

    /** videos?part=snippet,contentDetails,statistics&id=a,b: unknown ids are left out. */
    private JsonObject apiVideos(Map<String, String> q) {
        // Only the id filter is supported here. A call that uses chart or myRating without id gets
        // 400 missingRequiredParameter, whereas the real API accepts those as filters, for example
        // chart=mostPopular.
        if (!q.containsKey("id")) return null;
        // A missing part does not cause an error here, and each item then carries only kind and
        // id. The real videos.list requires part.
        List<String> parts = Arrays.asList((q.containsKey("part") ? q.get("part") : "").split(","));
        JsonArray items = new JsonArray();
        for (String id : q.get("id").split(",")) {
            Video v = videos.get(id.trim());
            if (v == null) continue;
            JsonObject i = new JsonObject();
            i.addProperty("kind", "youtube#video");
            i.addProperty("id", v.id);
            if (parts.contains("snippet")) i.add("snippet", snippet(v.title, v.description, v.channel, v.uploaded, v.id));
            if (parts.contains("contentDetails")) {
                JsonObject cd = new JsonObject();
                cd.addProperty("duration", isoDuration(v.duration));
                // Dimension, definition and licensedContent are fixed here for every video,
                // whereas the real API reports them per video.
                cd.addProperty("dimension", "2d");
                cd.addProperty("definition", "hd");
                cd.addProperty("caption", String.valueOf(!v.subtitles.isEmpty()));
                cd.addProperty("licensedContent", false);
                if (v.regionRestriction != null) cd.add("regionRestriction", gson.toJsonTree(v.regionRestriction));
                i.add("contentDetails", cd);
            }
            if (parts.contains("statistics")) {
                JsonObject st = new JsonObject();
                st.addProperty("viewCount", String.valueOf(v.views));
                st.addProperty("likeCount", String.valueOf(v.likes));
                st.addProperty("commentCount", String.valueOf(v.comments.size()));
                i.add("statistics", st);
            }
            items.add(i);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#videoListResponse");
        o.add("items", items);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        o.add("pageInfo", pageInfo);
        return o;
    }

    private static String isoDuration(long seconds) {
        return "PT" + (seconds >= 3600 ? seconds / 3600 + "H" : "") + (seconds >= 60 ? seconds / 60 % 60 + "M" : "")
                + seconds % 60 + "S";
    }

    private void apiError(HttpExchange ex, int code, String reason, String domain, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("domain", domain);
        e.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        err.add("errors", errors);
        JsonObject o = new JsonObject();
        o.add("error", err);
        StandInServer.send(ex, code, "application/json; charset=utf-8", gson.toJson(o));
    }

    // ---- HTTP helpers ---------------------------------------------------------------------------

    private static int intParam(Map<String, String> q, String name, int absent, int min, int max) {
        try {
            return q.containsKey(name) ? Math.max(min, Math.min(max, Integer.parseInt(q.get(name)))) : absent;
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            if (!q.containsKey(k)) q.put(k, eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** StandInServer.send for bodies that are not text. */
    private static void sendBytes(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
