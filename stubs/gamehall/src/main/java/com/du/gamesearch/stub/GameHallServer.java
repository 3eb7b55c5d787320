package com.du.gamesearch.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the game-hall server the app talks to (".../gamehall/intergamehallservice?"): the
 * JSON API (POST, one tag per request), the package files (GET /file/ID.apk, with HTTP Range; an older
 * version V: /file/ID-V.apk; Android packages made with Debian's aapt, see packageFile), bsdiff patches
 * from version V to the catalogue's (GET /patch/ID-V.patch) and
 * solid-colour PNG icons and screenshots (GET /img/WxH/KEY.png). Every reply is computed from
 * gamehall/catalogue.json and the request; URLs are built from the request's Host.
 * Start: java -cp target/classes:<dependency classpath> com.du.gamesearch.stub.GameHallServer 8080
 */
public class GameHallServer implements HttpHandler {
    private final Map<String, Object> catalogue;
    private final List<Map<String, Object>> games;
    private final List<Map<String, Object>> apps;
    private final Map<String, byte[]> patches = new ConcurrentHashMap<>();
    /** The package files made so far, by ID-V (V -1: the catalogue's version); aapt makes the same bytes each time. */
    private static final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    GameHallServer() throws IOException {
        InputStream in = GameHallServer.class.getResourceAsStream("/gamehall/catalogue.json");
        catalogue = map(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        in.close();
        games = list(catalogue, "games");
        apps = list(catalogue, "apps");
    }

    /** Serves on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new GameHallServer());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Game hall stand-in: http://127.0.0.1:" + port + "/gamehall/intergamehallservice?");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/file/")) {
                sendFile(exchange, path.substring(6, path.length() - 4));
            } else if (path.startsWith("/patch/")) {
                String[] key = path.substring(7, path.length() - 6).split("-");
                Map<String, Object> item = find(key[0]);
                if (item == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, "application/octet-stream", patch(key[0], Long.parseLong(key[1])));
                }
            } else if (path.startsWith("/img/")) {
                String[] size = path.split("/")[2].split("x");
                BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
                int[] pixels = new int[image.getWidth() * image.getHeight()];
                Arrays.fill(pixels, path.hashCode() & 0xffffff);
                image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, "image/png", png.toByteArray());
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String json = new JSONObject(reply(map(parse(body)), base)).toString();
                send(exchange, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** The package of item id, see packageFile. "Range: bytes=N-" resumes. name is ID or ID-V. */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        String id = name.split("-")[0];
        long vcode = name.contains("-") ? Long.parseLong(name.split("-")[1]) : -1;
        if (find(id) == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] file = packageFile(id, vcode);
        int size = file.length;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, size - from);
        exchange.getResponseBody().write(file, from, size - from);
    }

    private Map<String, Object> reply(Map<String, Object> req, String base) {
        String tag = str(req, "tag");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tag", tag);
        r.put("errorcode", 0);
        r.put("errormsg", "");
        int pageIndex = (int) num(req, "pageindex");
        int pageSize = (int) num(req, "pagenum");
        switch (tag) {
            case "1512": { // the app's own update
                Map<String, Object> app = map(catalogue.get("app"));
                r.put("updatetype", compareVersions(str(app, "version"), str(req, "version")) > 0 ? 1 : 0);
                r.put("apkurl", base + "/file/app.apk");
                r.put("apkversion", app.get("version"));
                r.put("apksize", str(app, "size"));
                r.put("description", app.get("news"));
                break;
            }
            case "15091": { // hot keywords
                List<Object> words = list(catalogue, "hotwords");
                r.put("keywordlist", words.subList(0, Math.min(words.size(), (int) num(req, "count"))));
                break;
            }
            case "1501": { // recommended: banners, then games by stars
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> banner : this.<Map<String, Object>>list(catalogue, "banners")) {
                    banners.add(obj("bid", banner.get("id"), "bicon", image(base, "480x200", "banner" + banner.get("id")), "btype", str(banner, "type")));
                }
                r.put("bannerlist", banners);
                putPage(r, "gamelist", sorted(games, x -> true, "star"), pageIndex, pageSize, base, false);
                break;
            }
            case "1502": // order 1: by downloads, 2: rising
                putPage(r, "gamelist", sorted(games, x -> true, num(req, "order") == 2 ? "rising" : "downloads"), pageIndex, pageSize, base, true);
                break;
            case "1503": // newest
                putPage(r, "gamelist", sorted(games, x -> true, "date"), pageIndex, pageSize, base, false);
                break;
            case "15041": // one game category
                putPage(r, "gamelist", sorted(games, x -> x.get("cat").equals(req.get("categoryid")), "downloads"), pageIndex, pageSize, base, false);
                break;
            case "1508": // the developer's other games
                putPage(r, "gamelist", sorted(games, x -> x.get("dev").equals(req.get("devid")) && !x.get("id").equals(req.get("gameid")), "downloads"),
                        pageIndex, pageSize, base, false);
                break;
            case "15040":
            case "15050": { // game or app categories
                List<Object> categories = new ArrayList<>();
                for (Map<String, Object> c : this.<Map<String, Object>>list(catalogue, tag.equals("15040") ? "gamecategories" : "appcategories")) {
                    categories.add(obj("cgid", c.get("id"), "cgicon", image(base, "72x72", "cg" + c.get("id")), "cgname", c.get("name")));
                }
                r.put("cglist", categories);
                break;
            }
            case "15051": // apps, of category cid when sent; order 2: rising, else by downloads
                putPage(r, "applist", sorted(apps, x -> !req.containsKey("cid") || x.get("cat").equals(req.get("cid")), num(req, "order") == 2 ? "rising" : "downloads"),
                        pageIndex, pageSize, base, true);
                break;
            case "1506":
                putDetail(r, req, base);
                break;
            case "15092": { // search: matches by name, description or category; the top games when none match
                String keyword = str(req, "keyword").toLowerCase();
                List<Map<String, Object>> found = sorted(games, x -> matches(x, keyword), "downloads");
                r.put("issearchresult", found.isEmpty() ? 0 : 1);
                putPage(r, "gamelist", found.isEmpty() ? sorted(games, x -> true, "downloads") : found, (int) num(req, "page"), (int) num(req, "datacount"), base, true);
                break;
            }
            case "1510": // feedback
                if (str(req, "content").trim().isEmpty()) {
                    r.put("errorcode", 10006);
                    r.put("errormsg", "feedback content is empty");
                }
                break;
            case "1600":
                r.put("twtaddress", map(catalogue.get("links")).get("twitter"));
                r.put("fbaddress", map(catalogue.get("links")).get("facebook"));
                break;
            case "1511": { // updates: catalogue entries newer than the sent versionint, with a patch from it
                List<Object> updates = new ArrayList<>();
                for (Map<String, Object> p : this.<Map<String, Object>>list(req, "packages")) {
                    Map<String, Object> g = byPackage(str(p, "pkgname"));
                    if (g != null && num(g, "vcode") > num(p, "versionint")) {
                        updates.add(obj("version", g.get("version"), "versionint", str(g, "vcode"), "downloadurl", base + "/file/" + g.get("id") + ".apk",
                                "pkgsize", str(g, "size"), "pkgname", g.get("pkg"), "publishdate", g.get("date"),
                                "iconurl", image(base, "72x72", (String) g.get("id")), "gameid", g.get("id"), "updatable", "1",
                                "patchurl", base + "/patch/" + g.get("id") + "-" + num(p, "versionint") + ".patch",
                                "patchsize", String.valueOf(patch((String) g.get("id"), num(p, "versionint")).length)));
                    }
                }
                r.put("updateresults", updates);
                break;
            }
            case "201": { // game names and ids
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> g : games) {
                    items.add(obj("name", g.get("name"), "id", g.get("id")));
                }
                r.put("list", items);
                break;
            }
            case "202": // game ids taken
                break;
            case "501": { // white list: the sent names (game ids or package names) that are catalogue games, as package names
                List<Object> known = new ArrayList<>();
                for (Object name : list(req, "list")) {
                    games.stream().filter(g -> g.get("id").equals(name) || g.get("pkg").equals(name)).findFirst().ifPresent(g -> known.add(g.get("pkg")));
                }
                r.put("list", known);
                break;
            }
            default:
                r.put("errorcode", 1000);
                r.put("errormsg", "unknown tag " + tag);
        }
        return r;
    }

    private void putDetail(Map<String, Object> r, Map<String, Object> req, String base) {
        Map<String, Object> g = str(req, "gameid").isEmpty() ? byPackage(str(req, "pkname")) : find(str(req, "gameid"));
        if (g == null) {
            r.put("errorcode", 1023);
            r.put("errormsg", "no such game");
            return;
        }
        String id = (String) g.get("id");
        r.putAll(obj("gameid", id, "gamename", g.get("name"), "gameicon", image(base, "72x72", id), "star", str(g, "star"), "apkname", g.get("pkg"),
                "size", str(g, "size"), "dlurl", base + "/file/" + id + ".apk", "dlcount", str(g, "downloads"), "update", g.get("date"),
                "gversion", g.get("version"), "gvcode", str(g, "vcode"), "desc", g.get("desc"), "devid", g.get("dev"), "devname", g.get("devname"),
                "updatedes", g.get("news")));
        List<Object> pics = new ArrayList<>();
        for (int n = 1; n <= num(g, "shots"); n++) {
            pics.add(obj("gamepic", image(base, "160x240", id + "_" + n), "gamepicbig", image(base, "480x800", id + "_" + n)));
        }
        r.put("gamepics", pics);
        List<Object> devGames = new ArrayList<>();
        List<Object> recommended = new ArrayList<>();
        for (Map<String, Object> x : Stream.concat(games.stream(), apps.stream()).collect(Collectors.toList())) {
            if (x != g && x.get("dev").equals(g.get("dev"))) {
                devGames.add(obj("devgid", x.get("id"), "devgname", x.get("name"), "devgicon", image(base, "72x72", (String) x.get("id"))));
            }
            if (x != g && x.get("cat").equals(g.get("cat"))) {
                recommended.add(obj("recgid", x.get("id"), "recgname", x.get("name"), "recgicon", image(base, "72x72", (String) x.get("id"))));
            }
        }
        r.put("devmg", devGames);
        r.put("recomdgames", recommended);
        List<Object> ratings = list(g, "ratings");
        long users = 0;
        for (Object count : ratings) {
            users += ((Number) count).longValue();
        }
        r.put("starinfo", obj("avgstar", str(g, "star"), "userct", String.valueOf(users), "5star", String.valueOf(ratings.get(0)), "4star", String.valueOf(ratings.get(1)),
                "3star", String.valueOf(ratings.get(2)), "2star", String.valueOf(ratings.get(3)), "1star", String.valueOf(ratings.get(4))));
    }

    /** One page (pageIndex counts from 1; 0 is read as 1) and, for games, the count of all matches. */
    private static void putPage(Map<String, Object> r, String key, List<Map<String, Object>> items, int pageIndex, int pageSize,
            String base, boolean withRising) {
        boolean isApp = key.equals("applist");
        int from = Math.min(items.size(), Math.max(pageIndex - 1, 0) * pageSize);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> g : items.subList(from, Math.min(items.size(), from + pageSize))) {
            Map<String, Object> item = obj(isApp ? "appid" : "gameid", g.get("id"), isApp ? "appname" : "gname", g.get("name"),
                    "appicon", image(base, "72x72", (String) g.get("id")), "size", str(g, "size"), "dlcount", str(g, "downloads"), "update", g.get("date"),
                    "dlurl", base + "/file/" + g.get("id") + ".apk", "star", str(g, "star"), "apkname", g.get("pkg"), "gvcode", str(g, "vcode"),
                    "gversion", g.get("version"));
            if (withRising) {
                item.put("downdiff", str(g, "rising"));
            }
            page.add(item);
        }
        r.put(key, page);
        if (!isApp) {
            r.put("gamescount", items.size());
        }
    }

    private boolean matches(Map<String, Object> game, String keyword) {
        for (Map<String, Object> c : this.<Map<String, Object>>list(catalogue, "gamecategories")) {
            if (c.get("id").equals(game.get("cat")) && str(c, "name").toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return !keyword.isEmpty() && (str(game, "name") + " " + str(game, "desc")).toLowerCase().contains(keyword);
    }

    /** The items that pass, highest value of key first (a date 2014-05-01 counts as 20140501). */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> items, Predicate<Map<String, Object>> filter, String key) {
        Comparator<Map<String, Object>> order = Comparator.comparingDouble(x -> Double.parseDouble(str(x, key).replace("-", "")));
        return items.stream().filter(filter).sorted(order.reversed()).collect(Collectors.toList());
    }

    /**
     * Byte n of the asset in the package of item id: (n * 31 + id hash) & 0xff. An older version vcode (-1: the
     * catalogue's) differs in the first 64 bytes of every 4 KB, which are (n * 7 + vcode) & 0xff.
     */
    private static byte packageByte(String id, long vcode, long n) {
        return (byte) (vcode >= 0 && n % 4096 < 64 ? n * 7 + vcode : n * 31 + id.hashCode());
    }

    /**
     * The Android package of item id in version vcode (-1: the catalogue's versionCode and versionName;
     * an older one has versionName "vcode"): a manifest with the item's package name and that version,
     * made with aapt, and the item's size of packageByte bytes as one stored asset.
     */
    private byte[] packageFile(String id, long vcode) {
        return packages.computeIfAbsent(id + "-" + vcode, k -> {
            Map<String, Object> item = find(id);
            try {
                Path dir = Files.createTempDirectory("gamehall");
                Path assets = Files.createDirectories(dir.resolve("assets"));
                Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                        + item.get("pkg") + "\" android:versionCode=\"" + (vcode < 0 ? num(item, "vcode") : vcode)
                        + "\" android:versionName=\"" + (vcode < 0 ? item.get("version") : vcode) + "\" />\n");
                byte[] data = new byte[(int) num(item, "size")];
                for (int n = 0; n < data.length; n++) {
                    data[n] = packageByte(id, vcode, n);
                }
                Files.write(assets.resolve(id + ".bin"), data);
                Path apk = dir.resolve("package.apk");
                Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(),
                        "-I", "/usr/share/android-framework-res/framework-res.apk", "-A", assets.toString(), "-0", "", "-F", apk.toString())
                        .redirectErrorStream(true).start();
                String output = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (aapt.waitFor() != 0) {
                    throw new IOException("aapt: " + output);
                }
                byte[] file = Files.readAllBytes(apk);
                try (Stream<Path> made = Files.walk(dir)) {
                    made.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
                return file;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The bsdiff patch that turns the package of version vcode of item id into the catalogue's. */
    private byte[] patch(String id, long vcode) {
        return patches.computeIfAbsent(id + "-" + vcode, k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                Diff.diff(packageFile(id, vcode), packageFile(id, -1), out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private Map<String, Object> find(String id) {
        return id.equals("app") ? map(catalogue.get("app")) : Stream.concat(games.stream(), apps.stream()).filter(x -> x.get("id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> byPackage(String pkg) {
        return Stream.concat(games.stream(), apps.stream()).filter(x -> x.get("pkg").equals(pkg)).findFirst().orElse(null);
    }

    private static String image(String base, String size, String key) {
        return base + "/img/" + size + "/" + key + ".png";
    }

    /** Compares dotted versions number by number: "1.10" is above "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(Map<String, Object> m, String key) {
        return m.containsKey(key) ? (List<T>) m.get(key) : new ArrayList<T>();
    }

    private static String str(Map<String, Object> m, String key) {
        return m.get(key) == null ? "" : String.valueOf(m.get(key));
    }

    private static long num(Map<String, Object> m, String key) {
        try {
            return (long) Double.parseDouble(str(m, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** JSON text as plain values: objects as LinkedHashMap, arrays as ArrayList, null as null. */
    private static Object parse(String text) throws IOException {
        try {
            return plain(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                m.put(key, plain(object.get(key)));
            }
            return m;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                l.add(plain(array.get(i)));
            }
            return l;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
