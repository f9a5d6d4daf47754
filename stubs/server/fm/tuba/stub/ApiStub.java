// Stand-in for the app's remote HTTP services (catalogue API, session/account service, favourites and
// user radios, playlists and song files, station PLS dispatcher and streams, image uploads, VAST ads,
// push registration), answering the contract in shared/notes/api-contract.md from data.json beside
// this file. Loopback only; all runtime state (sessions, favourites, user radios, plays, uploads,
// push registrations, the request log) lives in memory.
package fm.tuba.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiStub {

    /** Error codes the app reacts to. */
    public static final int NOT_LOGGED_IN = -10, REJECTED = -8000, WRONG_PASSWORD = -12, NO_USER = -13,
            NO_FB_USER = -14, LOGIN_TAKEN = -61, NOT_FOUND = -2, BAD_REQUEST = -1;
    private static final String DATA = "stubs/server/fm/tuba/stub/data.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- data file model (field names are the data file's keys) ----
    static class Data { Cfg config; List<Style> styles; List<Artist> artists; List<Song> songs; List<Station> stations;
        List<Ref> promo; List<User> users; List<URadio> user_radios; Map<String, List<Ref>> favourites;
        JsonObject plan; Ads ads; JsonObject messages; }
    static class Cfg { String api_login, api_password, fb_token_secret, platform_id, application, expiration_message;
        long check_status_frequency; boolean payments, spots; int playlist_size; }
    static class Style { String id, name, slug, description, added; }
    static class Artist { String id, name, slug, description, added; List<String> styles = new ArrayList<>(), similar = new ArrayList<>(); }
    static class Song { String id, artist_id, title, album, file; int seconds, tone; }
    static class Station { String id, name, slug, description, live; int tone, seconds; List<String> rotation; }
    static class User { String id, login, password, mail, sex, city, about, music, film, date, img, facebook_id, created, premium_until,
        need_logout_message; boolean expiration_show, need_logout; }
    static class URadio { String id, user_id, pid, name, slug, description, img, seed_artist, created;
        List<String> preferred = new ArrayList<>(), not_pref_artists = new ArrayList<>(), not_pref_songs = new ArrayList<>(); }
    static class Ref { String type, id; Ref() { } Ref(String t, String i) { type = t; id = i; } }
    static class Ads { boolean preroll, midroll, splashscreen; JsonObject capping; List<Creative> creatives; }
    static class Creative { String id, title, system, mime, file, duration; int width, height; }
    static class Session { String id, userId, deviceId, lang; }
    static class Play { String type, id; long time; }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Data d;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<Ref>> favourites = new HashMap<>();
    private final List<Play> plays = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map<String, String>> pushRegistrations = new LinkedHashMap<>();
    private final List<String> adEvents = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int adTurn;

    private ApiStub(int port) throws IOException {
        d = GSON.fromJson(new String(readData(), StandardCharsets.UTF_8), Data.class);
        for (Map.Entry<String, List<Ref>> e : d.favourites.entrySet()) favourites.put(e.getKey(), new ArrayList<>(e.getValue()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port). */
    public static ApiStub start(int port) throws IOException {
        return new ApiStub(port);
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + stub.baseUrl() + " (run the app with -Dtuba.server=" + stub.baseUrl() + ")");
    }

    /** e.g. "http://127.0.0.1:8080", the value for the app's tuba.server property. */
    public String baseUrl() { return base; }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** Push registrations taken so far, by registration id. */
    public synchronized Map<String, Map<String, String>> pushRegistrations() { return new LinkedHashMap<>(pushRegistrations); }

    /** Ad tracking pings and clicks received so far ("ad1 start", ...). */
    public synchronized List<String> adEvents() { return new ArrayList<>(adEvents); }

    /** API calls taken so far: the method and its parameters ("getAllRadios {limit=20, offset=0}"). */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    private static byte[] readData() throws IOException {
        String path = System.getProperty("tuba.stub.data");
        InputStream in = path != null ? new FileInputStream(path) : ApiStub.class.getResourceAsStream("data.json");
        return readAll(in != null ? in : new FileInputStream(DATA));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----
    static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        static Reply text(int code, String type, String s) { return new Reply(code, type, s.getBytes(StandardCharsets.UTF_8)); }
    }

    static final class Q {
        final Map<String, String> m = new LinkedHashMap<>();
        void add(String raw) {
            if (raw == null) return;
            for (String p : raw.split("&")) {
                if (p.isEmpty()) continue;
                int i = p.indexOf('=');
                m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
        }
        static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }
        String get(String k) { return m.get(k); }
        int num(String k, int def) { try { return Integer.parseInt(m.get(k).trim()); } catch (Exception e) { return def; } }
        /** Values of k and of the indexed keys k[0], k[1], ... */
        List<String> ids(String k) {
            List<String> r = new ArrayList<>();
            for (Map.Entry<String, String> e : m.entrySet())
                if ((e.getKey().equals(k) || e.getKey().startsWith(k + "[")) && !e.getValue().isEmpty()) r.add(e.getValue());
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Q q = new Q();
            q.add(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded"))
                q.add(new String(body, StandardCharsets.UTF_8));
            Reply r;
            synchronized (this) {
                r = route(ex, ex.getRequestURI().getRawPath(), q, body, ctype);
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, head || r.body.length == 0 ? -1 : r.body.length);
            if (!head && r.body.length > 0) ex.getResponseBody().write(r.body);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Reply json(JsonElement e) {
        return Reply.text(200, "application/json; charset=utf-8", GSON.toJson(e));
    }

    private static Reply error(int code, String message) {
        return json(obj("error", obj("errorcode", code, "message", message), "result", false));
    }

    private static Reply ok() { return json(obj("result", true)); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    private static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** limit = page size, offset = page number; no limit = everything. */
    private static JsonArray page(List<JsonObject> items, Q q) {
        int limit = q.num("limit", -1), offset = Math.max(0, q.num("offset", 0));
        if (limit < 0) return arr(items);
        long from = Math.min((long) offset * limit, items.size());
        return arr(items.subList((int) from, (int) Math.min(from + limit, items.size())));
    }

    private Reply route(HttpExchange ex, String path, Q q, byte[] body, String ctype) throws IOException {
        if (path.startsWith("/img/")) return image(path.substring(5));
        if (path.endsWith(".jpg")) return image(path.substring(1));
        if (path.startsWith("/files/")) return songFile(path.substring(7));
        if (path.startsWith("/pls/")) return pls(path.substring(5));
        if (path.startsWith("/stream/")) return stream(path.substring(8));
        String m = path.substring(path.lastIndexOf('/') + 1);
        requests.add(m + " " + q.m);
        if (m.startsWith("_cache_")) m = m.substring(7);
        Session s = session(ex, q);
        User u = s == null || s.userId == null ? null : user(s.userId);
        switch (m) {
            case "vast": return Reply.text(200, "text/xml; charset=utf-8", vast(q));
            case "track": adEvents.add(q.get("ad") + " " + q.get("e")); return new Reply(200, "text/plain", new byte[0]);
            case "click": adEvents.add(q.get("ad") + " click");
                return Reply.text(200, "text/html; charset=utf-8", "<html><body>Ad " + q.get("ad") + "</body></html>");
            case "register": case "changeStatus": return push(m, q, ex.getRequestHeaders().getFirst("Authorization"));
            case "getConfig": return config(q, s);
            case "getPlan": return json(withBase(d.plan));
            // ---- catalogue lists ----
            case "getStyles": return json(page(letter(byName(styles()), q), q));
            case "getTheBestOf": case "getArtists": return json(page(letter(byName(artists("3")), q), q));
            case "getAllRadios": return json(page(letter(byName(userRadios(null)), q), q));
            case "getStations": return json(page(letter(byName(stations()), q), q));
            case "getlastArtists": return json(page(byAdded(artists("3")), q));
            case "getLastStyles": return json(page(byAdded(styles()), q));
            case "getLatestRadios": return json(page(byAdded(userRadios(null)), q));
            case "getLastArtistAndStyles": { List<JsonObject> l = artists("3"); l.addAll(styles()); return json(page(byAdded(l), q)); }
            case "getPromo": return json(page(promo(q.get("type")), q));
            case "getDayPopularTheBestOf": return json(page(byPlays(artists("3"), true), q));
            case "getDayPopularStyles": return json(page(byPlays(styles(), true), q));
            case "getPopularRadios": return json(page(byPlays(userRadios(null), false), q));
            case "onStation": return json(onStation(q.get("id"), q.num("limit", 1)));
            // ---- search and info ----
            case "autocomplete": return json(page(suggest(q, "2,4,3,1", false), q));
            case "autocompleteArtists": case "autocompleteTheBestOf": return json(page(suggest(q, "3", true), q));
            case "autocompleteStyles": return json(page(suggest(q, "4", true), q));
            case "autocompleteStations": return json(page(suggest(q, "2", true), q));
            case "autocompleteRadios": return json(page(suggest(q, "1", true), q));
            case "getInfo": return infoReply(q.get("type"), q.get("id"));
            case "getArtistInfo": return infoReply("3", q.get("id"));
            case "getStyleInfo": return infoReply("4", q.get("id"));
            case "getSimilarArtists": {
                List<JsonObject> l = new ArrayList<>();
                for (Artist a : similar(q.get("id"))) { JsonObject i = info("0", a.id); i.addProperty("artist_id", a.id); l.add(i); }
                return json(page(l, q));
            }
            case "getSimilarTheBestOf": {
                List<JsonObject> l = new ArrayList<>();
                for (Artist a : similar(q.get("id"))) l.add(radio("3", a.id));
                return json(page(l, q));
            }
            case "getSimilarStyles": return json(page(similarStyles(q.get("tag_id")), q));
            // ---- playback ----
            case "getPlaylist": return playlist(q.get("id"), q.get("type"));
            case "getSongUrl": return songUrl(q.get("id"), q.get("filename"), s);
            // ---- account ----
            case "_session_loginAccount": return login(q, s);
            case "_session_createAccount": return createAccount(q);
            case "_session_fb_userAccount": {
                User f = userByFb(q.get("facebook_id"));
                if (f == null) return error(NO_FB_USER, "No account is linked to this Facebook profile.");
                JsonObject r = userJson(f);
                r.addProperty("user_active", "1");
                r.addProperty("user_public", "1");
                return json(r);
            }
            case "avatar": case "cover": return upload(m, u, body, ctype);
            default:
        }
        if (!m.startsWith("_session_")) return error(BAD_REQUEST, "Unknown method " + m);
        if (u == null) return error(NOT_LOGGED_IN, "You are not logged in.");
        return sessionCall(m.substring(9), q, u);
    }

    // ---- entities ----
    private String img(String rel) { return base + "/img/" + rel; }
    private String pls(Station st) { return base + "/pls/" + st.id + "?src=app"; }

    private JsonObject entity(String type, String id, String name, String img, String link, String description) {
        return obj("radio_id", id, "radio_name", name, "radio_type", type, "radio_img", img, "radio_link", link,
                "covers", new JsonArray(), "artists", new JsonArray(), "radio_live", "0", "radio_description", description,
                "description", description, "radio_full_img", img(img), "added", null);
    }

    /** A radio of any type as a list item (BaseEntity and subclasses), or null if there is none. */
    private JsonObject radio(String type, String id) {
        if (type == null || id == null) return null;
        switch (type) {
            case "0": case "3": {
                Artist a = artist(id);
                if (a == null) return null;
                JsonObject o = entity(type, a.id, a.name, "artist/" + a.id + ".jpg", a.slug, a.description);
                o.addProperty("artist_id", a.id);
                o.addProperty("added", a.added);
                return o;
            }
            case "4": {
                Style st = style(id);
                if (st == null) return null;
                JsonObject o = entity(type, st.id, st.name, "style/" + st.id + ".jpg", st.slug, st.description);
                o.addProperty("added", st.added);
                return o;
            }
            case "2": {
                Station st = station(id);
                if (st == null) return null;
                JsonObject o = entity(type, st.id, st.name, "station/" + st.id + ".jpg", st.slug, st.description);
                o.addProperty("radio_live", st.live);
                o.addProperty("radio_stream_dispatcher", pls(st));
                o.addProperty("station_stream_dispatcher", pls(st));
                o.addProperty("radio_path_img", img("station/" + st.id + ".jpg"));
                return o;
            }
            case "1": {
                URadio r = userRadio(id);
                if (r == null) return null;
                User owner = user(r.user_id);
                JsonObject o = entity(type, r.id, r.name, r.img != null ? r.img : "radio/" + r.id + ".jpg", r.slug, r.description);
                o.addProperty("artist_id", r.seed_artist);
                o.addProperty("user_id", r.user_id);
                o.addProperty("user_login", owner == null ? null : owner.login);
                o.addProperty("radio_pid", r.pid);
                o.addProperty("radio_cache", "0");
                o.addProperty("added", r.created);
                return o;
            }
            default: return null;
        }
    }

    /** StationInfo / ArtistInfo / SimilarArtistInfo shape (BaseInfo and extras), or null. */
    private JsonObject info(String type, String id) {
        JsonObject r = radio(type, id);
        if (r == null) return null;
        JsonObject o = obj("id", r.get("radio_id"), "type", type, "name", r.get("radio_name"), "link", r.get("radio_link"),
                "description", r.get("radio_description"), "img", r.get("radio_img"), "full_img", r.get("radio_full_img"),
                "covers", new JsonArray(), "artists", new JsonArray());
        if (type.equals("2")) o.add("pls", r.get("radio_stream_dispatcher"));
        if (type.equals("4")) o.addProperty("tag_id", id);
        if (!type.equals("2") && !type.equals("4")) o.add("artist_id", r.get("artist_id"));
        if (type.equals("1")) {
            o.add("user_id", r.get("user_id"));
            o.add("user_login", r.get("user_login"));
            o.add("user_link", r.get("user_login"));
            o.add("pid", r.get("radio_pid"));
            o.addProperty("cache", "0");
        }
        return o;
    }

    private Reply infoReply(String type, String id) {
        JsonObject o = info(type, id);
        return o == null ? error(NOT_FOUND, "No radio " + id + " of type " + type + ".") : json(o);
    }

    private List<JsonObject> styles() {
        List<JsonObject> l = new ArrayList<>();
        for (Style st : d.styles) l.add(radio("4", st.id));
        return l;
    }

    private List<JsonObject> artists(String type) {
        List<JsonObject> l = new ArrayList<>();
        for (Artist a : d.artists) l.add(radio(type, a.id));
        return l;
    }

    private List<JsonObject> stations() {
        List<JsonObject> l = new ArrayList<>();
        for (Station st : d.stations) l.add(radio("2", st.id));
        return l;
    }

    /** All user radios, or those of one user. */
    private List<JsonObject> userRadios(String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (URadio r : d.user_radios) if (userId == null || userId.equals(r.user_id)) l.add(radio("1", r.id));
        return l;
    }

    private static String name(JsonObject o) { return o.get("radio_name").getAsString(); }

    private static List<JsonObject> byName(List<JsonObject> l) {
        l.sort(Comparator.comparing(ApiStub::name, String.CASE_INSENSITIVE_ORDER));
        return l;
    }

    private static List<JsonObject> byAdded(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> o.get("added").isJsonNull() ? "" : o.get("added").getAsString()).reversed()
                .thenComparing(ApiStub::name, String.CASE_INSENSITIVE_ORDER));
        return l;
    }

    private static List<JsonObject> letter(List<JsonObject> l, Q q) {
        String letter = q.get("letter");
        if (letter == null || letter.isEmpty()) return l;
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (name(o).regionMatches(true, 0, letter, 0, 1)) r.add(o);
        return r;
    }

    /** Sorted by plays (of the last 24 h when today, else all), most first; artists count their type 0 and 3 radios. */
    private List<JsonObject> byPlays(List<JsonObject> l, boolean today) {
        Map<String, Integer> count = new HashMap<>();
        long since = today ? System.currentTimeMillis() - 86400000L : 0;
        for (Play p : plays)
            if (p.time >= since) count.merge((p.type.equals("0") ? "3" : p.type) + "/" + p.id, 1, Integer::sum);
        for (JsonObject o : l) {
            Integer c = count.get(o.get("radio_type").getAsString() + "/" + o.get("radio_id").getAsString());
            o.addProperty("counter", String.valueOf(c == null ? 0 : c));
        }
        l.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(o.get("counter").getAsString()))
                .thenComparing(ApiStub::name, String.CASE_INSENSITIVE_ORDER));
        return l;
    }

    private List<JsonObject> promo(String types) {
        List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
        List<JsonObject> l = new ArrayList<>();
        for (Ref p : d.promo) {
            JsonObject o = radio(p.type, p.id);
            if (o != null && (wanted == null || wanted.contains(p.type))) l.add(o);
        }
        return l;
    }

    private List<Artist> similar(String artistId) {
        Artist a = artist(artistId);
        List<Artist> l = new ArrayList<>();
        if (a == null) return l;
        if (!a.similar.isEmpty()) {
            for (String id : a.similar) if (artist(id) != null) l.add(artist(id));
            return l;
        }
        // no list in the data file: the artists sharing most styles
        List<Artist> others = new ArrayList<>();
        for (Artist o : d.artists) if (o != a && shared(a, o) > 0) others.add(o);
        others.sort(Comparator.comparing((Artist o) -> -shared(a, o)).thenComparing(o -> o.name));
        return others;
    }

    private static int shared(Artist a, Artist b) {
        int n = 0;
        for (String s : a.styles) if (b.styles.contains(s)) n++;
        return n;
    }

    private List<JsonObject> similarStyles(String styleId) {
        Set<String> related = new LinkedHashSet<>();
        for (Artist a : d.artists) if (a.styles.contains(styleId)) related.addAll(a.styles);
        related.remove(styleId);
        List<JsonObject> l = new ArrayList<>();
        for (String id : related) if (style(id) != null) l.add(radio("4", id));
        return byName(l);
    }

    private JsonArray onStation(String id, int limit) {
        Station st = station(id);
        JsonArray a = new JsonArray();
        if (st == null || st.rotation.isEmpty()) return a;
        int total = 0;
        for (String sid : st.rotation) total += song(sid).seconds;
        int now = (int) (System.currentTimeMillis() / 1000 / Math.max(1, total / st.rotation.size()) % st.rotation.size());
        for (int i = 0; i < Math.min(Math.max(limit, 1), st.rotation.size()); i++) {
            Song s = song(st.rotation.get((now + i) % st.rotation.size()));
            Artist ar = artist(s.artist_id);
            a.add(obj("album_image", "cover/" + s.id + ".jpg", "album_title", s.album, "artist_id", ar.id,
                    "artist_link", ar.slug, "artist_name", ar.name, "song_title", s.title));
        }
        return a;
    }

    /** Search rows (AutocompleteFull and its bases): stations, genres, artists, user radios; prefix matches first. */
    private List<JsonObject> suggest(Q q, String order, boolean ignoreTypeParam) {
        String query = q.get("query") == null ? "" : q.get("query").trim().toLowerCase();
        List<JsonObject> prefix = new ArrayList<>(), inside = new ArrayList<>();
        if (query.isEmpty()) return prefix;
        String t = ignoreTypeParam ? null : q.get("type");
        List<String> wanted = t == null || t.isEmpty() ? null : Arrays.asList(t.split(","));
        for (String type : order.split(",")) {
            if (wanted != null && !wanted.contains(type)) continue;
            List<JsonObject> items = type.equals("2") ? stations() : type.equals("4") ? styles()
                    : type.equals("3") ? artists("3") : userRadios(null);
            for (JsonObject r : byName(items)) {
                String n = name(r).toLowerCase();
                if (!n.contains(query)) continue;
                JsonObject o = obj("keyword", name(r), "id", r.get("radio_id"), "type", type, "link", r.get("radio_link"),
                        "power", "1", "show", "1", "active", "1");
                if (type.equals("3")) { o.add("artist_id", r.get("radio_id")); o.add("artist_name", r.get("radio_name")); }
                if (type.equals("2")) o.add("pls", r.get("radio_stream_dispatcher"));
                if (type.equals("1")) { o.add("pid", r.get("radio_pid")); o.add("user_login", r.get("user_login")); o.add("user_id", r.get("user_id")); }
                (n.startsWith(query) ? prefix : inside).add(o);
            }
        }
        prefix.addAll(inside);
        return prefix;
    }

    // ---- playback ----
    private List<Song> candidates(String type, String id) {
        List<String> artistIds = new ArrayList<>();
        Set<String> skipSongs = new LinkedHashSet<>();
        if (type == null || id == null) return null;
        switch (type) {
            case "3": case "0":
                if (artist(id) == null) return null;
                artistIds.add(id);
                if (type.equals("0")) for (Artist a : similar(id)) artistIds.add(a.id);
                break;
            case "4":
                if (style(id) == null) return null;
                for (Artist a : d.artists) if (a.styles.contains(id)) artistIds.add(a.id);
                break;
            case "1": {
                URadio r = userRadio(id);
                if (r == null) return null;
                artistIds.add(r.seed_artist);
                artistIds.addAll(r.preferred);
                artistIds.removeAll(r.not_pref_artists);
                skipSongs.addAll(r.not_pref_songs);
                break;
            }
            default: return null;
        }
        List<Song> l = new ArrayList<>();
        for (Song s : d.songs) if (artistIds.contains(s.artist_id) && !skipSongs.contains(s.id)) l.add(s);
        return l;
    }

    /** Playlist: an array of [artist_id, artist_name, song_id, title, album, path_img, path_song, friendly_url, -, cover_url]. */
    private Reply playlist(String id, String type) {
        List<Song> songs = candidates(type, id);
        if (songs == null) return error(NOT_FOUND, "No playlist for radio " + id + " of type " + type + ".");
        Collections.shuffle(songs, random);
        Play p = new Play();
        p.type = type; p.id = id; p.time = System.currentTimeMillis();
        plays.add(p);
        JsonArray a = new JsonArray();
        for (Song s : songs.subList(0, Math.min(songs.size(), Math.max(1, d.config.playlist_size)))) {
            Artist ar = artist(s.artist_id);
            JsonArray e = new JsonArray();
            for (String v : new String[]{ar.id, ar.name, s.id, s.title, s.album, "artist/" + ar.id + ".jpg", s.file,
                    ar.slug + "/" + slug(s.title), "", img("cover/" + s.id + ".jpg")}) e.add(v);
            a.add(e);
        }
        return json(a);
    }

    private Reply songUrl(String id, String filename, Session s) {
        Song song = song(id);
        if (song == null || !song.file.equals(filename)) return error(NOT_FOUND, "No such song.");
        return json(obj("result", true, "link", song.file + "?sid=" + (s == null ? "" : s.id)));
    }

    private Reply songFile(String path) {
        for (Song s : d.songs) if (s.file.equals(path)) return new Reply(200, "audio/wav", wav(s.tone, s.seconds));
        return Reply.text(404, "text/plain", "no such file");
    }

    private Reply pls(String rest) {
        Station st = station(rest);
        if (st == null) return Reply.text(404, "text/plain", "no such station");
        return Reply.text(200, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + base + "/stream/" + st.id
                + ".wav\nTitle1=" + st.name + "\nLength1=-1\nVersion=2\n");
    }

    private Reply stream(String rest) {
        Station st = station(rest.replace(".wav", ""));
        if (st == null) return Reply.text(404, "text/plain", "no such station");
        return new Reply(200, "audio/wav", wav(st.tone, st.seconds));
    }

    /** A mono 16-bit 8 kHz WAV holding a sine tone. */
    static byte[] wav(int hz, int seconds) {
        int rate = 8000, n = rate * Math.max(1, seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (6000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** Uploaded pictures by their path, other paths get a plain picture coloured after the path. */
    private Reply image(String path) throws IOException {
        byte[] up = uploads.get(path);
        if (up != null) return new Reply(200, "image/jpeg", up);
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "jpg", out);
        return new Reply(200, "image/jpeg", out.toByteArray());
    }

    // ---- config, session, account ----
    private Session session(HttpExchange ex, Q q) {
        Session s = q.get("sessionid") == null ? null : sessions.get(q.get("sessionid"));
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (s == null && cookies != null)
            for (String c : cookies.split(";\\s*"))
                if (c.startsWith("PHPSESSID=")) s = sessions.get(c.substring(10));
        return s;
    }

    private Session newSession() {
        Session s = new Session();
        s.id = new java.math.BigInteger(130, random).toString(32);
        sessions.put(s.id, s);
        return s;
    }

    private Reply config(Q q, Session s) {
        if (d.config.api_login != null && (!d.config.api_login.equals(q.get("login")) || !d.config.api_password.equals(q.get("password"))))
            return error(BAD_REQUEST, "Wrong API login or password.");
        if (s == null) s = newSession();
        if (q.get("device_id") != null) s.deviceId = q.get("device_id");
        if (q.get("lang") != null) s.lang = q.get("lang");
        JsonObject advertising = obj("url", base + "/ads/vast?zone=app",
                "type", obj("preroll", d.ads.preroll, "midroll", d.ads.midroll, "splashscreen", d.ads.splashscreen),
                "capping", d.ads.capping,
                "display", obj("rectangle", "", "display-agora", false, "display-admo", false, "admob-splash", null,
                        "admob-lista", null, "admob-player", null, "replace-admob", false));
        return json(obj("PHPSESSID", s.id, "sessionid", s.id, "spots", d.config.spots, "spotsRotation", 0,
                "fileServer", base + "/files/", "fileServerAAC", base + "/files/", "payments", d.config.payments,
                "platform_id", d.config.platform_id, "application", d.config.application,
                "check_status_frequency", d.config.check_status_frequency, "advertising", advertising, "messages", withBase(d.messages)));
    }

    /** Data-file JSON with "{base}" put in place of this server's address. */
    private JsonElement withBase(JsonElement e) {
        return GSON.fromJson(GSON.toJson(e).replace("{base}", base), JsonElement.class);
    }

    private JsonObject userJson(User u) {
        String img = u.img != null ? u.img : "avatar/" + u.id + ".jpg";
        return obj("result", true, "user_id", u.id, "user_login", u.login, "facebook_id", u.facebook_id, "user_about", u.about,
                "user_img", img, "user_full_img", img(img), "user_sex", u.sex, "user_city", u.city, "user_music", u.music,
                "user_film", u.film, "user_date", u.date, "user_created", u.created, "user_lastlog", LocalDate.now().toString(),
                "user_link", u.login, "user_cache", "0");
    }

    private Reply login(Q q, Session s) {
        if (s == null) s = newSession();
        User u;
        if (q.get("user_login") == null && q.get("facebook_id") != null) {
            u = userByFb(q.get("facebook_id"));
            if (u == null) return error(NO_FB_USER, "No account is linked to this Facebook profile.");
            String sid = q.get("sessionid") != null ? q.get("sessionid") : s.id;
            if (!md5(sid + q.get("facebook_id") + d.config.fb_token_secret).equalsIgnoreCase(String.valueOf(q.get("token"))))
                return error(WRONG_PASSWORD, "Facebook login could not be verified.");
        } else {
            u = userByLogin(q.get("user_login"));
            if (u == null) return error(NO_USER, "There is no user <b>" + q.get("user_login") + "</b>.");
            if (u.password == null || !u.password.equals(q.get("user_password")))
                return error(WRONG_PASSWORD, "Wrong login or password.");
        }
        s.userId = u.id;
        JsonObject r = userJson(u);
        r.addProperty("PHPSESSID", s.id);
        return json(r);
    }

    private Reply createAccount(Q q) {
        String login = q.get("user_login");
        if (login == null || login.trim().isEmpty()) return error(BAD_REQUEST, "A login is required.");
        if (userByLogin(login) != null) return error(LOGIN_TAKEN, "The login <b>" + login + "</b> is taken.");
        User u = new User();
        u.id = nextId(d.users.stream().map(x -> x.id));
        u.login = login.trim(); u.mail = q.get("user_mail"); u.sex = q.get("user_sex"); u.facebook_id = q.get("facebook_id");
        u.created = LocalDate.now().toString();
        d.users.add(u);
        return ok();
    }

    private JsonObject status(User u) {
        JsonObject o = obj("result", true, "need_logout", u.need_logout, "need_logout_message", u.need_logout_message);
        if (u.premium_until != null) {
            LocalDate until = LocalDate.parse(u.premium_until);
            o.add("expiration", obj("days", ChronoUnit.DAYS.between(LocalDate.now(), until), "show", u.expiration_show,
                    "message", d.config.expiration_message.replace("{date}", until.toString())));
        }
        return o;
    }

    private Reply upload(String kind, User u, byte[] body, String ctype) {
        if (u == null) return error(NOT_LOGGED_IN, "You are not logged in.");
        byte[] jpeg = filePart(body, ctype);
        if (jpeg == null || jpeg.length < 3 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8)
            return error(BAD_REQUEST, "No JPEG picture in the upload.");
        String path = "upload/" + kind + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, jpeg);
        JsonObject r = obj("result", true, "temp_path", img(path));
        if (kind.equals("avatar")) r.addProperty("user_img", path);
        else r.addProperty("radio_img", img(path));
        return json(r);
    }

    /** The bytes of the multipart part named "filename". */
    static byte[] filePart(byte[] body, String ctype) {
        if (ctype == null || !ctype.contains("boundary=")) return null;
        String boundary = ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int h = text.indexOf("name=\"filename\"");
        if (h < 0) return null;
        int start = text.indexOf("\r\n\r\n", h) + 4, end = text.indexOf("\r\n--" + boundary, start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    // ---- calls needing a logged-in session (method name without "_session_") ----
    private Reply sessionCall(String m, Q q, User u) {
        List<Ref> favs = favourites.computeIfAbsent(u.id, k -> new ArrayList<>());
        URadio radio = userRadio(q.get("radio_id"));
        boolean own = radio != null && radio.user_id.equals(u.id);
        switch (m) {
            case "getStatus": return json(status(u));
            case "updateAccount":
                for (Map.Entry<String, String> e : q.m.entrySet()) {
                    String v = e.getValue();
                    switch (e.getKey()) {
                        case "user_password": u.password = v; break;
                        case "user_sex": u.sex = v; break;
                        case "user_city": u.city = v; break;
                        case "user_about": u.about = v; break;
                        case "user_film": u.film = v; break;
                        case "user_music": u.music = v; break;
                        case "user_data": u.date = v; break;
                        case "user_img": u.img = v.startsWith(base + "/img/") ? v.substring(base.length() + 5) : v; break;
                        default:
                    }
                }
                return ok();
            case "countFavorites": return json(obj("result", true, "count", favs.size()));
            case "addToFavorites": case "removeFavorites": {
                String type = q.get("type"), id = q.get("id");
                if (radio(type, id) == null) return error(NOT_FOUND, "No such radio.");
                Ref found = null;
                for (Ref f : favs) if (f.type.equals(type) && f.id.equals(id)) found = f;
                if (m.startsWith("add") == (found != null))
                    return error(REJECTED, found != null ? "Already in favourites." : "Not in favourites.");
                if (found != null) favs.remove(found); else favs.add(new Ref(type, id));
                return ok();
            }
            case "getFavorites": {
                List<JsonObject> l = new ArrayList<>();
                for (Ref f : favs) { JsonObject o = radio(f.type, f.id); if (o != null) l.add(o); }
                return json(obj("result", true, "data", page(l, q)));
            }
            case "countUserRadios": return json(obj("result", true, "count", userRadios(u.id).size()));
            case "getUserRadios": return json(obj("result", true, "data", page(byAdded(userRadios(u.id)), q)));
            case "createUserRadio": {
                Artist seed = artist(q.get("artist_id"));
                if (seed == null) return error(NOT_FOUND, "Choose an artist for the radio.");
                URadio r = new URadio();
                r.id = nextId(d.user_radios.stream().map(x -> x.id));
                r.pid = nextId(d.user_radios.stream().filter(x -> x.user_id.equals(u.id)).map(x -> x.pid));
                r.user_id = u.id;
                r.seed_artist = seed.id;
                r.name = q.get("radio_name") != null && !q.get("radio_name").isEmpty() ? q.get("radio_name") : seed.name;
                r.slug = slug(r.name);
                r.description = q.get("radio_description");
                r.created = LocalDate.now().toString();
                d.user_radios.add(r);
                return json(obj("result", true, "radio_id", r.id, "radio_pid", r.pid, "radio_name", r.name, "radio_description", r.description));
            }
            default:
        }
        if (!own) return error(REJECTED, "This is not your radio.");
        switch (m) {
            case "removeUserRadio": d.user_radios.remove(radio); return ok();
            case "updateUserRadio":
                if (q.get("radio_name") != null) { radio.name = q.get("radio_name"); radio.slug = slug(radio.name); }
                if (q.get("radio_description") != null) radio.description = q.get("radio_description");
                String im = q.get("radio_img");
                if (im != null) radio.img = im.startsWith(base + "/img/") ? im.substring(base.length() + 5) : im;
                return ok();
            case "addPrefersArtist": return change(radio.preferred, q.ids("artist_id"), true, true);
            case "removePrefersArtist": return change(radio.preferred, q.ids("artist_id"), false, true);
            case "addNotPrefersArtist": return change(radio.not_pref_artists, q.ids("artist_id"), true, true);
            case "removeNotPrefersArtist": return change(radio.not_pref_artists, q.ids("artist_id"), false, true);
            case "addNotPrefersSong": return change(radio.not_pref_songs, q.ids("song_id"), true, false);
            case "removeNotPrefersSong": return change(radio.not_pref_songs, q.ids("song_id"), false, false);
            case "getPrefersArtists": return json(obj("result", true, "data", artistBases(radio.preferred)));
            case "getNotPrefersArtists": return json(obj("result", true, "data", artistBases(radio.not_pref_artists)));
            case "countPrefersArtists": return json(obj("result", true, "count", radio.preferred.size()));
            case "countNotPrefersArtists": return json(obj("result", true, "count", radio.not_pref_artists.size()));
            case "countNotPrefersSongs": return json(obj("result", true, "count", radio.not_pref_songs.size()));
            case "getNotPrefersSongs": {
                JsonArray a = new JsonArray();
                for (String id : radio.not_pref_songs) {
                    Song s = song(id);
                    a.add(obj("artist_id", s.artist_id, "artist_name", artist(s.artist_id).name, "song_id", s.id, "song_title", s.title));
                }
                return json(obj("result", true, "data", a));
            }
            default: return error(BAD_REQUEST, "Unknown method _session_" + m);
        }
    }

    private Reply change(List<String> list, List<String> ids, boolean add, boolean artists) {
        if (ids.isEmpty()) return error(BAD_REQUEST, "No ids given.");
        for (String id : ids) if (artists ? artist(id) == null : song(id) == null) return error(NOT_FOUND, "No such item " + id + ".");
        for (String id : ids) {
            list.remove(id);
            if (add) list.add(id);
        }
        return ok();
    }

    private JsonArray artistBases(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(obj("artist_id", id, "artist_name", artist(id).name));
        return a;
    }

    // ---- ads and push ----
    private String vast(Q q) {
        boolean wanted = "midroll".equals(q.get("type")) ? d.ads.midroll : d.ads.preroll || d.ads.splashscreen;
        if (!wanted || d.ads.creatives == null || d.ads.creatives.isEmpty()) return "<VAST version=\"2.0\"/>";
        Creative c = d.ads.creatives.get(adTurn++ % d.ads.creatives.size());
        String track = base + "/ads/track?ad=" + c.id + "&e=";
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\"><Ad id=\"" + c.id + "\"><InLine>")
                .append("<AdSystem>").append(cdata(c.system)).append("</AdSystem><AdTitle>").append(cdata(c.title)).append("</AdTitle>")
                .append("<Impression>").append(cdata(track + "impression")).append("</Impression>")
                .append("<Creatives><Creative><Linear><Duration>").append(c.duration).append("</Duration><TrackingEvents>");
        for (String e : new String[]{"creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute"})
            x.append("<Tracking event=\"").append(e).append("\">").append(cdata(track + e)).append("</Tracking>");
        x.append("</TrackingEvents><VideoClicks><ClickThrough>").append(cdata(base + "/ads/click?ad=" + c.id))
                .append("</ClickThrough></VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"").append(c.mime)
                .append("\" width=\"").append(c.width).append("\" height=\"").append(c.height).append("\">")
                .append(cdata(base + "/media/" + c.file)).append("</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        return x.toString();
    }

    private static String cdata(String s) { return "<![CDATA[" + (s == null ? "" : s) + "]]>"; }

    /** register (regID, devName, sysInfo, storeId) and changeStatus (regID, status), posted as a form. */
    private Reply push(String m, Q q, String authorization) {
        String id = q.get("regID");
        if (id == null || id.isEmpty()) return error(BAD_REQUEST, "regID is missing.");
        Map<String, String> reg = pushRegistrations.get(id);
        if (m.equals("changeStatus") && reg == null) return error(NOT_FOUND, "Unknown registration.");
        if (reg == null) pushRegistrations.put(id, reg = new LinkedHashMap<>());
        reg.putAll(q.m);
        if (m.equals("register")) { reg.put("status", "1"); reg.put("authorization", authorization); }
        return ok();
    }

    // ---- lookups ----
    private Style style(String id) { for (Style x : d.styles) if (x.id.equals(id)) return x; return null; }
    private Artist artist(String id) { for (Artist x : d.artists) if (x.id.equals(id)) return x; return null; }
    private Song song(String id) { for (Song x : d.songs) if (x.id.equals(id)) return x; return null; }
    private Station station(String id) { for (Station x : d.stations) if (x.id.equals(id)) return x; return null; }
    private URadio userRadio(String id) { for (URadio x : d.user_radios) if (x.id.equals(id)) return x; return null; }
    private User user(String id) { for (User x : d.users) if (x.id.equals(id)) return x; return null; }
    private User userByLogin(String login) { for (User x : d.users) if (x.login.equalsIgnoreCase(String.valueOf(login).trim())) return x; return null; }
    private User userByFb(String fb) { for (User x : d.users) if (x.facebook_id != null && x.facebook_id.equals(fb)) return x; return null; }

    private static String nextId(java.util.stream.Stream<String> ids) {
        return String.valueOf(ids.mapToLong(Long::parseLong).max().orElse(0) + 1);
    }

    private static String slug(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
