// Small working replacement of the app's REST server (the calls of ACSService), for tests and local
// runs: see the class comment below.
package com.jalveza.sh.acs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AcsServer: a small working replacement of the app's REST server, for tests and local runs. The
 * real server cannot be had, so this one answers the 27 calls of
 * com.jalveza.sh.acs.retrofit.ACSService under /net-sports-rpc/api/rest/, with the ObjectResponse
 * envelope the app reads, serves the picture files of its data folder under /files/ and the two
 * web pages of its user/ folder under /user/, and acts as the storage server of the UpYun
 * replacement: a PUT to /files/<path> keeps the bytes in memory, serves them there from then on and
 * answers {"url": "<absolute URL>"}.
 *
 * It binds to 127.0.0.1 only. Its state lives in memory and is seeded from data.json in the data
 * folder (stubs/server-data/ in this repository); nothing is written back. Picture paths in the
 * data start with /files/ and are made absolute from the request's Host header when answering, so
 * the app's entities leave them alone and load them from this server. There is no SMS or mail
 * gateway: verification codes are printed to System.out and can be read with codeFor().
 *
 * Run alone: java -cp gson.jar:classes com.jalveza.sh.acs.server.AcsServer [port] [dataDir]
 * (port 8090 and stubs/server-data by default; port 0 picks a free one). Point the app at it with
 * the system property acs.server=http://127.0.0.1:PORT (see ServiceFactory).
 */
public final class AcsServer {

    public static final String PREFIX = "/net-sports-rpc/api/rest/";
    public static final String FILES = "/files/";
    public static final String PAGES = "/user/";

    private static final int OK = 200, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404;
    private static final int COMMENTS_IN_DETAIL = 5;
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_PATH = Pattern.compile("(^|[\"'|(\\s=,])" + Pattern.quote(FILES));
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{5,20}");
    private static final Pattern MD5_HEX = Pattern.compile("[0-9a-f]{32}");
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.:\\[\\]-]+");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File filesDir, pagesDir;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();

    // State, guarded by this.
    private final Set<Integer> categories = new HashSet<>();
    private final Map<Integer, JsonObject> archives = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pdfs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<JsonObject> searchKeys = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> alerts = new ArrayList<>();
    /** Uploaded files by their path below /files/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** "type:itemId" to the ids of the users who like the item. */
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    /** User id to the ids of the items collected, oldest first. */
    private final Map<Integer, LinkedHashSet<Integer>> collections = new HashMap<>();
    /** Phone number or lower-case e-mail address to the last code issued for it. */
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1, nextCommentId = 1;

    private AcsServer(int port, File dataDir) throws IOException {
        filesDir = new File(dataDir, "files");
        pagesDir = new File(dataDir, "user");
        load(new File(dataDir, "data.json"));
        declareRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. dataDir holds data.json and files/. */
    public static AcsServer start(int port, File dataDir) throws IOException {
        return new AcsServer(port, dataDir);
    }

    /** stubs/server-data, looked for from the working directory and its parent. */
    public static File defaultDataDir() {
        for (String p : new String[]{"stubs/server-data", "../stubs/server-data", "server-data"}) {
            File f = new File(p);
            if (new File(f, "data.json").isFile()) return f.getAbsoluteFile();
        }
        return new File("stubs/server-data").getAbsoluteFile();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:5678", the form ServiceFactory's acs.server property takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** baseUrl() plus the REST prefix, ending with a slash. */
    public String restBaseUrl() {
        return baseUrl() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code issued for a phone number or e-mail address, or null. */
    public synchronized String codeFor(String phoneOrEmail) {
        return codes.get(codeKey(phoneOrEmail));
    }

    /** Copies of the feedback received: userId, content, addTime. */
    public synchronized List<JsonObject> feedback() {
        return copies(feedback);
    }

    /** Copies of the reports (addArelt) received: userId, keyValue, type, addTime. */
    public synchronized List<JsonObject> alerts() {
        return copies(alerts);
    }

    /** A copy of the stored user record (with its password digest), or null. */
    public synchronized JsonObject user(int id) {
        JsonObject u = users.get(id);
        return u == null ? null : u.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dataDir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        final AcsServer server = start(port, dataDir);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[AcsServer] listening on " + server.restBaseUrl() + " (data: " + dataDir.getAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------- data

    private void load(File dataFile) throws IOException {
        JsonObject d;
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonObject c : objects(d, "categories")) categories.add(c.get("id").getAsInt());
        for (JsonObject a : objects(d, "archives")) putItem(archives, a);
        for (JsonObject s : objects(d, "archiveSeries")) {
            JsonArray pics = s.getAsJsonArray("pictures");
            for (int n = 1; n <= s.get("count").getAsInt(); n++) {
                String pic = pics.get((n - 1) % pics.size()).getAsString();
                JsonObject a = new JsonObject();
                a.addProperty("id", s.get("firstId").getAsInt() + n - 1);
                a.addProperty("cid", s.get("cid").getAsInt());
                for (String f : new String[]{"title", "profiles", "textContent", "maxPhoto", "designFace"}) {
                    a.addProperty(f, s.get(f).getAsString().replace("{n}", String.valueOf(n)).replace("{pic}", pic));
                }
                a.addProperty("addTime", s.get("firstAddTime").getAsLong() + (n - 1) * s.get("stepMillis").getAsLong());
                a.addProperty("pdfurl", "");
                a.addProperty("pdfname", "");
                putItem(archives, a);
            }
        }
        for (JsonObject p : objects(d, "pdfs")) putItem(pdfs, p);
        for (JsonObject p : objects(d, "products")) putItem(products, p);
        for (JsonObject u : objects(d, "users")) {
            users.put(u.get("id").getAsInt(), u);
            nextUserId = Math.max(nextUserId, u.get("id").getAsInt() + 1);
        }
        banners.addAll(objects(d, "banners"));
        ads.addAll(objects(d, "ads"));
        searchKeys.addAll(objects(d, "searchKeys"));
        for (JsonObject c : objects(d, "comments")) {
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.get("id").getAsInt() + 1);
        }
        for (JsonObject l : objects(d, "likes")) {
            likeSet(l.get("type").getAsInt(), l.get("key").getAsInt()).add(l.get("userId").getAsInt());
        }
        for (JsonObject c : objects(d, "collections")) {
            collectionOf(c.get("userId").getAsInt()).add(c.get("itemId").getAsInt());
        }
    }

    private void putItem(Map<Integer, JsonObject> map, JsonObject item) {
        int id = item.get("id").getAsInt();
        if (item(id) != null) throw new IllegalStateException("duplicate item id " + id + " in data.json");
        map.put(id, item);
    }

    private static List<JsonObject> objects(JsonObject d, String name) {
        List<JsonObject> list = new ArrayList<>();
        if (d.has(name)) for (JsonElement e : d.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    /** An archive, PDF or product; they share one id space. */
    private JsonObject item(int id) {
        JsonObject o = archives.get(id);
        if (o == null) o = pdfs.get(id);
        if (o == null) o = products.get(id);
        return o;
    }

    private Set<Integer> likeSet(int type, int key) {
        return likes.computeIfAbsent(type + ":" + key, k -> new HashSet<>());
    }

    private LinkedHashSet<Integer> collectionOf(int userId) {
        return collections.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static String codeKey(String phoneOrEmail) {
        return phoneOrEmail == null ? "" : phoneOrEmail.trim().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- routes

    private interface Handler {
        JsonObject answer(Request r);
    }

    private static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", h));
    }

    private void declareRoutes() {
        get("archives/list", r -> {
            int cid = r.intParam("cid");
            if (!categories.contains(cid)) throw new Refusal(NOT_FOUND, "Unknown category " + cid);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : archives.values()) if (a.get("cid").getAsInt() == cid) rows.add(a);
            rows.sort(newestFirst("addTime"));
            return page(r, rows, a -> archiveOut(a, false));
        });
        get("archives/detail", r -> ok(archiveOut(archive(r.intParam("id")), true), 1, "OK"));
        get("banner/list", r -> {
            int pos = r.intParam("pos");
            JsonArray list = new JsonArray();
            for (JsonObject b : banners) if (b.get("presentposition").getAsInt() == pos) list.add(b.deepCopy());
            return ok(list, list.size(), "OK");
        });
        get("ad/detail", r -> {
            int pos = r.intParam("pos");
            long now = System.currentTimeMillis();
            for (JsonObject ad : ads) {
                if (ad.get("statu_type").getAsInt() == 1 && columns(ad).contains(pos)
                        && time(ad, "show_time") <= now && now <= time(ad, "show_time_end")) {
                    return ok(strip(ad, "_about"), 1, "OK");
                }
            }
            return ok(null, 0, "No ad for tab " + pos);
        });
        // The app's MagazineFragment sends the logged-in user's id (0 when none) as cid, and
        // PDFDetailActivity sends it as isPdf, so neither narrows the answer: all PDFs are listed,
        // pinned ones (top_type 1) first, then the newest.
        get("pdf/list", r -> {
            r.intParam("cid");
            List<JsonObject> rows = new ArrayList<>(pdfs.values());
            Comparator<JsonObject> top = Comparator.comparingInt(p -> -p.get("top_type").getAsInt());
            rows.sort(top.thenComparing(newestFirst("pdf_time")));
            return page(r, rows, JsonObject::deepCopy);
        });
        get("pdf/detail", r -> {
            int id = r.intParam("id");
            r.intParam("isPdf");
            JsonObject p = pdfs.get(id);
            if (p == null) throw new Refusal(NOT_FOUND, "No PDF with id " + id);
            return ok(p.deepCopy(), 1, "OK");
        });
        get("product/list", r -> {
            List<JsonObject> rows = new ArrayList<>(products.values());
            rows.sort(newestFirst("addtime"));
            return page(r, rows, this::productOut);
        });
        get("search/keys", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject k : searchKeys) list.add(k.deepCopy());
            return ok(list, list.size(), "OK");
        });
        get("search/list", r -> {
            String keywords = r.strParam("keywords").trim().toLowerCase(Locale.ROOT);
            if (keywords.isEmpty()) throw new Refusal(BAD_REQUEST, "Please enter a keyword");
            String[] terms = keywords.split("\\s+");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : archives.values()) {
                String text = (str(a, "title") + "\n" + str(a, "profiles")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String t : terms) all &= text.contains(t);
                if (all) rows.add(a);
            }
            rows.sort(newestFirst("addTime"));
            return page(r, rows, a -> archiveOut(a, false));
        });

        get("comment/list", r -> {
            int id = r.intParam("id");
            existingItem(id);
            List<JsonObject> rows = commentsOf(id);
            return page(r, rows, this::commentOut);
        });
        post("comment/add", r -> {
            JsonObject u = loggedIn(r.bodyInt("userId"));
            int id = r.bodyInt("reacArcId");
            existingItem(id);
            String content = r.bodyStr("content").trim();
            if (content.isEmpty()) throw new Refusal(BAD_REQUEST, "The comment is empty");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextCommentId++);
            c.addProperty("itemId", id);
            c.addProperty("userId", u.get("id").getAsInt());
            c.addProperty("content", content);
            c.addProperty("addTime", System.currentTimeMillis());
            comments.add(c);
            return ok(commentOut(c), 1, "Comment posted");
        });
        get("like/state", r -> {
            int userId = r.intParam("userId"), dataId = r.intParam("dataId"), type = r.intParam("type");
            existingItem(dataId);
            Set<Integer> set = likeSet(type, dataId);
            JsonObject o = new JsonObject();
            o.addProperty("total", set.size());
            o.addProperty("isExists", set.contains(userId) ? 1 : 0);
            return ok(o, 1, "OK");
        });
        post("like/add", r -> {
            int userId = loggedIn(r.bodyInt("userId")).get("id").getAsInt();
            int key = r.bodyInt("key"), type = r.bodyInt("type");
            existingItem(key);
            Set<Integer> set = likeSet(type, key);
            boolean liked = set.add(userId);
            if (!liked) set.remove(userId);
            return ok(message(liked ? "Liked" : "Like taken back"), 1, "OK");
        });
        get("collect/state", r -> {
            int userId = r.intParam("userId"), dataId = r.intParam("dataId");
            existingItem(dataId);
            Set<Integer> set = collections.get(userId);
            return ok(new JsonPrimitive(set != null && set.contains(dataId) ? 1 : 0), 1, "OK");
        });
        post("collect/add", r -> {
            int userId = loggedIn(r.bodyInt("userId")).get("id").getAsInt();
            int id = r.bodyInt("reacArcId");
            existingItem(id);
            LinkedHashSet<Integer> set = collectionOf(userId);
            boolean added = set.add(id);
            if (!added) set.remove(id);
            return ok(message(added ? "Added to your collection" : "Removed from your collection"), 1, "OK");
        });
        get("collect/list", r -> {
            int userId = r.intParam("userId");
            r.intParam("type"); // always 3 from the app; every collected item is listed
            if (!users.containsKey(userId)) throw new Refusal(NOT_FOUND, "Unknown user " + userId);
            List<Integer> ids = new ArrayList<>(collectionOf(userId));
            Collections.reverse(ids);
            List<JsonObject> rows = new ArrayList<>();
            for (int id : ids) rows.add(item(id));
            return page(r, rows, this::asArchive);
        });
        post("alert/add", r -> {
            int userId = loggedIn(r.bodyInt("userId")).get("id").getAsInt();
            int id = r.bodyInt("keyValue");
            existingItem(id);
            JsonObject a = new JsonObject();
            a.addProperty("userId", userId);
            a.addProperty("keyValue", id);
            a.addProperty("type", r.bodyInt("type"));
            a.addProperty("addTime", System.currentTimeMillis());
            alerts.add(a);
            System.out.println("[AcsServer] report from user " + userId + " on item " + id);
            return ok(null, 0, "Report received");
        });
        post("feedback/add", r -> {
            int userId = r.bodyInt("userId");
            if (userId != 0 && !users.containsKey(userId)) throw new Refusal(NOT_FOUND, "Unknown user " + userId);
            String content = r.bodyStr("content").trim();
            if (content.isEmpty()) throw new Refusal(BAD_REQUEST, "The feedback is empty");
            JsonObject f = new JsonObject();
            f.addProperty("userId", userId);
            f.addProperty("content", content);
            f.addProperty("addTime", System.currentTimeMillis());
            feedback.add(f);
            return ok(null, 0, "Thank you for your feedback");
        });

        post("sms/code", r -> {
            String phone = r.bodyStr("phone").trim();
            if (!PHONE.matcher(phone).matches()) throw new Refusal(BAD_REQUEST, "Invalid phone number");
            String code = issueCode(phone);
            System.out.println("[AcsServer] SMS code for " + phone + " (sendType " + r.bodyInt("sendType") + "): " + code);
            return ok(null, 0, "Code sent");
        });
        get("email/code", r -> {
            String email = r.strParam("email").trim();
            if (!EMAIL.matcher(email).matches()) throw new Refusal(BAD_REQUEST, "Invalid e-mail address");
            if (userByLogin(email) == null) throw new Refusal(NOT_FOUND, "No account uses " + email);
            String code = issueCode(email);
            System.out.println("[AcsServer] e-mail code for " + email + ": " + code);
            return ok(null, 0, "Code sent");
        });
        post("user/register", r -> {
            String email = r.bodyStr("email").trim();
            String password = r.bodyStr("password");
            if (!EMAIL.matcher(email).matches()) throw new Refusal(BAD_REQUEST, "Invalid e-mail address");
            if (!MD5_HEX.matcher(password).matches()) throw new Refusal(BAD_REQUEST, "Invalid password digest");
            if (userByLogin(email) != null) throw new Refusal(BAD_REQUEST, email + " is already registered");
            JsonObject u = newUser(email.substring(0, email.indexOf('@')), "");
            u.addProperty("userLogin", email);
            u.addProperty("password", password);
            String phone = r.bodyOptStr("phone").trim();
            if (!phone.isEmpty()) u.addProperty("phone", phone);
            return ok(userOut(u), 1, "Registered");
        });
        post("user/login", r -> {
            JsonObject u = userByLogin(r.bodyStr("email").trim());
            if (u == null || !r.bodyStr("password").equals(str(u, "password"))) {
                throw new Refusal(UNAUTHORIZED, "Wrong e-mail or password");
            }
            return ok(userOut(u), 1, "Logged in");
        });
        post("user/snsLogin", r -> {
            String uniqueid = r.bodyStr("uniqueid").trim();
            int type = r.bodyInt("type");
            if (uniqueid.isEmpty()) throw new Refusal(BAD_REQUEST, "Missing uniqueid");
            for (JsonObject u : users.values()) {
                if (u.has("snsType") && u.get("snsType").getAsInt() == type && uniqueid.equals(str(u, "snsId"))) {
                    return ok(userOut(u), 1, "Logged in");
                }
            }
            JsonObject u = newUser(r.bodyOptStr("nickname"), r.bodyOptStr("headurl"));
            u.addProperty("snsType", type);
            u.addProperty("snsId", uniqueid);
            return ok(userOut(u), 1, "Registered");
        });
        post("user/updatePwd", r -> {
            String phone = r.bodyStr("phone").trim();
            String code = r.bodyStr("code").trim();
            String password = r.bodyStr("updatePassword");
            String issued = codes.get(codeKey(phone));
            if (issued == null || !issued.equals(code)) throw new Refusal(BAD_REQUEST, "Wrong verification code");
            if (!MD5_HEX.matcher(password).matches()) throw new Refusal(BAD_REQUEST, "Invalid password digest");
            JsonObject u = userByLogin(phone);
            if (u == null) throw new Refusal(NOT_FOUND, "No account uses " + phone);
            u.addProperty("password", password);
            codes.remove(codeKey(phone));
            return ok(null, 0, "Password changed");
        });
        post("user/updateName", r -> updateUser(r, "userNicename", "Name changed"));
        post("user/updateSex", r -> updateUser(r, "userSex", "Sex changed"));
        post("user/updateFaces", r -> updateUser(r, "userFaces", "Picture changed"));
    }

    private JsonObject updateUser(Request r, String field, String done) {
        int userId = r.bodyInt("userId");
        JsonObject u = users.get(userId);
        if (u == null) throw new Refusal(NOT_FOUND, "Unknown user " + userId);
        String value = r.bodyStr(field).trim();
        if (value.isEmpty()) throw new Refusal(BAD_REQUEST, "Missing " + field);
        u.addProperty(field, value);
        return ok(userOut(u), 1, done);
    }

    private String issueCode(String phoneOrEmail) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(codeKey(phoneOrEmail), code);
        return code;
    }

    private JsonObject newUser(String nickname, String faces) {
        JsonObject u = new JsonObject();
        int id = nextUserId++;
        u.addProperty("id", id);
        u.addProperty("userLogin", "");
        u.addProperty("userNicename", nickname.trim().isEmpty() ? "User " + id : nickname.trim());
        u.addProperty("userSex", "");
        u.addProperty("userFaces", faces);
        u.addProperty("userRegistered", System.currentTimeMillis());
        users.put(id, u);
        return u;
    }

    private JsonObject userByLogin(String emailOrPhone) {
        String key = codeKey(emailOrPhone);
        if (key.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (key.equals(codeKey(str(u, "userLogin"))) || key.equals(str(u, "phone"))) return u;
        }
        return null;
    }

    private JsonObject loggedIn(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) throw new Refusal(UNAUTHORIZED, "Please log in first");
        return u;
    }

    private JsonObject archive(int id) {
        JsonObject a = archives.get(id);
        if (a == null) throw new Refusal(NOT_FOUND, "No archive with id " + id);
        return a;
    }

    private void existingItem(int id) {
        if (item(id) == null) throw new Refusal(NOT_FOUND, "No item with id " + id);
    }

    private List<JsonObject> commentsOf(int itemId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments) if (c.get("itemId").getAsInt() == itemId) rows.add(c);
        rows.sort(newestFirst("addTime"));
        return rows;
    }

    private static Set<Integer> columns(JsonObject ad) {
        Set<Integer> set = new HashSet<>();
        for (String s : str(ad, "column_str").split(",")) {
            if (!s.trim().isEmpty()) set.add(Integer.parseInt(s.trim()));
        }
        return set;
    }

    private static long time(JsonObject o, String field) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(str(o, field)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad " + field + " in data.json: " + str(o, field));
        }
    }

    private static Comparator<JsonObject> newestFirst(String timeField) {
        return (a, b) -> {
            int c = Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong());
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        };
    }

    // ---------------------------------------------------------------- shapes of the answers

    private static JsonObject strip(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** ArchivesEntity: dataListImg holds the pictures of textContent, in order. */
    private JsonObject archiveOut(JsonObject a, boolean withComments) {
        JsonObject o = strip(a, "cid");
        o.addProperty("type", 0);
        JsonArray imgs = new JsonArray();
        Matcher m = IMG_SRC.matcher(str(a, "textContent"));
        while (m.find()) imgs.add(m.group(1));
        o.add("dataListImg", imgs);
        if (withComments) {
            JsonArray list = new JsonArray();
            List<JsonObject> rows = commentsOf(a.get("id").getAsInt());
            for (int i = 0; i < rows.size() && i < COMMENTS_IN_DETAIL; i++) list.add(commentOut(rows.get(i)));
            o.add("dataListComment", list);
        }
        return o;
    }

    private JsonObject productOut(JsonObject p) {
        JsonObject o = strip(p, "addtime");
        o.addProperty("type", 0);
        return o;
    }

    /** A collected PDF or product in the shape of ArchivesEntity, as the collection list holds. */
    private JsonObject asArchive(JsonObject item) {
        int id = item.get("id").getAsInt();
        if (archives.containsKey(id)) return archiveOut(item, false);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", 0);
        StringBuilder html = new StringBuilder();
        String picture;
        if (pdfs.containsKey(id)) {
            o.addProperty("title", str(item, "pdf_name"));
            o.addProperty("profiles", str(item, "pdf_desc"));
            for (String img : str(item, "pdf_all_img").split("\\|")) html.append("<p><img src=\"").append(img).append("\"></p>");
            picture = str(item, "pdf_first_img");
            o.addProperty("addTime", item.get("addtime").getAsLong());
            o.addProperty("pdfurl", str(item, "pdf_url"));
            o.addProperty("pdfname", str(item, "pdf_name"));
        } else {
            o.addProperty("title", str(item, "producttitle"));
            String profiles = str(item, "productprofiles");
            o.addProperty("profiles", profiles.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            html.append(profiles);
            JsonArray pics = item.getAsJsonArray("picList");
            picture = pics.size() > 0 ? pics.get(0).getAsString() : "";
            o.addProperty("addTime", item.get("addtime").getAsLong());
            o.addProperty("pdfurl", "");
            o.addProperty("pdfname", "");
        }
        o.addProperty("textContent", html.toString());
        o.addProperty("maxPhoto", picture);
        o.addProperty("designFace", picture);
        JsonArray imgs = new JsonArray();
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) imgs.add(m.group(1));
        o.add("dataListImg", imgs);
        return o;
    }

    /** CommentEntity, with the current name and picture of its writer. */
    private JsonObject commentOut(JsonObject c) {
        JsonObject o = new JsonObject();
        int userId = c.get("userId").getAsInt();
        JsonObject u = users.get(userId);
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("userId", userId);
        o.addProperty("userName", u == null ? "" : str(u, "userNicename"));
        o.addProperty("userFaces", u == null ? "" : str(u, "userFaces"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("addTime", c.get("addTime").getAsLong());
        return o;
    }

    /** UserEntity: never the password digest, phone or platform ids. */
    private static JsonObject userOut(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsInt());
        o.addProperty("userRegistered", u.get("userRegistered").getAsLong());
        o.addProperty("userLogin", str(u, "userLogin"));
        o.addProperty("userFaces", str(u, "userFaces"));
        o.addProperty("userSex", str(u, "userSex"));
        o.addProperty("userNicename", str(u, "userNicename"));
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---------------------------------------------------------------- envelope

    private static JsonObject ok(JsonElement data, int total, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.addProperty("total", total);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject refusal(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.addProperty("total", 0);
        return o;
    }

    private interface Shape {
        JsonObject of(JsonObject row);
    }

    /** One page of rows: page counts from 0, total counts all rows. */
    private static JsonObject page(Request r, List<JsonObject> rows, Shape shape) {
        int page = r.intParam("page"), pageSize = r.intParam("pageSize");
        if (page < 0) throw new Refusal(BAD_REQUEST, "page must not be negative");
        if (pageSize < 1) throw new Refusal(BAD_REQUEST, "pageSize must be positive");
        JsonArray list = new JsonArray();
        long from = (long) page * pageSize;
        for (long i = from; i < rows.size() && i < from + pageSize; i++) list.add(shape.of(rows.get((int) i)));
        return ok(list, rows.size(), "OK");
    }

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Request {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        String strParam(String name) {
            String v = query.get(name);
            if (v == null) throw new Refusal(BAD_REQUEST, "Missing parameter " + name);
            return v;
        }

        int intParam(String name) {
            String v = strParam(name).trim();
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Refusal(BAD_REQUEST, "Parameter " + name + " is not a number: " + v);
            }
        }

        String bodyStr(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) throw new Refusal(BAD_REQUEST, "Missing " + name);
            if (!e.isJsonPrimitive()) throw new Refusal(BAD_REQUEST, name + " is not a value");
            return e.getAsString();
        }

        String bodyOptStr(String name) {
            JsonElement e = body.get(name);
            return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
        }

        int bodyInt(String name) {
            String v = bodyStr(name).trim();
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Refusal(BAD_REQUEST, name + " is not a number: " + v);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                serveFile(ex, filesDir, path.substring(FILES.length()));
                return;
            }
            if (path.startsWith(PAGES)) {
                serveFile(ex, pagesDir, path.substring(PAGES.length()));
                return;
            }
            Route route = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", bytes(refusal(NOT_FOUND, "No such path: " + path)));
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().add("Allow", route.method);
                send(ex, 405, "application/json; charset=utf-8", bytes(refusal(405, "Use " + route.method)));
                return;
            }
            Request r = new Request();
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            JsonObject answer;
            try {
                if ("POST".equals(route.method)) r.body = parseBody(ex.getRequestBody());
                synchronized (this) {
                    answer = route.handler.answer(r);
                }
            } catch (Refusal f) {
                answer = refusal(f.code, f.getMessage());
            }
            JsonElement out = absolute(answer, "http://" + host(ex));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", bytes(refusal(500, "Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private byte[] bytes(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && HOST.matcher(h).matches() ? h : "127.0.0.1:" + getPort();
    }

    /** A copy of e in which every /files/ path, alone or inside HTML or a '|' list, is absolute. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), absolute(en.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x, base));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.contains(FILES)) return new JsonPrimitive(FILE_PATH.matcher(s).replaceAll("$1" + Matcher.quoteReplacement(base + FILES)));
        }
        return e;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Refusal(BAD_REQUEST, "The body must be a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Refusal(BAD_REQUEST, "The body is not JSON");
        }
    }

    /** A file of dir, or below /files/ an uploaded one; a PUT below /files/ uploads. */
    private void serveFile(HttpExchange ex, File dir, String name) throws IOException {
        File f = new File(dir, name);
        boolean files = dir == filesDir;
        byte[] uploaded;
        synchronized (this) {
            uploaded = files ? uploads.get(name) : null;
        }
        if (files && "PUT".equals(ex.getRequestMethod())) {
            receiveFile(ex, name);
        } else if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "Use GET".getBytes(StandardCharsets.UTF_8));
        } else if (uploaded != null) {
            send(ex, 200, type(name), uploaded);
        } else if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type(name), Files.readAllBytes(f.toPath()));
        }
    }

    /** Keeps the request's bytes under /files/name and answers {"url": their absolute URL}. */
    private void receiveFile(HttpExchange ex, String name) throws IOException {
        if (name.isEmpty() || name.endsWith("/")) {
            send(ex, 400, "text/plain; charset=utf-8", "A file path is needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            uploads.put(name, body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", FILES + name);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(absolute(answer, "http://" + host(ex))).getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
