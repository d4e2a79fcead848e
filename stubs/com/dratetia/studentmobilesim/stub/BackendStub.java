// Stand-in for the app's backend server, which can't be had: a small loopback HTTP server that keeps
// its data in memory (seeded from backend-seed.json beside this file) and computes every answer from
// that data and the request. Paths, form fields and JSON shapes are the ones StudentApi2 and the
// data.bean classes use.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class BackendStub {

    /** Envelope codes (ResultBean/BaseBean "code"). */
    public static final int OK = 200;
    /** Same code AuthHeaderInterceptor answers locally when it has no token to send. */
    public static final int TOKEN_INVALID = 401;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    /** LoginActivity: 429 = account locked, 6004 = wrong user name or password. */
    public static final int LOGIN_LOCKED = 429;
    public static final int LOGIN_ERROR = 6004;
    /** The app's "no data" code (lists and lookups that find nothing). */
    public static final int NO_DATA = -444;
    /** Registration checks: login name or certificate number already taken, class code unknown. */
    public static final int REG_NAME_TAKEN = 6101;
    public static final int REG_CERT_TAKEN = 6102;
    public static final int REG_CODE_INVALID = 6103;
    /** student/editPassword: the old password does not match. */
    public static final int OLD_PWD_WRONG = 6104;

    static final String SEED = "backend-seed.json";
    static final String SEED_PATH = "stubs/com/dratetia/studentmobilesim/stub/" + SEED;

    /**
     * The endpoints of each part of the app, one class a part in this package, each with a static
     * install(BackendStub) that registers its endpoints and adds its seed file (addSeed).
     */
    static final String[] PARTS = {"HomePart", "MessagesPart", "ProfilePart", "MinePart", "Player2Part", "PaperPart", "LegacyPart", "SysPart", "ClassroomPart", "WindowsPart", "CoursePart", "LivePart", "AppInfoPart"};

    /** StudentInfoBean's properties, in the order the bean declares them. */
    static final String[] STUDENT_INFO = {"certTypeCode", "certTypeName", "continentNameCn", "lanCode",
            "languageNameCn", "mobileHeadImgUrl", "nationCode", "nationNameCn", "schoolId", "schoolName",
            "stuBirthday", "stuCertNumber", "stuCnname", "stuEmail", "stuEnname", "stuHeadimg", "stuId", "stuLoginname"};

    /** One API endpoint: computes the envelope {code, message, data} for a call. */
    public interface Endpoint {
        JsonObject answer(Call call);
    }

    /** A web page served on GET (a page the app's WebViews load): computes the HTML for a call. */
    public interface Page {
        String html(Call call);
    }

    /** A request as an endpoint sees it: form and query fields, the signed-in student if any, the client's deviceId header. */
    public static final class Call {
        public final String path;
        public final Map<String, String> fields;
        public final String stuId;
        public final String deviceId;

        Call(String path, Map<String, String> fields, String stuId) {
            this(path, fields, stuId, "");
        }

        Call(String path, Map<String, String> fields, String stuId, String deviceId) {
            this.path = path;
            this.fields = fields;
            this.stuId = stuId;
            this.deviceId = deviceId == null ? "" : deviceId;
        }

        public String field(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        /** The field's value; a missing or blank field ends the call with code 400. */
        public String require(String name) {
            String v = field(name);
            if (v.isEmpty()) throw new Failure(BAD_REQUEST, "missing field: " + name);
            return v;
        }
    }

    /** Ends a call with the given envelope code and message. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Looks at an upload before the OSS target stores it (a part installs one): null accepts it,
     * otherwise the refusal as {HTTP status, OSS error code, message}.
     */
    public interface OssGuard {
        String[] check(String key, byte[] body, Map<String, String> headers);
    }

    /** The answer of an x-oss-process operation on an OSS object: its content type and bytes. */
    public record Processed(String contentType, byte[] bytes) {}

    /**
     * Serves a GET of an OSS object with ?x-oss-process=<operation> (e.g. "image/info",
     * "style/webp-org"), computed from the stored bytes (a part installs one); null = unknown operation.
     */
    public interface OssProcess {
        Processed apply(String key, String operation, byte[] object);
    }

    /** What the server received, for tests: method, path, fields and the authorization header. */
    public record Received(String method, String path, Map<String, String> fields, String authorization) {}

    private static final class Session {
        final String stuId;
        final String deviceId;
        final String accessToken = "at-" + UUID.randomUUID();
        final String refreshToken = "rt-" + UUID.randomUUID();
        long expiresAt;

        Session(String stuId, String deviceId, long expiresAt) {
            this.stuId = stuId;
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject db;
    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Boolean> needsAuth = new ConcurrentHashMap<>();
    final Map<String, Page> pages = new ConcurrentHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Integer> loginFailures = new HashMap<>();
    private final Map<String, Long> lockedUntil = new HashMap<>();
    private final Map<String, byte[]> ossObjects = new HashMap<>();
    private volatile OssGuard ossGuard;
    private volatile OssProcess ossProcess;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private volatile int mqttPort = 1883;
    private volatile long clockOffset;

    private BackendStub(JsonObject seed) {
        this.db = seed;
        register("time/serverTime", false, this::serverTime);
        register("appInfo/getEntryLanguage", false, this::entryLanguages);
        register("appInfo/getAppEntries", false, this::appEntries);
        register("token/getToken", false, this::getToken);
        register("token/refreshToken", false, this::refreshToken);
        register("student/getStuInfo", true, this::stuInfo);
        register("auth/getClientAuthConfig", true, this::clientAuthConfig);
        register("student/validateRegInfo", false, this::validateRegInfo);
        register("student/saveRegInfo", false, this::saveRegInfo);
        register("student/editPassword", true, this::editPassword);
        for (String part : PARTS) {
            try {
                Class.forName(BackendStub.class.getPackageName() + "." + part).getMethod("install", BackendStub.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot install " + part, e);
            }
        }
    }

    /** Adds the collections of a part's seed file (beside this class) to the data. */
    public synchronized void addSeed(String name) {
        JsonObject seed = loadSeed(name);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getKey().startsWith("_")) db.add(e.getKey(), e.getValue());
        }
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static BackendStub start(int port) {
        BackendStub stub = new BackendStub(loadSeed());
        try {
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        stub.server.createContext("/", stub::handle);
        // One thread a request, so a slow connection holds up no other.
        stub.server.setExecutor(Executors.newCachedThreadPool());
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Where uploads go (PUT/POST stores the bytes, GET serves them back). */
    public String ossBaseUrl() {
        return baseUrl() + "oss/";
    }

    /** Installs the check every upload to the OSS target passes before it is stored. */
    public void setOssGuard(OssGuard guard) {
        this.ossGuard = guard;
    }

    /** Installs the x-oss-process operations GETs of OSS objects may ask for. */
    public void setOssProcess(OssProcess process) {
        this.ossProcess = process;
    }

    /** The bytes stored at an OSS key, or null. */
    public synchronized byte[] ossObject(String key) {
        return ossObjects.get(key);
    }

    /** Stores bytes at an OSS key (files a part's seed puts on the OSS target). */
    public synchronized void putOssObject(String key, byte[] bytes) {
        ossObjects.put(key, bytes);
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Port of the in-process MQTT broker, handed out by auth/getClientAuthConfig. */
    public void setMqttPort(int port) {
        this.mqttPort = port;
    }

    /** Shifts the server clock (time/serverTime and token expiry), for tests. */
    public void setClockOffset(long millis) {
        this.clockOffset = millis;
    }

    /** Makes every issued access token expired, for tests of the expired-session path. */
    public synchronized void expireTokens() {
        for (Session s : byAccess.values()) s.expiresAt = 0;
    }

    /** The student signed in with this access token, or null (for the MQTT broker's login check). */
    public synchronized String stuIdForToken(String accessToken) {
        Session s = accessToken == null ? null : byAccess.get(accessToken);
        return s == null || s.expiresAt <= now() ? null : s.stuId;
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** A seeded collection (live, so tests and later endpoints can read and change it). */
    public synchronized JsonArray collection(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** Adds an endpoint at a path relative to baseUrl(); auth = the authorization header must hold a live token. */
    public void register(String path, boolean auth, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        needsAuth.put(path, auth);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStub stub = start(port);
        if (args.length > 1) stub.setMqttPort(Integer.parseInt(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.baseUrl());
    }

    /** Adds a web page at a path relative to baseUrl(); a Failure thrown by the page answers its code with its message. */
    public void registerPage(String path, Page page) {
        pages.put(path, page);
    }

    /** The same, also on POST; auth = the authorization header must hold a live token (the page gets the student). */
    public void registerPage(String path, boolean auth, Page page) {
        pages.put(path, page);
        needsAuth.put(path, auth);
    }

    // ---------------------------------------------------------------- endpoints

    /** time/serverTime -> ServerDateBean{time}. */
    private JsonObject serverTime(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("time", now());
        return ok(data);
    }

    /** appInfo/getEntryLanguage -> List<APPLanguageBean{languageCode, languageDesc, languageName}>. */
    private JsonObject entryLanguages(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject l : rows("appLanguages")) out.add(pick(l, "languageCode", "languageDesc", "languageName"));
        return ok(out);
    }

    /** appInfo/getAppEntries(lanCode, platform) -> List<WordsBean{entryKey, entryValue}>. */
    private JsonObject appEntries(Call call) {
        String lanCode = call.require("lanCode");
        String platform = call.field("platform");
        JsonArray out = new JsonArray();
        for (JsonObject e : rows("appEntries")) {
            if (!lanCode.equals(str(e, "lanCode"))) continue;
            if (!platform.isEmpty() && !str(e, "platform").isEmpty() && !platform.equalsIgnoreCase(str(e, "platform"))) continue;
            out.add(pick(e, "entryKey", "entryValue"));
        }
        if (out.isEmpty()) throw new Failure(NO_DATA, "no entries for language " + lanCode);
        return ok(out);
    }

    /** token/getToken(username, password, userType, clientId, timestamp) -> TokenBean. */
    private JsonObject getToken(Call call) {
        String username = call.require("username");
        String password = call.require("password");
        String userType = call.field("userType");
        if (!userType.isEmpty() && !userType.equals("student")) {
            throw new Failure(BAD_REQUEST, "unsupported userType: " + userType);
        }
        JsonObject stu = find("students", "stuLoginname", username);
        if (stu == null) throw new Failure(LOGIN_ERROR, "wrong user name or password");
        if (lockedUntil.getOrDefault(username, 0L) > now()) throw new Failure(LOGIN_LOCKED, "account locked");
        if (!password.equals(str(stu, "password"))) {
            int failures = loginFailures.merge(username, 1, Integer::sum);
            if (failures >= setting("maxLoginFailures", 5)) {
                loginFailures.remove(username);
                lockedUntil.put(username, now() + setting("loginLockSeconds", 300) * 1000L);
                throw new Failure(LOGIN_LOCKED, "account locked");
            }
            throw new Failure(LOGIN_ERROR, "wrong user name or password");
        }
        loginFailures.remove(username);
        lockedUntil.remove(username);
        // checkLoginFlag: the student is still signed in on another device (a live session issued
        // to another deviceId); the app then shows its "signed in on another device" logout.
        boolean elsewhere = false;
        for (Session o : byAccess.values()) {
            boolean otherDevice = !o.deviceId.isEmpty() && !o.deviceId.equals(call.deviceId);
            if (o.stuId.equals(str(stu, "stuId")) && o.expiresAt > now() && otherDevice) elsewhere = true;
        }
        Session s = issue(str(stu, "stuId"), call.deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", s.accessToken);
        data.addProperty("refreshToken", s.refreshToken);
        data.addProperty("stuId", s.stuId);
        data.addProperty("expiresIn", setting("tokenExpiresIn", 7200));
        // false makes StudentRepository2.login answer 603 (the password must be changed).
        data.addProperty("checkPasswordFlag", stu.has("checkPasswordFlag") && stu.get("checkPasswordFlag").getAsBoolean());
        JsonObject info = studentInfo(stu);
        info.remove("stuId");
        for (Map.Entry<String, JsonElement> e : info.entrySet()) data.add(e.getKey(), e.getValue());
        data.addProperty("checkLoginFlag", elsewhere);
        return ok(data);
    }

    /** token/refreshToken(userId, username, refreshToken, schoolId, userType, clientId) -> RefreshTokenBean. */
    private JsonObject refreshToken(Call call) {
        Session old = byRefresh.get(call.require("refreshToken"));
        if (old == null) throw new Failure(TOKEN_INVALID, "refresh token invalid");
        JsonObject stu = find("students", "stuId", old.stuId);
        String userId = call.field("userId");
        String username = call.field("username");
        if ((!userId.isEmpty() && !userId.equals(old.stuId))
                || (!username.isEmpty() && stu != null && !username.equals(str(stu, "stuLoginname")))) {
            throw new Failure(TOKEN_INVALID, "refresh token does not belong to this user");
        }
        byAccess.remove(old.accessToken);
        byRefresh.remove(old.refreshToken);
        Session s = issue(old.stuId, old.deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", s.accessToken);
        data.addProperty("refresh_token", s.refreshToken);
        data.addProperty("expires_in", setting("tokenExpiresIn", 7200));
        return ok(data);
    }

    /** student/getStuInfo(stuId) -> StudentInfoBean. */
    private JsonObject stuInfo(Call call) {
        JsonObject stu = find("students", "stuId", call.require("stuId"));
        if (stu == null) throw new Failure(NO_DATA, "no such student");
        return ok(studentInfo(stu));
    }

    /** auth/getClientAuthConfig -> ConfigBean{mqtt{...}, oss{oss_key, oss_secret}} with loopback MQTT. */
    private JsonObject clientAuthConfig(Call call) {
        JsonObject cfg = db.has("clientConfig") ? db.getAsJsonObject("clientConfig") : new JsonObject();
        JsonObject mqtt = cfg.has("mqtt") ? pick(cfg.getAsJsonObject("mqtt"), "mqtt_addr", "mqtt_qos", "mqtt_room_topic", "mqtt_ssl")
                : new JsonObject();
        mqtt.addProperty("mqtt_addr", "127.0.0.1");
        mqtt.addProperty("mqtt_port", String.valueOf(mqttPort));
        JsonObject oss = cfg.has("oss") ? pick(cfg.getAsJsonObject("oss"), "oss_key", "oss_secret") : new JsonObject();
        JsonObject data = new JsonObject();
        data.add("mqtt", mqtt);
        data.add("oss", oss);
        return ok(data);
    }

    /**
     * student/validateRegInfo(stuLoginname[, certNumber][, classRegSn]) -> BaseBean. With the name
     * alone it checks the name is free; with certNumber, that the certificate is not registered yet;
     * with classRegSn, that an enabled class has this registration code.
     */
    private JsonObject validateRegInfo(Call call) {
        String name = call.require("stuLoginname");
        if (call.fields.containsKey("certNumber")) {
            checkCertFree(call.require("certNumber"));
        } else if (call.fields.containsKey("classRegSn")) {
            classForRegCode(call.require("classRegSn"));
        } else {
            checkNameFree(name);
        }
        return envelope(OK, "success");
    }

    /**
     * student/saveRegInfo(stuLoginname, password, certNumber, classRegSn, mail, cnName, enName) -> BaseBean.
     * Runs the three checks again, then adds the student to the class's school and to the class.
     */
    private JsonObject saveRegInfo(Call call) {
        String name = call.require("stuLoginname");
        String password = call.require("password");
        String certNumber = call.require("certNumber");
        checkNameFree(name);
        checkCertFree(certNumber);
        JsonObject cls = classForRegCode(call.require("classRegSn"));
        int next = 1;
        for (JsonObject s : rows("students")) {
            String id = str(s, "stuId").replaceAll("\\D", "");
            if (!id.isEmpty()) next = Math.max(next, Integer.parseInt(id) + 1);
        }
        JsonObject stu = new JsonObject();
        stu.addProperty("stuId", "stu-" + next);
        stu.addProperty("stuLoginname", name);
        stu.addProperty("password", password);
        stu.addProperty("checkPasswordFlag", true);
        stu.addProperty("schoolId", str(cls, "schoolId"));
        stu.addProperty("stuCnname", call.field("cnName"));
        stu.addProperty("stuEnname", call.field("enName"));
        stu.addProperty("stuEmail", call.field("mail"));
        stu.addProperty("stuCertNumber", certNumber);
        collection("students").add(stu);
        if (!cls.has("stuIds") || !cls.get("stuIds").isJsonArray()) cls.add("stuIds", new JsonArray());
        cls.getAsJsonArray("stuIds").add("stu-" + next);
        return envelope(OK, "success");
    }

    /** student/editPassword(stuId, oldPassword, newPassword) -> BaseBean; only for the signed-in student. */
    private JsonObject editPassword(Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new Failure(TOKEN_INVALID, "token does not belong to this student");
        JsonObject stu = find("students", "stuId", stuId);
        if (stu == null) throw new Failure(NO_DATA, "no such student");
        if (!call.require("oldPassword").equals(str(stu, "password"))) throw new Failure(OLD_PWD_WRONG, "old password is wrong");
        stu.addProperty("password", call.require("newPassword"));
        // A changed password no longer has to be changed at the next sign-in.
        stu.addProperty("checkPasswordFlag", true);
        return envelope(OK, "password changed");
    }

    private void checkNameFree(String name) {
        if (find("students", "stuLoginname", name) != null) throw new Failure(REG_NAME_TAKEN, "user name already registered");
    }

    private void checkCertFree(String certNumber) {
        if (find("students", "stuCertNumber", certNumber) != null) {
            throw new Failure(REG_CERT_TAKEN, "certificate number already registered");
        }
    }

    private JsonObject classForRegCode(String classRegSn) {
        JsonObject cls = find("classes", "classRegSn", classRegSn);
        if (cls == null || !"enable".equals(str(cls, "classState"))) {
            throw new Failure(REG_CODE_INVALID, "no open class has this registration code");
        }
        return cls;
    }

    // ---------------------------------------------------------------- data helpers

    private JsonObject studentInfo(JsonObject stu) {
        JsonObject info = pick(stu, STUDENT_INFO);
        JsonObject school = find("schools", "schoolId", str(stu, "schoolId"));
        if (school != null) info.addProperty("schoolName", str(school, "schoolName"));
        return info;
    }

    private Session issue(String stuId, String deviceId) {
        Session s = new Session(stuId, deviceId, now() + setting("tokenExpiresIn", 7200) * 1000L);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** Rows of a collection as objects. */
    public synchronized List<JsonObject> rows(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : collection(collection)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** First row of a collection whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject row : rows(collection)) if (value.equals(str(row, field))) return row;
        return null;
    }

    private int setting(String name, int fallback) {
        JsonObject s = db.has("settings") ? db.getAsJsonObject("settings") : null;
        return s != null && s.has(name) ? s.get(name).getAsInt() : fallback;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy holding only the given keys (those present and not null), so answers match the beans. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            if (e != null && !e.isJsonNull()) out.add(k, e.deepCopy());
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = envelope(OK, "success");
        o.add("data", data);
        return o;
    }

    static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject loadSeed() {
        return loadSeed(SEED);
    }

    static JsonObject loadSeed(String name) {
        try (InputStream in = BackendStub.class.getResourceAsStream(name)) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + name, e);
        }
        Path file = name.equals(SEED) ? Path.of(System.getProperty("backend.seed", SEED_PATH)) : Path.of(SEED_PATH).resolveSibling(name);
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file.toAbsolutePath(), e);
        }
    }

    private static JsonObject parse(Reader r) {
        JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
        seed.remove("_comment");
        return seed;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type, body, fields);
            }
            String authorization = ex.getRequestHeaders().getFirst("authorization");
            received.add(new Received(method, path, Collections.unmodifiableMap(fields), authorization));

            if (path.startsWith("oss/")) {
                oss(ex, method, path.substring(4), body, fields.get("x-oss-process"));
            } else if (path.isEmpty() || path.equals("privacy_policy.html")) {
                page(ex, path.isEmpty());
            } else if (pages.containsKey(path) && (method.equals("GET") || needsAuth.containsKey(path) && method.equals("POST"))) {
                servePage(ex, path, fields, authorization);
            } else if (endpoints.containsKey(path)) {
                if (!method.equals("POST")) {
                    send(ex, 405, "application/json;charset=UTF-8", gson.toJson(envelope(405, "POST only")));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", gson.toJson(call(path, fields, authorization, ex.getRequestHeaders().getFirst("deviceId"))));
                }
            } else {
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(envelope(NOT_FOUND, "no such endpoint: " + path)));
            }
        }
    }

    /**
     * A multipart form (HttpUtil.postFile): its text parts become fields; a file part is stored on
     * the OSS target at uploads/<random>/<its file name>, and its field holds that key.
     */
    private void parseMultipart(String type, byte[] body, Map<String, String> fields) {
        String boundary = type.replaceFirst("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                String key = "uploads/" + UUID.randomUUID() + "/" + file.group(1);
                putOssObject(key, data);
                fields.put(name.group(1), key);
            } else {
                fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized JsonObject call(String path, Map<String, String> fields, String authorization, String deviceId) {
        try {
            String stuId = null;
            if (needsAuth.get(path)) {
                String token = authorization == null ? "" : authorization.replaceFirst("^(?i)bearer\\s+", "").trim();
                Session s = byAccess.get(token);
                if (s == null) throw new Failure(TOKEN_INVALID, "token invalid");
                if (s.expiresAt <= now()) throw new Failure(TOKEN_INVALID, "token expired");
                stuId = s.stuId;
            }
            return endpoints.get(path).answer(new Call(path, fields, stuId, deviceId));
        } catch (Failure f) {
            return envelope(f.code, f.getMessage());
        }
    }

    /** The student of the live token in authorization, for a page that needs one (else null). */
    private String signedIn(String path, String authorization) {
        if (!needsAuth.getOrDefault(path, false)) return null;
        String token = authorization == null ? "" : authorization.replaceFirst("^(?i)bearer\\s+", "").trim();
        Session s = byAccess.get(token);
        if (s == null) throw new Failure(TOKEN_INVALID, "token invalid");
        if (s.expiresAt <= now()) throw new Failure(TOKEN_INVALID, "token expired");
        return s.stuId;
    }

    private void servePage(HttpExchange ex, String path, Map<String, String> fields, String authorization) throws IOException {
        String html;
        int status = 200;
        synchronized (this) {
            try {
                html = pages.get(path).html(new Call(path, fields, signedIn(path, authorization)));
            } catch (Failure f) {
                status = f.code >= 400 && f.code < 600 ? f.code : 400;
                html = "<!DOCTYPE html><html><body><p>" + f.getMessage() + "</p></body></html>";
            }
        }
        send(ex, status, "text/html;charset=UTF-8", html);
    }

    private synchronized void oss(HttpExchange ex, String method, String key, byte[] body, String process) throws IOException {
        if (method.equals("PUT") || method.equals("POST")) {
            String[] refusal = ossGuard == null ? null : ossGuard.check(key, body, headers(ex));
            if (refusal != null) {
                send(ex, Integer.parseInt(refusal[0]), "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                        + refusal[1] + "</Code><Message>" + refusal[2] + "</Message><RequestId>" + UUID.randomUUID()
                        + "</RequestId><HostId>127.0.0.1</HostId></Error>");
                return;
            }
            ossObjects.put(key, body);
            send(ex, 200, "text/plain", "");
        } else if (ossObjects.containsKey(key) && process != null) {
            Processed out = ossProcess == null ? null : ossProcess.apply(key, process, ossObjects.get(key));
            if (out == null) {
                send(ex, 400, "text/plain", "InvalidArgument: x-oss-process " + process);
            } else {
                ex.getResponseHeaders().set("Content-Type", out.contentType());
                ex.sendResponseHeaders(200, out.bytes().length == 0 ? -1 : out.bytes().length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(out.bytes());
                }
            }
        } else if (ossObjects.containsKey(key)) {
            byte[] bytes = ossObjects.get(key);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            send(ex, 404, "text/plain", "NoSuchKey");
        }
    }

    /** The request's headers, names in lower case, first value each. */
    private static Map<String, String> headers(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) out.put(e.getKey().toLowerCase(java.util.Locale.ROOT), e.getValue().get(0));
        }
        return out;
    }

    private void page(HttpExchange ex, boolean root) throws IOException {
        JsonObject school = rows("schools").isEmpty() ? new JsonObject() : rows("schools").get(0);
        String name = str(school, "schoolName");
        String html = root
                ? "<!DOCTYPE html><html><body><p>" + name + " backend stand-in</p></body></html>"
                : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head><body>"
                + "<h1>Privacy Policy</h1><p>" + name + " keeps your account data only to run your lessons.</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }
}
