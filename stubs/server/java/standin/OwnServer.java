// Stand-in for the app's own server (the part of StandInServer that is not YouTube): the menu,
// the categories of each menu path and the feeds, as JSON files under stubs/server/data/own/
// (HEAD and GET "<path>.json"; a path ending in "/" reads "<path>index.json"), and the account
// calls POST updateUser (register / login) and POST getFavs?email= (favourites merged by id),
// with the accounts kept in memory for as long as the server runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class OwnServer {
    static final String JSON = "application/json; charset=utf-8";

    /** Answers of updateUser, as the app's register and login screens read them. */
    static final int CODE_OK = 0;
    static final int CODE_FAILED = 1;
    static final int CODE_REGISTERED = 1010;
    static final int CODE_EXISTS = 1007;

    private final File root;
    private final Gson gson = new Gson();
    /** Accounts by email (lower case). */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private static final class Account {
        String name;
        String email;
        String password;
        JsonArray favs = new JsonArray();
    }

    private OwnServer(File root) {
        this.root = root;
    }

    static void register(StandInServer s) {
        OwnServer own = new OwnServer(new File(s.dataDir, "own"));
        // "/" takes every path no longer context (the YouTube part) claims
        s.http().createContext("/", own::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(method) && path.equals("/updateUser")) {
                updateUser(ex);
            } else if ("POST".equals(method) && path.equals("/getFavs")) {
                getFavs(ex);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(ex, path);
            } else {
                StandInServer.send(ex, 405, JSON, error(CODE_FAILED, "method not allowed"));
            }
        } catch (RuntimeException e) {
            StandInServer.send(ex, 500, JSON, error(CODE_FAILED, String.valueOf(e.getMessage())));
        }
    }

    /** "/Home/Piano.json" -> own/Home/Piano.json; "/Home/.json" (a category of empty path) -> own/Home/index.json. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (!path.endsWith(".json")) {
            StandInServer.send(ex, 404, JSON, error(CODE_FAILED, "not found"));
            return;
        }
        String name = path.substring(1, path.length() - ".json".length());
        if (name.isEmpty() || name.endsWith("/")) {
            name += "index";
        }
        File file = new File(root, name + ".json");
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(rootPath) || !file.isFile()) {
            StandInServer.send(ex, 404, JSON, error(CODE_FAILED, "not found: " + path));
            return;
        }
        StandInServer.send(ex, 200, JSON, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Body: the app's User {name, password (md5), action "reg"|"login", email}. */
    private void updateUser(HttpExchange ex) throws IOException {
        JsonObject user = readBody(ex);
        if (user == null) {
            StandInServer.send(ex, 400, JSON, error(CODE_FAILED, "no user"));
            return;
        }
        String action = string(user, "action");
        String email = string(user, "email");
        String password = string(user, "password");
        String key = email.trim().toLowerCase();
        JsonObject answer;
        if ("reg".equals(action)) {
            if (key.isEmpty() || password.isEmpty()) {
                answer = result(CODE_FAILED, null, "email and password are required");
            } else {
                Account account = new Account();
                account.name = string(user, "name");
                account.email = email;
                account.password = password;
                if (accounts.putIfAbsent(key, account) != null) {
                    answer = result(CODE_EXISTS, null, "user already exists");
                } else {
                    answer = result(CODE_REGISTERED, publicUser(account), "registered");
                }
            }
        } else if ("login".equals(action)) {
            Account account = accounts.get(key);
            if (account == null) {
                answer = result(CODE_FAILED, null, "no account for this email");
            } else if (!account.password.equals(password)) {
                answer = result(CODE_FAILED, null, "wrong password");
            } else {
                answer = result(CODE_OK, publicUser(account), "logged in");
            }
        } else {
            answer = result(CODE_FAILED, null, "unknown action: " + action);
        }
        StandInServer.send(ex, 200, JSON, gson.toJson(answer));
    }

    /** getFavs?email=: the posted YoutubeFeed's items join the account's list (by video id). */
    private void getFavs(HttpExchange ex) throws IOException {
        String email = query(ex, "email");
        JsonObject feed = readBody(ex);
        Account account = email == null ? null : accounts.get(email.trim().toLowerCase());
        if (account == null) {
            StandInServer.send(ex, 200, JSON, gson.toJson(result(CODE_FAILED, null, "no account for this email")));
            return;
        }
        JsonArray merged;
        synchronized (account) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement item : account.favs) {
                ids.add(videoId(item));
            }
            JsonArray posted = feed != null && feed.has("items") && feed.get("items").isJsonArray()
                    ? feed.getAsJsonArray("items") : new JsonArray();
            for (JsonElement item : posted) {
                if (item.isJsonObject() && ids.add(videoId(item))) {
                    account.favs.add(item.deepCopy());
                }
            }
            merged = account.favs.deepCopy();
        }
        JsonObject items = new JsonObject();
        items.add("items", merged);
        StandInServer.send(ex, 200, JSON, gson.toJson(result(CODE_OK, items, "")));
    }

    /** The first 11 characters of an item's id: "abc…&t=42" and "abc…" are one video. */
    private static String videoId(JsonElement item) {
        String id = item.isJsonObject() ? string(item.getAsJsonObject(), "id") : "";
        return id.length() > 11 ? id.substring(0, 11) : id;
    }

    private static JsonObject publicUser(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        return user;
    }

    private static JsonObject result(int code, JsonElement result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (result != null) {
            answer.add("result", result);
        }
        answer.addProperty("message", message);
        return answer;
    }

    private String error(int code, String message) {
        return gson.toJson(result(code, null, message));
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (k.equals(name)) {
                return java.net.URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
