// Stand-in for the app's own server and for YouTube: one small HTTP server on a free loopback
// port, with its data in stubs/server/data/. Tests and the start run it, then point the app at
// it through the settings altenor.server and youtube.base (JVM system properties).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StandInServer {
    private final HttpServer server;
    public final File dataDir;

    private StandInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts on a free loopback port and sets altenor.server and youtube.base to it. */
    public static StandInServer start() throws IOException {
        File data = new File(System.getProperty("standin.data", "stubs/server/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInServer s = new StandInServer(http, data);
        OwnServer.register(s);
        YouTubeSite.register(s);
        http.start();
        System.setProperty("altenor.server", s.ownBase());
        System.setProperty("youtube.base", s.youtubeBase());
        return s;
    }

    public HttpServer http() {
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base of the app's own server, with the trailing slash the app's server list has. */
    public String ownBase() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Base that replaces https://www.youtube.com (no trailing slash). */
    public String youtubeBase() {
        return "http://127.0.0.1:" + port() + "/yt";
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in server: " + s.ownBase() + "  youtube.base=" + s.youtubeBase());
    }
}
