/*
 * Stands in for the app's servers (theme center api.vendor.example / api.themes.example /
 * api.mobile.example, wallpapers api.wallpaper.example, upgrade.vendor.example,
 * feedback.vendor.example, the RSS feed and the location fallback), which cannot be had. It serves
 * on 127.0.0.1:80; the JVM's hosts file (stubs/hosts, -Djdk.net.hosts.file) points their names here.
 * Every answer is computed from a data folder (see README): themes/ (<code>.rtz + <code>.json,
 * categories.json), wallpapers/<category>/ (images, optional category.json), apps/<package>/
 * (<versionCode>.apk + optional <versionCode>.json), location.json. What clients send (votes,
 * feedback, feeds marked read) is kept under received/ in that folder.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {

    private static HttpServer server;
    private static ExecutorService executor;

    private final File data;
    private final File received;
    /** token + "\t" + code -> score, from received/votes.txt */
    private final Map<String, Integer> votes = new HashMap<>();
    private final Set<String> readFeeds = new HashSet<>();
    /** URL path -> times it was sent whole */
    private final Map<String, Integer> served = new HashMap<>();

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        start(dir);
        System.out.println("Serving " + dir.getAbsolutePath() + " on http://127.0.0.1:80/");
    }

    public static synchronized void start(File dataDir) throws IOException {
        stop();
        ReplacementServer handler = new ReplacementServer(dataDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", handler::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private ReplacementServer(File dataDir) throws IOException {
        data = dataDir;
        received = new File(dataDir, "received");
        received.mkdirs();
        for (String line : lines("votes.txt")) {
            String[] f = line.split("\t");
            votes.put(f[0] + "\t" + f[1], Integer.valueOf(f[2]));
        }
        readFeeds.addAll(lines("feeds-read.txt"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = params(ex);
            String host = "http://" + (ex.getRequestHeaders().getFirst("Host") == null ? "127.0.0.1"
                    : ex.getRequestHeaders().getFirst("Host")) + "/";
            boolean post = "POST".equals(ex.getRequestMethod());
            String[] seg = path.substring(1).split("/");
            if (path.equals("/screenlockers/single/categories")) {
                json(ex, categories(host, parseInt(p.get("count"), 3)));
            } else if (path.equals("/screenlockers/single/list")) {
                json(ex, list(host, p));
            } else if (path.startsWith("/screenlockers/single/check/")) {
                json(ex, check(host, URLDecoder.decode(path.substring(28), "UTF-8")));
            } else if (path.equals("/screenlockers/single/vote") && post) {
                json(ex, vote(p.get("token"), p.get("code"), parseInt(p.get("score"), 0)));
            } else if (path.equals("/feeds")) {
                json(ex, post ? markRead(p.get("id")) : feeds(host));
            } else if (path.equals("/feedbacks") && post && p.get("feedback") != null) {
                append("feedback.txt", p.get("feedback").replace('\n', ' '));
                json(ex, new JSONObject().put("code", "0"));
            } else if (seg.length == 4 && seg[0].equals("versions") && seg[3].equals("upgrade")) {
                upgrade(ex, host, seg[1], parseInt(seg[2], 0), post);
            } else if (seg.length == 2 && seg[0].equals("themes") && seg[1].endsWith(".rtz")) {
                file(ex, new File(data, "themes/" + seg[1]), path);
            } else if (seg.length >= 4 && seg[0].equals("themes") && seg[2].equals("preview")) {
                previewImage(ex, seg[1], path.substring(path.indexOf("/preview/") + 1));
            } else if (seg.length == 3 && seg[0].equals("apps")) {
                file(ex, new File(data, "apps/" + seg[1] + "/" + seg[2]), path);
            } else if (path.equals("/wallpapers/newcategories")) {
                json(ex, wallpaperCategories(host));
            } else if (seg.length == 3 && seg[0].equals("wallpapers") && seg[1].equals("cate")) {
                wallpaperPage(ex, host, seg[2], parseInt(p.get("page"), 0), parseInt(p.get("psize"), 500));
            } else if (seg.length == 4 && seg[0].equals("wallpapers") && seg[1].equals("img")) {
                file(ex, new File(data, "wallpapers/" + seg[2] + "/" + seg[3]), path);
            } else if (path.equals("/rss")) {
                send(ex, 200, "application/rss+xml; charset=utf-8", rss(host).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/loc/json") && new File(data, "location.json").exists()) {
                json(ex, locate(new JSONArray(p.getOrDefault("cell_towers", "[]"))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    // ---- themes

    /** Every theme with a .rtz and a .json, its metadata completed from the package itself. */
    private List<JSONObject> themes(String host) throws IOException, JSONException {
        List<JSONObject> list = new ArrayList<>();
        File[] files = new File(data, "themes").listFiles();
        if (files == null) return list;
        Arrays.sort(files);
        for (File meta : files) {
            String code = meta.getName().replaceFirst("\\.json$", "");
            File rtz = new File(meta.getParentFile(), code + ".rtz");
            if (!meta.getName().endsWith(".json") || !rtz.exists()) continue;
            JSONObject t = new JSONObject(read(meta));
            t.put("code", code);
            t.put("file", "themes/" + code + ".rtz");
            t.put("size", formatSize(rtz.length()));
            t.put("checksum", md5(Files.readAllBytes(rtz.toPath())));
            if (!t.has("updateTime")) t.put("updateTime", date("yyyy-MM-dd HH:mm:ss", rtz.lastModified()));
            t.put("downloads", t.optInt("downloads") + count("/themes/" + code + ".rtz"));
            t.put("rank", rank(code, t.optString("rank", "0")));
            JSONArray previews = new JSONArray();
            try (ZipFile zip = new ZipFile(rtz)) {
                List<String> names = new ArrayList<>();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (!e.isDirectory() && e.getName().startsWith("preview/")) names.add(e.getName());
                }
                Collections.sort(names);
                for (String n : names) previews.put(host + "themes/" + code + "/" + n);
            }
            t.put("previews", previews);
            t.put("cover", previews.length() > 0 ? previews.getString(0) : "");
            list.add(t);
        }
        return list;
    }

    /** "-field" sorts descending; modifiedAt is updateTime, downloadCount is downloads. */
    private List<JSONObject> sorted(List<JSONObject> list, String sort) {
        boolean desc = sort.startsWith("-");
        String key = sort.replace("-", "").equals("downloadCount") ? "downloads" : "updateTime";
        list.sort((a, b) -> {
            int c = key.equals("downloads") ? Integer.compare(a.optInt(key), b.optInt(key))
                    : a.optString(key).compareTo(b.optString(key));
            return desc ? -c : c;
        });
        return list;
    }

    private JSONObject categories(String host, int count) throws IOException, JSONException {
        List<JSONObject> all = sorted(themes(host), "-modifiedAt");
        JSONArray cats = new JSONArray();
        JSONArray recommend = new JSONArray();
        File file = new File(data, "themes/categories.json");
        JSONArray given = file.exists() ? new JSONArray(read(file)) : new JSONArray();
        for (int i = 0; i < given.length(); i++) {
            JSONObject c = given.getJSONObject(i);
            String id = c.getString("category_id");
            JSONArray members = new JSONArray();
            for (JSONObject t : all) {
                if (id.equals(t.optString("category")) && members.length() < count) members.put(t);
            }
            String cover = members.length() > 0 ? members.getJSONObject(0).getString("cover") : "";
            JSONObject out = new JSONObject().put("category_id", id)
                    .put("category_name", c.optString("category_name", id)).put("cover", cover);
            if (c.optBoolean("recommend")) recommend.put(new JSONObject(out.toString()));
            cats.put(out.put("screenlockers", members));
        }
        return new JSONObject().put("categories", cats).put("recommend", recommend);
    }

    private JSONObject list(String host, Map<String, String> p) throws IOException, JSONException {
        String category = p.get("category");
        List<JSONObject> match = new ArrayList<>();
        for (JSONObject t : themes(host)) {
            if (category == null || category.isEmpty() || category.equals(t.optString("category"))) match.add(t);
        }
        sorted(match, p.containsKey("sort") ? p.get("sort") : "-modifiedAt");
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int size = Math.max(1, parseInt(p.get("size"), 21));
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(match.size(), page * size); i++) results.put(match.get(i));
        return new JSONObject().put("total", match.size()).put("results", results);
    }

    private JSONObject check(String host, String codes) throws IOException, JSONException {
        List<String> wanted = Arrays.asList(codes.split(","));
        JSONArray results = new JSONArray();
        for (JSONObject t : themes(host)) {
            if (wanted.contains(t.getString("code"))) results.put(t);
        }
        return new JSONObject().put("results", results);
    }

    /** "0" stored, "-2" this token already rated this theme, "-1" unknown theme or bad score. */
    private synchronized JSONObject vote(String token, String code, int score) throws IOException, JSONException {
        String key = token + "\t" + code;
        String rc;
        if (code == null || !new File(data, "themes/" + code + ".rtz").exists() || score < 1 || score > 5) {
            rc = "-1";
        } else if (votes.containsKey(key)) {
            rc = "-2";
        } else {
            votes.put(key, score);
            append("votes.txt", key + "\t" + score);
            rc = "0";
        }
        return new JSONObject().put("code", rc);
    }

    /** The average of the received votes, one decimal; the given rank while there are none. */
    private synchronized String rank(String code, String given) {
        int sum = 0, n = 0;
        for (Map.Entry<String, Integer> e : votes.entrySet()) {
            if (e.getKey().endsWith("\t" + code)) {
                sum += e.getValue();
                n++;
            }
        }
        return n == 0 ? given : String.format(Locale.US, "%.1f", (float) sum / n);
    }

    /** Themes whose metadata has "feed": true, announced as new themes. */
    private synchronized JSONArray feeds(String host) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : sorted(themes(host), "-modifiedAt")) {
            if (!t.optBoolean("feed")) continue;
            String id = "theme-" + t.getString("code");
            out.put(new JSONObject().put("id", id).put("status", readFeeds.contains(id) ? "READ" : "NEW")
                    .put("title", t.optString("name")).put("type", "newScreenLockTheme")
                    .put("content", t.toString()));
        }
        return out;
    }

    private synchronized JSONObject markRead(String id) throws IOException, JSONException {
        if (id != null && readFeeds.add(id)) append("feeds-read.txt", id);
        return new JSONObject().put("code", "0");
    }

    private void previewImage(HttpExchange ex, String code, String entry) throws IOException {
        File rtz = new File(data, "themes/" + code + ".rtz");
        if (!rtz.exists()) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        try (ZipFile zip = new ZipFile(rtz)) {
            ZipEntry e = zip.getEntry(entry);
            if (e == null) {
                send(ex, 404, "text/plain", "not found".getBytes());
            } else {
                try (InputStream in = zip.getInputStream(e)) {
                    send(ex, 200, type(entry), readAll(in));
                }
            }
        }
    }

    private String rss(String host) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>New themes</title><link>").append(host).append("</link>")
                .append("<description>The newest lock themes</description>");
        for (JSONObject t : sorted(themes(host), "-modifiedAt")) {
            long time;
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t.getString("updateTime")).getTime();
            } catch (Exception e) {
                time = System.currentTimeMillis();
            }
            String description = "<img src=\"" + t.optString("cover") + "\"/><p>" + t.optString("summary") + "</p>";
            sb.append("<item><title>").append(xml(t.optString("name"))).append("</title><link>")
                    .append(xml(host + t.getString("file"))).append("</link><description>").append(xml(description))
                    .append("</description><pubDate>").append(date("EEE, dd MMM yyyy HH:mm:ss Z", time))
                    .append("</pubDate></item>");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    // ---- app versions

    /** GET: the newest APK above the version, or 304. POST (the older form): new_version and the same APK. */
    private void upgrade(HttpExchange ex, String host, String pkg, int version, boolean post)
            throws IOException, JSONException {
        File best = null;
        int bestCode = version;
        File[] apks = new File(data, "apps/" + pkg).listFiles();
        for (File f : apks == null ? new File[0] : apks) {
            int code = f.getName().matches("\\d+\\.apk") ? Integer.parseInt(f.getName().replace(".apk", "")) : -1;
            if (code > bestCode) {
                best = f;
                bestCode = code;
            }
        }
        if (best == null) {
            if (post) json(ex, new JSONObject().put("new_version", false));
            else send(ex, 304, null, null);
            return;
        }
        File metaFile = new File(best.getParentFile(), bestCode + ".json");
        JSONObject meta = metaFile.exists() ? new JSONObject(read(metaFile)) : new JSONObject();
        String url = host + "apps/" + pkg + "/" + best.getName();
        String versionName = meta.optString("versionName", String.valueOf(bestCode));
        String size = formatSize(best.length());
        if (post) {
            json(ex, new JSONObject().put("new_version", true).put("app_update_url", url)
                    .put("app_version", versionName).put("app_description", meta.optString("releaseNotes"))
                    .put("app_size", size));
        } else {
            json(ex, new JSONObject().put("versionCode", bestCode).put("versionName", versionName).put("url", url)
                    .put("checksum", md5(Files.readAllBytes(best.toPath())))
                    .put("releaseNotes", meta.optString("releaseNotes")).put("size", size)
                    .put("forceUpgrade", meta.optBoolean("forceUpgrade"))
                    .put("app", new JSONObject().put("packageName", pkg).put("name", meta.optString("name", pkg))));
        }
    }

    // ---- wallpapers

    private File[] wallpaperDirs() {
        File[] dirs = new File(data, "wallpapers").listFiles(File::isDirectory);
        if (dirs == null) return new File[0];
        Arrays.sort(dirs);
        return dirs;
    }

    private File[] images(File dir) {
        File[] files = dir.listFiles((d, n) -> n.matches("(?i).*\\.(png|jpe?g)"));
        Arrays.sort(files);
        return files;
    }

    private JSONObject categoryInfo(File dir) throws IOException, JSONException {
        File f = new File(dir, "category.json");
        return f.exists() ? new JSONObject(read(f)) : new JSONObject();
    }

    private JSONArray wallpaperCategories(String host) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (File dir : wallpaperDirs()) {
            File[] images = images(dir);
            if (images.length == 0) continue;
            out.put(new JSONObject().put("category_id", dir.getName())
                    .put("name", categoryInfo(dir).optString("name", dir.getName()))
                    .put("num_wallpapers", String.valueOf(images.length))
                    .put("cover", host + "wallpapers/img/" + dir.getName() + "/" + images[0].getName()));
        }
        return out;
    }

    /** The client counts pages from 0; the answer's page counts from 1. */
    private void wallpaperPage(HttpExchange ex, String host, String id, int page, int psize)
            throws IOException, JSONException {
        File dir = new File(data, "wallpapers/" + id);
        if (!dir.isDirectory() || psize < 1) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        File[] images = images(dir);
        String author = categoryInfo(dir).optString("author");
        JSONArray results = new JSONArray();
        for (int i = page * psize; i < Math.min(images.length, (page + 1) * psize); i++) {
            File f = images[i];
            String name = f.getName().replaceFirst("\\.[^.]*$", "");
            String url = host + "wallpapers/img/" + id + "/" + f.getName();
            int times = count("/wallpapers/img/" + id + "/" + f.getName());
            results.put(new JSONObject().put("id", id + "-" + name).put("code", name).put("name", name)
                    .put("author", author).put("cover", url).put("previews", url).put("file", url)
                    .put("len", f.length()).put("size", formatSize(f.length()))
                    .put("checksum", md5(Files.readAllBytes(f.toPath()))).put("browses", times).put("downloads", times));
        }
        json(ex, new JSONObject().put("total", images.length).put("psize", psize)
                .put("totalPage", (images.length + psize - 1) / psize).put("page", page + 1).put("results", results));
    }

    // ---- HTTP

    /** Content-Length always; "Range: bytes=N-" gives 206 (416 past the end); If-Match must match the ETag. */
    private void file(HttpExchange ex, File f, String path) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        long length = f.length();
        String etag = "\"" + md5(Files.readAllBytes(f.toPath())) + "\"";
        String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
        // Only a header that is exactly "*" or exactly this one quoted tag passes; anything else
        // gets 412. In this stub a list such as "\"x\", \"y\"" or a weak tag W/"..." therefore
        // fails even when one of its tags equals the ETag, whereas HTTP reads If-Match as a list
        // of tags and succeeds when any one matches.
        if (ifMatch != null && !ifMatch.equals("*") && !ifMatch.equals(etag)) {
            send(ex, 412, "text/plain", "precondition failed".getBytes());
            return;
        }
        long start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the open-ended form "bytes=N-" is honored. HTTP also defines closed ranges
        // ("bytes=0-99"), suffix ranges ("bytes=-500") and lists of ranges. Here any such header
        // does not match, so start stays 0 and the whole file goes out with 200. A whole send like
        // that also adds one to the count for this path.
        if (range != null && range.matches("bytes=\\d+-")) start = Long.parseLong(range.substring(6, range.length() - 1));
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (start >= length && start > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, null, null);
            return;
        }
        if (start > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        else synchronized (this) {
            served.merge(path, 1, Integer::sum);
        }
        ex.getResponseHeaders().set("Content-Type", type(f.getName()));
        ex.sendResponseHeaders(start > 0 ? 206 : 200, length - start == 0 ? -1 : length - start);
        try (InputStream in = new FileInputStream(f); OutputStream out = ex.getResponseBody()) {
            in.skip(start);
            in.transferTo(out);
        }
    }

    private synchronized int count(String path) {
        return served.getOrDefault(path, 0);
    }

    private static void json(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Query parameters and, for a form POST, the body's, URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : new String[] { query, body }) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    // ---- location

    /**
     * The place of the first requested tower that location.json lists (same cell_id,
     * location_area_code, mobile_country_code and mobile_network_code); no location when it lists
     * none of them.
     */
    private JSONObject locate(JSONArray towers) throws IOException, JSONException {
        JSONArray cells = new JSONArray(read(new File(data, "location.json")));
        String[] keys = { "cell_id", "location_area_code", "mobile_country_code", "mobile_network_code" };
        for (int i = 0; i < towers.length(); i++) {
            for (int j = 0; j < cells.length(); j++) {
                JSONObject tower = towers.getJSONObject(i), cell = cells.getJSONObject(j);
                boolean same = true;
                for (String key : keys) same &= tower.optLong(key, -1) == cell.optLong(key, -2);
                if (same) return new JSONObject().put("location", new JSONObject()
                        .put("latitude", cell.getDouble("latitude")).put("longitude", cell.getDouble("longitude")));
            }
        }
        return new JSONObject();
    }

    // ---- helpers

    private List<String> lines(String name) throws IOException {
        File f = new File(received, name);
        List<String> out = new ArrayList<>();
        if (f.exists()) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) out.add(line);
            }
        }
        return out;
    }

    private void append(String name, String line) throws IOException {
        try (FileWriter w = new FileWriter(new File(received, name), StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As the app shows sizes: 12.3K, 1.5M. */
    private static String formatSize(long size) {
        if (size > 0x100000L) return String.format(Locale.US, "%.1fM", size / 1048576f);
        if (size > 1024L) return String.format(Locale.US, "%.1fK", size / 1024f);
        return size + "B";
    }

    private static String date(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
