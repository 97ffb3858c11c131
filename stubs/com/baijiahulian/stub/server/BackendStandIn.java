/*
 * Stand-in for the app's backend servers (the API hosts the code names per environment), for
 * running the app and its tests against a local server: start it with BackendStandIn.start(port)
 * and point the app at it with the Java system property tianxiao.api.host (the base URL start
 * returns). Every answer uses the app's envelope {"code", "msg", "data", "pageDto"}.
 *
 * Sign-in (/app/tx/login.json by mobile, /app/tx/subAccountLogin.json by sub-account name, or
 * any other path with "login" in its name) checks the password against the accounts in
 * backend-data.json beside this file; a wrong one is refused with code 20001 and the message
 * "账号或密码错误". The signed-in account's auth and org info (getAuth.json,
 * getOrgCascadeInfo.json) answer from its entry there. A mobile that several accounts share (one
 * a campus) signs in to all of them, answered under "list" for the app to pick one.
 * /code.json sends a 4-digit code to a mobile (sentCode reads it, as the user reads the text
 * message); /app/tx/resetPassword.json, .../paypwd/savePayPwd.json and .../experience/saveApply.json
 * are refused unless they carry it, and
 * resetPassword changes the password sign-in checks. qrLogin.do / confirmQrLogin.do confirm the
 * QR login whose qrid the scanned url names. A path ending in TreeNode lists the items whose pId
 * is the requested id.
 * An account's entry may hold "objects" of its own: summary answers (below) for that account,
 * which come before the data file's; an entry without a username whose mobile names an account
 * already read adds to that account (its permission list, its objects) rather than making another.
 * Other paths are served from a small in-memory store keyed by the path's
 * resource (the directory plus the file name without its verb, so /consult/getConsultList.json
 * and /consult/delConsult.json share "/consult/consult"; a verb may also follow the noun, as in
 * /address/addressInsert.json): add/save/create/update/edit/set... store
 * or change what is posted, del/delete/remove... drop the item named by its id (or the items of a
 * comma-separated "ids"), and get/list/
 * query... answer one item (when an id names one) or the list, paged by pageNum and pageSize.
 * A file name that is a verb alone (/orginfo/photo/list.json, add.json) names its directory's
 * resource; a directory listed under the data file's "objects" is one object that get answers
 * and save/update change.
 * A list answers {"list", "count"}, or the array itself for a resource named under the data
 * file's "arrays" (for the app's parsers that read the data as an array).
 * The store starts with the "store" entries of backend-data.json (the work page's app entries
 * among them). A path listed under the data file's "objects" (a summary, not a list) is answered
 * with its object. A data file's "aliases" name resources that share another's store (a course
 * read by getCourseInfo.json and written by saveOrUpdateCourse.json is one item). A list request's
 * search words (searchKey, keyword, query, ...) keep the items that hold them in a text (a nested
 * object's too). A resource named under a data file's "keys" has items waiting to be filled in (a
 * lesson's comment not written yet): a write naming no id fills the stored item with the same
 * values of those fields (the request's, else the resource's defaults) rather than adding one.
 * A path listed under a data file's "routes" names what the rules above would
 * get wrong for it: "verb" (what it does), "resource" (the store it reads or writes), "id" (the
 * name of its items' id, else "<noun>Id"), "list" (the name of the list in its answer, else
 * "list"; "" answers the list itself), "cursor" (a parameter naming the last item held: the
 * list goes on after it), "time" (a field that a new item gets the current time in, as
 * milliseconds), "set" (fields a new item starts with; "{id}" in a value is its id), "copy"
 * (fields written with the value of another: {"title": "name"}; a list read gives its items the
 * fields they lack that way), "match" (parameters that
 * only pick items of a list, never name one: ["pId"]), "filter" (a parameter that picks the items
 * whose field of another name holds its value, 0 any: {"templateType": "typeId"}), "with" (a field of the
 * item of another resource that the request names, answered beside the list: {"gifts":
 * "/marketing/activityMerge/activity"}) and "sum" (the total of a field over the items listed,
 * all pages, answered beside the list: {"totalAmount": "amount"}). The group SMS receivers and sends are
 * answered from the stored students and classes (groupSmsAnswer), and a news material made of
 * chosen articles (picArticleAnswer).
 * A request that carries files (an upload) and no write verb keeps the file and answers its id and
 * the address that serves it back (/storage/file/<id>/<name>); an item or object written with a
 * "storageId" or "<name>StorageId" naming such a file gets that address as "url" or "<name>Url".
 * A summary object listed as "<path>?<name>=<value>" answers the requests with that parameter
 * or from the signed-in account with that field.
 * A list request's startTime with endTime keep the items that start within them, and a value of
 * -1 means any. A time in the data file may be written as "today 09:00" or "today+2 14:30" (days
 * from the day the stand-in starts). An item added to a resource named under the data file's
 * "defaults" first gets the fields given there (what the server sets on a new item, such as its
 * status). A path listed under "links" adds to a resource one item for each id of a posted list
 * (a course's teachers, rooms or students): {"store": resource, "ids": the list parameter, "from":
 * the resource the ids name, "id": the id field, "with": the parameter kept on each item}.
 * Writes that post a whole list or a time of day rather than an item are kept by small methods of
 * their own: common lesson times (/course/addOrEditOrgTimeSpan.json with its timeSpanList,
 * /course/deleteOrgTimeSpan.json with ids); a course's lessons (/lesson/addCourseLessons.json: a
 * day, "HH:mm" times and an optional repeat; /lesson/edit.json; /lesson/batchUpdateLessons.json:
 * the lessonIds' typeCode 11 deletes them, 21 and 22 add and remove the students of targetStr,
 * 23 and 24 set its teacher or room, 25 its "HH:mm:ss,HH:mm:ss" times, 31 its text as their
 * name); signing students in changes the status of the students of a lesson
 * (/signIn/studentSign.json, /signIn/studentBatchSign.json, with its remark
 * /signIn/batchSignWithRemark.json, and for several lessons at once
 * /signIn/studentUnionBatchSign.json, whose students are /lesson/lessonsUnionStudents.json);
 * a course's fast sign (/signIn/fastSignInCourseView.json, fastSignInBatchSave.json) signs its
 * next lessons not yet signed; a course's student (/student/courseStudentDetail.json) is his
 * course student item with the course and his lessons; the sign-in search (/signIn/searchCourse*.json) answers the
 * courses whose name, and those whose students' names, hold its searchName (three of each, with
 * whether there are more, when it searches both); sending a course's schedule
 * (/courseSms/send.json) counts one more send for each of its userIds who has a mobile, and
 * answers those ids as its success.
 * The org's bank card (/bankCard/info.json) is unbound and bound again by small methods of its own
 * (bankCardAnswer).
 * Enrolment orders (enrollAnswer): an order's courses get their unit price and total, a cash
 * payment completes it; a student's roll-out of a class and a transfer's detail are worked out from
 * his course item, the class's lessons and his orders; the comment records' summary counts the
 * comments that the list's filters keep.
 * The live lessons' paths are answered by LiveRoomStandIn, which also holds the port that start
 * returns (see there).
 */
package com.baijiahulian.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class BackendStandIn {

    public static final int CODE_OK = 0;
    public static final int CODE_BAD_LOGIN = 20001;
    public static final int CODE_NOT_FOUND = 20004;
    public static final String MSG_BAD_LOGIN = "账号或密码错误";
    public static final int CODE_BAD_CODE = 20002;
    public static final String MSG_BAD_CODE = "验证码错误";
    public static final String MSG_BAD_QR = "二维码已失效，请刷新网页上的二维码";

    /** Requests that carry a "code" sent by /code.json, checked against it. */
    private static final Set<String> CODE_CHECKED = new HashSet<>(Arrays.asList(
            "/app/tx/resetPassword.json", "/app/tx/paypwd/savePayPwd.json", "/app/tx/experience/saveApply.json"));

    private static final String DATA_FILE = "backend-data.json";
    private static final String DATA_PROPERTY = "tianxiao.backend.data";

    /** Parameters the app adds to every request (NetworkConfig); never stored as fields. */
    private static final Set<String> COMMON_PARAMS = new HashSet<>(Arrays.asList(
            "version", "api", "platform", "os", "l_imei", "l_mac", "uuid", "channel", "logId", "scheme",
            "userNumber", "auth_token", "authToken", "signature", "timestamp", "pageNum", "pageSize"));

    private static final String[] READ_VERBS = {"get", "list", "query", "search", "fetch", "load", "find", "check", "is"};
    private static final String[] WRITE_VERBS = {"add", "save", "create", "insert", "new", "update", "edit", "modify",
            "set", "change", "upsert", "submit", "bind", "reg", "merge"};
    private static final String[] DELETE_VERBS = {"del", "delete", "remove", "clear", "unbind"};
    private static final String[] NOUN_SUFFIXES = {"ByIds", "ById", "Details", "Detail", "Infos", "Info", "List", "s"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<Integer, BackendStandIn> RUNNING = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, LinkedHashMap<Long, JsonObject>> store = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> objects = new ConcurrentHashMap<>();
    /** Resources whose lists are answered as the array itself (the data file's "arrays"). */
    private final Set<String> arrays = ConcurrentHashMap.newKeySet();
    private final Map<String, String> aliases = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> defaults = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    private final Map<String, List<String>> keys = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    /** Codes sent and not used yet, by mobile. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** QR logins by qrid: "" while waiting, then the mobile of the account that confirmed it. */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    private final LiveRoomStandIn liveRoom;

    /**
     * The HTTP server listens on a port of its own; the live-room stand-in takes the port asked
     * for and passes it every connection that is not a live-room web socket.
     */
    private BackendStandIn(int port) throws IOException {
        loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        liveRoom = new LiveRoomStandIn(port, server.getAddress().getPort(), store, nextId);
    }

    /**
     * Starts a server on the port (0 = any free port) and returns its base URL, e.g.
     * "http://127.0.0.1:18080".
     */
    public static String start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(port);
        int actual = backend.liveRoom.port();
        RUNNING.put(actual, backend);
        return "http://127.0.0.1:" + actual;
    }

    /**
     * Stops the server started on that port (as in the base URL start returned).
     */
    public static void stop(int port) {
        BackendStandIn backend = RUNNING.remove(port);
        if (backend != null) {
            backend.liveRoom.stop();
            backend.server.stop(0);
        }
    }

    /**
     * Stops the server whose base URL start returned.
     */
    public static void stop(String baseUrl) {
        stop(Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1).replaceAll("/.*", "")));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        System.out.println("backend stand-in at " + start(port));
    }

    // ---- data file ----

    /**
     * Reads backend-data.json and then each backend-data-<part>.json beside it (one a part of the
     * app, so that parts add their items side by side); a later file adds to the earlier ones.
     */
    private void loadData() throws IOException {
        File main = dataFile();
        loadData(new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
        File[] parts = main.getAbsoluteFile().getParentFile().listFiles(
                (dir, name) -> name.startsWith("backend-data-") && name.endsWith(".json"));
        if (parts != null) {
            Arrays.sort(parts);
            for (File part : parts) {
                loadData(new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    private void loadData(String json) {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        if (data.has("accounts")) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                addAccount(e.getAsJsonObject());
            }
        }
        if (data.has("store")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("store").entrySet()) {
                LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(entry.getKey(), k -> new LinkedHashMap<>());
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    resolveTimes(item);
                    long id = item.has("id") ? item.get("id").getAsLong() : nextId.getAndIncrement();
                    item.addProperty("id", id);
                    items.put(id, item);
                }
            }
        }
        if (data.has("arrays")) {
            for (JsonElement e : data.getAsJsonArray("arrays")) {
                arrays.add(e.getAsString());
            }
        }
        if (data.has("aliases")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("aliases").entrySet()) {
                aliases.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if (data.has("routes")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("routes").entrySet()) {
                // A later file's options of a path add to those an earlier one gave it.
                JsonObject route = routes.computeIfAbsent(entry.getKey(), k -> new JsonObject());
                for (Map.Entry<String, JsonElement> option : entry.getValue().getAsJsonObject().entrySet()) {
                    route.add(option.getKey(), option.getValue());
                }
            }
        }
        if (data.has("keys")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("keys").entrySet()) {
                List<String> fields = new ArrayList<>();
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    fields.add(e.getAsString());
                }
                keys.put(entry.getKey(), fields);
            }
        }
        if (data.has("defaults")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("defaults").entrySet()) {
                defaults.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        if (data.has("links")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("links").entrySet()) {
                links.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        if (data.has("objects")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("objects").entrySet()) {
                objects.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
    }

    /** Turns the item's "today[+-N] HH:mm" texts into times (epoch milliseconds, local time). */
    private static void resolveTimes(JsonObject item) {
        java.util.regex.Pattern day = java.util.regex.Pattern.compile("today([+-]\\d+)? (\\d{1,2}):(\\d{2})");
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            java.util.regex.Matcher m = field.getValue().isJsonPrimitive() ? day.matcher(field.getValue().getAsString()) : null;
            if (m != null && m.matches()) {
                java.util.Calendar time = java.util.Calendar.getInstance();
                time.add(java.util.Calendar.DATE, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
                time.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                time.set(java.util.Calendar.MINUTE, Integer.parseInt(m.group(3)));
                time.set(java.util.Calendar.SECOND, 0);
                time.set(java.util.Calendar.MILLISECOND, 0);
                field.setValue(new JsonPrimitive(time.getTimeInMillis()));
            }
        }
    }

    /**
     * Adds an account; an entry that names no username of its own and whose mobile names an
     * account already read adds to that account instead: its lists (permissions) are appended,
     * its objects merged, its other fields set.
     */
    private void addAccount(JsonObject entry) {
        for (JsonObject account : accounts) {
            if (entry.has("mobile") && !entry.has("username") && sameText(account, "mobile", entry.get("mobile").getAsString())) {
                for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
                    JsonElement old = account.get(field.getKey());
                    if (old != null && old.isJsonArray() && field.getValue().isJsonArray()) {
                        old.getAsJsonArray().addAll(field.getValue().getAsJsonArray());
                    } else if (old != null && old.isJsonObject() && field.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> inner : field.getValue().getAsJsonObject().entrySet()) {
                            old.getAsJsonObject().add(inner.getKey(), inner.getValue());
                        }
                    } else {
                        account.add(field.getKey(), field.getValue());
                    }
                }
                return;
            }
        }
        accounts.add(entry);
    }

    private static File dataFile() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path != null) {
            return new File(path);
        }
        String rel = "com/baijiahulian/stub/server/" + DATA_FILE;
        for (String root : new String[]{"stubs", "main/stubs", "../stubs"}) {
            File f = new File(root, rel);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IOException(DATA_FILE + " not found (set -D" + DATA_PROPERTY + "=<path>)");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(FILE_PATH)) {
                sendFile(exchange, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            List<String> files = new ArrayList<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                files = parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(json|do)$", "");
            if (!files.isEmpty() && !contains(WRITE_VERBS, verbOf(name))) {
                send(exchange, 200, GSON.toJson(upload(body, type, exchange)));
                return;
            }
            send(exchange, 200, GSON.toJson(answer(path, params)));
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(envelope(500, String.valueOf(e.getMessage()), null)));
        }
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Keeps the text fields of a multipart body; a file part is kept as its file name. Returns the
     * names of the files.
     */
    private static List<String> parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        List<String> files = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return files;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String value;
            if (file.find()) {
                value = file.group(1);
                files.add(value);
            } else {
                value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            params.put(name.group(1), value);
        }
        return files;
    }

    // ---- uploads ----

    private static final String FILE_PATH = "/storage/file/";
    private final Map<Long, byte[]> files = new ConcurrentHashMap<>();
    /** The address that serves each kept file back, by its id. */
    private final Map<Long, String> fileUrls = new ConcurrentHashMap<>();

    /**
     * An uploaded file (the multipart body's file part) is kept, and the answer names it by
     * id and by the address that serves it back (fileId / fileUrl, also as id or storageId / url).
     */
    private JsonObject upload(byte[] body, String contentType, HttpExchange exchange) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "name=\"[^\"]*\"; filename=\"([^\"]*)\"[^\r]*\r\n(?:[^\r]+\r\n)*\r\n").matcher(text);
        if (!part.find()) {
            return envelope(CODE_NOT_FOUND, "没有上传文件", null);
        }
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        int end = text.indexOf(boundary, part.end());
        long id = nextId.getAndIncrement();
        files.put(id, Arrays.copyOfRange(body, part.end(), end < 0 ? body.length : end));
        String name = part.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILE_PATH + id + "/" + name;
        fileUrls.put(id, url);
        JsonObject data = new JsonObject();
        data.addProperty("fileId", id);
        data.addProperty("fileUrl", url);
        data.addProperty("id", id);
        data.addProperty("storageId", id);
        data.addProperty("url", url);
        return envelope(CODE_OK, "", data);
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        String rest = path.substring(FILE_PATH.length());
        byte[] bytes = null;
        try {
            bytes = files.get(Long.parseLong(rest.replaceAll("/.*", "")));
        } catch (NumberFormatException ignored) {
            // no such file
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        String name = file.replaceAll("\\.(json|do)$", "");
        String lower = name.toLowerCase();
        if (lower.contains("login") && !lower.contains("qr")) {
            return login(params);
        }
        if (lower.equals("getauth") || lower.equals("getauthinfo") || lower.equals("getorgcascadeinfo")) {
            JsonObject account = currentAccount(params);
            return account == null ? envelope(CODE_NOT_FOUND, "未登录", null) : envelope(CODE_OK, "", publicView(account, null));
        }
        JsonObject own = accountObject(params, path);
        if (own != null) {
            return envelope(CODE_OK, "", own);
        }
        JsonObject card = path.startsWith("/bankCard/") ? bankCardAnswer(path, params) : null;
        if (card != null) {
            return card;
        }
        JsonObject object = objectFor(path, params);
        if (object != null) {
            return envelope(CODE_OK, "", object.deepCopy());
        }
        if (lower.equals("code")) {
            return sendCode(params);
        }
        if (CODE_CHECKED.contains(path)) {
            JsonObject refused = checkCode(params);
            if (refused != null || name.equals("resetPassword")) {
                return refused != null ? refused : resetPassword(params);
            }
        }
        if (name.equals("qrLogin") || name.equals("confirmQrLogin")) {
            return qrLogin(name, params);
        }
        if (name.endsWith("TreeNode")) {
            return treeNodes(path, name, params);
        }
        JsonObject live = liveRoom.answer(path, params, currentAccount(params));
        if (live != null) {
            return live;
        }
        if (lower.equals("accountlist")) {
            JsonArray list = new JsonArray();
            for (JsonObject account : accounts) {
                if (sameText(account, "mobile", params.get("mobile"))) {
                    String token = tokenOf(account);
                    JsonObject caller = currentAccount(params);
                    if (token == null && caller != null && sameText(caller, "mobile", params.get("mobile"))) {
                        // The signed-in mobile may switch to each of its accounts.
                        token = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(token, account);
                    }
                    list.add(publicView(account, token));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return envelope(CODE_OK, "", data);
        }
        JsonObject partAnswer = crmMessageAnswer(path, params);
        if (partAnswer != null) {
            return partAnswer;
        }
        if (path.equals("/marketing/article/createPicArticle.json")) {
            return picArticleAnswer(params);
        }
        if (path.startsWith(SMS_GROUP_SEND)) {
            JsonObject receivers = groupSmsAnswer(path, params);
            if (receivers != null) {
                return receivers;
            }
        }
        if (name.equals("commentAdd") || name.equals("commentBatchAdd")) {
            return addComments(params);
        }
        if (path.equals("/dashboard/enrollmentDetail.json")) {
            return enrollmentAnswer(params);
        }
        JsonObject enroll = enrollAnswer(path, params);
        if (enroll != null) {
            return enroll;
        }
        JsonObject schedule = scheduleAnswer(path, params);
        if (schedule != null) {
            return schedule;
        }
        if (path.startsWith("/consulter/") || path.startsWith("/consult/") || path.startsWith("/customField/")) {
            JsonObject clue = clueAnswer(path, name, params);
            if (clue != null) {
                return clue;
            }
        }
        return storeAnswer(path, name, params);
    }

    /**
     * Follow-up comments added to a clue or a student (commentAdd, commentBatchAdd: "comments", a
     * JSON array of comments or one comment's text, for studentId of type 0 clue / 1 student) are
     * kept as the comment list reads them (commentList: userId, type, isGrowth).
     */
    private JsonObject addComments(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> comments = store.computeIfAbsent("/roster/comment", k -> new LinkedHashMap<>());
        JsonArray added = new JsonArray();
        synchronized (comments) {
            String sentText = params.containsKey("comments") ? params.get("comments") : "";
            JsonArray sentComments = new JsonArray();
            if (sentText.trim().startsWith("[")) {
                sentComments = JsonParser.parseString(sentText).getAsJsonArray();
            } else {
                sentComments.add(textValue(sentText));
            }
            for (JsonElement sent : sentComments) {
                JsonObject comment = sent.getAsJsonObject().deepCopy();
                long id = nextId.getAndIncrement();
                comment.addProperty("id", id);
                comment.addProperty("commentId", id);
                comment.addProperty("userId", Long.parseLong(params.get("studentId")));
                comment.addProperty("type", Integer.parseInt(params.get("type")));
                comment.addProperty("isGrowth", comment.has("growthComments") ? comment.get("growthComments").getAsInt() : 0);
                comment.addProperty("createTime", System.currentTimeMillis());
                comments.put(id, comment);
                added.add(comment.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("newComments", added);
        return envelope(CODE_OK, "", data);
    }

    // ---- clues (part crm-consult) ----

    private static final String CLUES = "/consulter/list";
    private static final String CLUE_DETAILS = "/customField/consultInfo1";
    private static final String CLUE_FORM = "/customField/consultForm";
    private static final String CLUE_HISTORY = "/consulter/attrLog";

    /**
     * A clue is one row of the clue list (CLUES: name, mobile, initial, class consulterType, days
     * left) and its form (CLUE_DETAILS: sections and fields, or the blank form CLUE_FORM filled
     * with the row's name and mobile); what the clue screens change of a clue changes that row
     * and form, so the list, its class counts and the detail stay in step. Null: the generic rules
     * answer.
     */
    private JsonObject clueAnswer(String path, String name, Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> rows = store.computeIfAbsent(CLUES, k -> new LinkedHashMap<>());
        synchronized (rows) {
            long id = longParam(params, "consulterId");
            JsonObject row = rows.get(id);
            switch (name) {
                case "list": {
                    // Class 0 is every class; the keyword is looked for in the name and the mobile;
                    // the app asks by page number alone, and a page holds 20 clues.
                    Map<String, String> filters = new LinkedHashMap<>(params);
                    filters.putIfAbsent("pageSize", "20");
                    String keyword = filters.remove("keyword");
                    if ("0".equals(filters.get("consulterType"))) {
                        filters.remove("consulterType");
                    }
                    LinkedHashMap<Long, JsonObject> found = new LinkedHashMap<>();
                    for (Map.Entry<Long, JsonObject> e : rows.entrySet()) {
                        if (keyword == null || text(e.getValue(), "name").contains(keyword)
                                || text(e.getValue(), "mobile").contains(keyword)) {
                            found.put(e.getKey(), e.getValue());
                        }
                    }
                    return listAnswer(found, filters);
                }
                case "outline": {
                    JsonArray classes = new JsonArray();
                    for (JsonObject type : store.computeIfAbsent("/consulter/outline", k -> new LinkedHashMap<>()).values()) {
                        JsonObject counted = type.deepCopy();
                        int count = 0;
                        for (JsonObject r : rows.values()) {
                            count += text(r, "consulterType").equals(text(type, "type")) ? 1 : 0;
                        }
                        counted.addProperty("count", count);
                        classes.add(counted);
                    }
                    JsonObject data = new JsonObject();
                    data.add("list", classes);
                    return envelope(CODE_OK, "", data);
                }
                case "getConsultInfo1":
                    return envelope(CODE_OK, "", clueDetail(id, row));
                case "saveConsultUser": {
                    if (row == null) {
                        id = nextId.getAndIncrement();
                        row = new JsonObject();
                        row.addProperty("id", id);
                        row.addProperty("consulterType", 1);
                        rows.put(id, row);
                    }
                    JsonObject detail = clueDetail(id, row);
                    for (JsonElement sent : JsonParser.parseString(params.get("fieldValueList")).getAsJsonArray()) {
                        setField(detail, text(sent.getAsJsonObject(), "key"), sent.getAsJsonObject().get("values"));
                    }
                    store.computeIfAbsent(CLUE_DETAILS, k -> new LinkedHashMap<>()).put(id, detail);
                    String clueName = fieldText(detail, "name");
                    row.addProperty("name", clueName);
                    row.addProperty("mobile", fieldText(detail, "mobile"));
                    for (JsonElement field : detail.getAsJsonArray("fields")) {
                        JsonObject f = field.getAsJsonObject();
                        if (f.has("options") && f.has("values") && f.get("values").isJsonObject()) {
                            row.add(text(f, "key"), f.getAsJsonObject("values").get("id"));
                        }
                    }
                    row.addProperty("initial", clueName.matches("[A-Za-z].*") ? clueName.substring(0, 1).toUpperCase() : "#");
                    JsonObject data = new JsonObject();
                    data.addProperty("consulterId", id);
                    return envelope(CODE_OK, "", data);
                }
                case "changeConsultStatus":
                    return row == null ? null : setChoice(id, row, "consultStatus", params.get("consultStatus"));
                case "changeSource":
                    return row == null ? null : setChoice(id, row, "consultSource", params.get("source"));
                case "changeStatus":
                    // 1 marks the clue invalid, 0 valid again.
                    return row == null ? null : setChoice(id, row, "consulterType", "1".equals(params.get("status")) ? "5" : "1");
                case "pull":
                    // Claimed from the pool by the signed-in user: the clue's history keeps who and when.
                    if (row == null) {
                        return null;
                    }
                    JsonObject claim = new JsonObject();
                    claim.addProperty("consulterId", id);
                    JsonObject claimer = currentAccount(params);
                    claim.addProperty("ownerName", claimer == null ? "" : text(claimer, "name"));
                    claim.addProperty("pulltime", System.currentTimeMillis());
                    store.computeIfAbsent(CLUE_HISTORY, k -> new LinkedHashMap<>()).put(nextId.getAndIncrement(), claim);
                    return setChoice(id, row, "consulterType", "1");
                case "push":
                    // Released to the pool, where it can be claimed again.
                    if (row == null) {
                        return null;
                    }
                    row.addProperty("allowToPull", 1);
                    return setChoice(id, row, "consulterType", "2");
                case "isExistStu": {
                    // The chat's user as a clue: the clue's id when there is one.
                    JsonObject data = new JsonObject();
                    data.addProperty("consultUserId", row == null ? 0 : id);
                    data.addProperty("studentId", 0);
                    return envelope(CODE_OK, "", data);
                }
                case "convert": {
                    // The clue becomes a student (its form is the clue's) and leaves the clues.
                    if (row == null) {
                        return null;
                    }
                    long studentId = nextId.getAndIncrement();
                    JsonObject student = clueDetail(id, row).deepCopy();
                    student.addProperty("id", studentId);
                    student.addProperty("studentId", studentId);
                    store.computeIfAbsent("/roster/student", k -> new LinkedHashMap<>()).put(studentId, student);
                    rows.remove(id);
                    JsonObject data = new JsonObject();
                    data.addProperty("studentId", studentId);
                    return envelope(CODE_OK, "", data);
                }
                case "callConsult": {
                    // A two-way call: the org's line rings the staff's mobile (orgMobile), then the
                    // clue; the call is kept, and the answer names the line that will ring.
                    JsonObject call = new JsonObject();
                    String callId = String.valueOf(nextId.getAndIncrement());
                    call.addProperty("callId", callId);
                    call.addProperty("consulterId", id);
                    call.addProperty("orgMobile", params.get("orgMobile"));
                    call.addProperty("callTime", System.currentTimeMillis());
                    store.computeIfAbsent("/consult/call", k -> new LinkedHashMap<>()).put(Long.parseLong(callId), call);
                    JsonObject caller = currentAccount(params);
                    JsonObject data = new JsonObject();
                    data.addProperty("callres", row != null);
                    data.addProperty("callId", callId);
                    data.addProperty("subscriberDisplayMobile", caller == null ? "" : text(caller, "hotline"));
                    return envelope(CODE_OK, "", data);
                }
                case "listAttrLog": {
                    // Who held the clue and when, with the clue's name and source.
                    JsonObject data = new JsonObject();
                    data.addProperty("name", row == null ? "" : text(row, "name"));
                    data.addProperty("consultSource", row == null || !row.has("consultSource") ? 0 : row.get("consultSource").getAsInt());
                    JsonArray log = new JsonArray();
                    for (JsonObject entry : store.computeIfAbsent(CLUE_HISTORY, k -> new LinkedHashMap<>()).values()) {
                        if (text(entry, "consulterId").equals(String.valueOf(id))) {
                            log.add(entry.deepCopy());
                        }
                    }
                    data.add("list", log);
                    return envelope(CODE_OK, "", data);
                }
                case "passto":
                    // Handed to a workmate: from here on a subordinate's clue.
                    return row == null ? null : setChoice(id, row, "consulterType", "4");
                case "mergeConsulter": {
                    // The source clue is merged into the one kept (destConsulter) and leaves the list.
                    JsonObject merge = JsonParser.parseString(params.get("param")).getAsJsonObject();
                    long source = merge.get("sourceConsulter").getAsLong();
                    if (!rows.containsKey(source) || !rows.containsKey(merge.get("destConsulter").getAsLong())) {
                        return envelope(CODE_NOT_FOUND, "数据不存在", null);
                    }
                    rows.remove(source);
                    store.computeIfAbsent(CLUE_DETAILS, k -> new LinkedHashMap<>()).remove(source);
                    return envelope(CODE_OK, "", success());
                }
                case "delConsult":
                    if (row == null) {
                        return null;
                    }
                    rows.remove(id);
                    store.computeIfAbsent(CLUE_DETAILS, k -> new LinkedHashMap<>()).remove(id);
                    return envelope(CODE_OK, "", success());
                default:
                    return null;
            }
        }
    }

    /** Sets a value of the clue's row, and the choice of that id in its stored form. */
    private JsonObject setChoice(long id, JsonObject row, String key, String value) {
        row.add(key, fieldValue(value));
        JsonObject stored = store.computeIfAbsent(CLUE_DETAILS, k -> new LinkedHashMap<>()).get(id);
        if (stored != null && stored.has("fields")) {
            for (JsonElement field : stored.getAsJsonArray("fields")) {
                JsonObject f = field.getAsJsonObject();
                if (key.equals(text(f, "key")) && f.has("options")) {
                    for (JsonElement option : f.getAsJsonArray("options")) {
                        if (text(option.getAsJsonObject(), "id").equals(value)) {
                            f.add("values", option.deepCopy());
                        }
                    }
                }
            }
        }
        return envelope(CODE_OK, "", success());
    }

    /**
     * The recruit page's students of one stage (status: 0 visited, 1 consulted, 2 intending, 3
     * enrolled), with that stage's total, which the page reads as "total".
     */
    private JsonObject enrollmentAnswer(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> students = store.computeIfAbsent("/dashboard/enrollment", k -> new LinkedHashMap<>());
        synchronized (students) {
            Map<String, String> filters = new LinkedHashMap<>(params);
            filters.putIfAbsent("pageSize", "20");
            JsonObject answer = listAnswer(students, filters);
            JsonObject data = answer.getAsJsonObject("data");
            data.add("total", data.get("count"));
            return answer;
        }
    }

    /** The clue's stored form, or the blank form with the row's name and mobile; with the row's class and days. */
    private JsonObject clueDetail(long id, JsonObject row) {
        JsonObject stored = store.computeIfAbsent(CLUE_DETAILS, k -> new LinkedHashMap<>()).get(id);
        JsonObject detail;
        if (stored != null) {
            detail = stored.deepCopy();
        } else {
            Map<Long, JsonObject> forms = store.computeIfAbsent(CLUE_FORM, k -> new LinkedHashMap<>());
            detail = forms.isEmpty() ? new JsonObject() : forms.values().iterator().next().deepCopy();
            detail.remove("id");
            if (row != null && detail.has("fields")) {
                setField(detail, "name", textValue(text(row, "name")));
                setField(detail, "mobile", textValue(text(row, "mobile")));
                // A choice (sex, source, follow status) kept on the row is the option of that id.
                for (JsonElement field : detail.getAsJsonArray("fields")) {
                    JsonObject f = field.getAsJsonObject();
                    if (f.has("options") && row.has(text(f, "key"))) {
                        for (JsonElement option : f.getAsJsonArray("options")) {
                            if (text(option.getAsJsonObject(), "id").equals(text(row, text(f, "key")))) {
                                f.add("values", option.deepCopy());
                            }
                        }
                    }
                }
            }
        }
        if (row != null) {
            detail.addProperty("id", id);
            detail.addProperty("consulterId", id);
            detail.add("consulterType", row.get("consulterType"));
            detail.addProperty("remainingDayNum", row.has("timeRemaining") ? row.get("timeRemaining").getAsInt() : 0);
            if (row.has("allowToPull")) {
                detail.add("allowToPull", row.get("allowToPull"));
            }
            // A clue the chat knows as its user (/message/user) can be chatted with.
            boolean chat = false;
            for (JsonObject user : store.computeIfAbsent("/message/user", k -> new LinkedHashMap<>()).values()) {
                chat |= text(user, "userId").equals(String.valueOf(id));
            }
            detail.addProperty("chat", chat ? 1 : 0);
        }
        return detail;
    }

    private static void setField(JsonObject detail, String key, JsonElement values) {
        if (detail.has("fields")) {
            for (JsonElement field : detail.getAsJsonArray("fields")) {
                if (key.equalsIgnoreCase(text(field.getAsJsonObject(), "key"))) {
                    field.getAsJsonObject().add("values", values == null ? JsonNull.INSTANCE : values.deepCopy());
                }
            }
        }
    }

    private static String fieldText(JsonObject detail, String key) {
        if (detail.has("fields")) {
            for (JsonElement field : detail.getAsJsonArray("fields")) {
                JsonObject f = field.getAsJsonObject();
                if (key.equalsIgnoreCase(text(f, "key")) && f.has("values") && f.get("values").isJsonObject()) {
                    return text(f.getAsJsonObject("values"), "content");
                }
            }
        }
        return "";
    }

    private static JsonObject textValue(String content) {
        JsonObject value = new JsonObject();
        value.addProperty("content", content);
        return value;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
    }

    private static long longParam(Map<String, String> params, String key) {
        try {
            return params.containsKey(key) ? Long.parseLong(params.get(key).trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The data file's object for a summary path: one listed as "<path>?<name>=<value>" when the
     * request's parameter or the signed-in account's field of that name has that value (a summary
     * of one account, e.g. by its mobile), else "<path>".
     */
    private JsonObject objectFor(String path, Map<String, String> params) {
        JsonObject account = currentAccount(params);
        for (Map.Entry<String, JsonObject> entry : objects.entrySet()) {
            String key = entry.getKey();
            int eq = key.indexOf('=');
            if (!key.startsWith(path + "?") || eq < 0) {
                continue;
            }
            String name = key.substring(path.length() + 1, eq);
            String value = key.substring(eq + 1);
            if (value.equals(params.get(name)) || (account != null && sameText(account, name, value))) {
                return entry.getValue();
            }
        }
        return objects.get(path);
    }

    /**
     * The org's bank card, the data file's object "/bankCard/info.json": /bankCard/delete.json
     * unbinds it (info then answers no card) and /bankCard/addCorCard.json binds the card posted
     * (bankName, bankNo, cardNum, cardOwnerName) to the signed-in account's mobile. Null for the
     * other /bankCard/ paths.
     */
    private JsonObject bankCardAnswer(String path, Map<String, String> params) {
        String info = "/bankCard/info.json";
        if (path.equals("/bankCard/delete.json")) {
            objects.remove(info);
        } else if (path.equals("/bankCard/addCorCard.json")) {
            JsonObject card = new JsonObject();
            card.addProperty("card_no", params.get("cardNum"));
            card.addProperty("bank_name", params.get("bankName"));
            card.addProperty("bank_no", params.get("bankNo"));
            card.addProperty("owner_name", params.get("cardOwnerName"));
            JsonObject account = currentAccount(params);
            card.addProperty("owner_mobile", account == null ? "" : text(account, "mobile"));
            card.addProperty("card_id", nextId.getAndIncrement());
            objects.put(info, card);
        } else if (path.equals(info)) {
            return envelope(CODE_OK, "", objects.containsKey(info) ? objects.get(info).deepCopy() : null);
        } else {
            return null;
        }
        return envelope(CODE_OK, "", success());
    }

    // ---- sign-in ----

    private JsonObject login(Map<String, String> params) {
        String password = params.get("password");
        String mobile = params.get("mobile");
        String username = first(params, "username", "userName", "account", "name");
        JsonObject found = null;
        for (JsonObject account : accounts) {
            boolean nameMatches = mobile != null ? sameText(account, "mobile", mobile)
                    : username != null && (sameText(account, "username", username) || sameText(account, "mobile", username));
            if (nameMatches) {
                found = account;
                break;
            }
        }
        if (found == null || password == null || !sameText(found, "password", password)) {
            return envelope(CODE_BAD_LOGIN, MSG_BAD_LOGIN, null);
        }
        JsonObject campuses = campusLogin(mobile, password);
        if (campuses != null) {
            return campuses;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, found);
        JsonObject data = publicView(found, token);
        data.addProperty("step", 0);
        return envelope(CODE_OK, "登录成功", data);
    }

    /**
     * A mobile that several accounts of the data file share (one a campus) signs in to each of
     * them whose password matches; with more than one, they are answered under "list", for the
     * app to pick one. Null when the mobile has one account.
     */
    private JsonObject campusLogin(String mobile, String password) {
        JsonArray list = new JsonArray();
        for (JsonObject account : accounts) {
            if (sameText(account, "mobile", mobile) && sameText(account, "password", password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, account);
                list.add(publicView(account, token));
            }
        }
        if (list.size() < 2) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return envelope(CODE_OK, "登录成功", data);
    }

    private JsonObject currentAccount(Map<String, String> params) {
        String token = first(params, "auth_token", "authToken");
        if (token != null && sessions.containsKey(token)) {
            return sessions.get(token);
        }
        String number = params.get("userNumber");
        for (JsonObject account : accounts) {
            if (number != null && sameText(account, "user_number", number)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The signed-in account's own answer to a summary path (its entry's "objects"), which comes
     * before the data file's; null when it has none.
     */
    private JsonObject accountObject(Map<String, String> params, String path) {
        JsonObject account = currentAccount(params);
        if (account == null || !account.has("objects") || !account.getAsJsonObject("objects").has(path)) {
            return null;
        }
        return account.getAsJsonObject("objects").getAsJsonObject(path).deepCopy();
    }

    private String tokenOf(JsonObject account) {
        for (Map.Entry<String, JsonObject> e : sessions.entrySet()) {
            if (e.getValue() == account) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * The account as the app reads it (LoginModel / TXAAccountModel / TXAuthInfoModel names),
     * without its password.
     */
    private static JsonObject publicView(JsonObject account, String token) {
        JsonObject view = account.deepCopy();
        view.remove("password");
        view.remove("objects");
        if (token != null) {
            view.addProperty("auth_token", token);
            view.addProperty("authToken", token);
        }
        if (view.has("type") && !view.has("role")) {
            view.add("role", view.get("type"));
        }
        return view;
    }

    // ---- verification codes, QR login, trees ----

    /**
     * Sends a 4-digit code to the mobile named by the request (or the signed-in account's) and
     * keeps it until a request it guards uses it. sentCode reads it as the user reads the text
     * message.
     */
    private JsonObject sendCode(Map<String, String> params) {
        String mobile = mobileOf(params);
        if (mobile == null) {
            return envelope(CODE_BAD_CODE, "请输入手机号", null);
        }
        String code = String.format("%04d", (int) (Math.random() * 10000));
        codes.put(mobile, code);
        return envelope(CODE_OK, "验证码已发送", success());
    }

    /** The last code sent to the mobile and not used yet, or null. */
    public static String sentCode(String mobile) {
        for (BackendStandIn backend : RUNNING.values()) {
            if (backend.codes.containsKey(mobile)) {
                return backend.codes.get(mobile);
            }
        }
        return null;
    }

    /** Null when the request's "code" is the one sent to its mobile (the code is then used up). */
    private JsonObject checkCode(Map<String, String> params) {
        String mobile = mobileOf(params);
        String sent = mobile == null ? null : codes.get(mobile);
        if (sent == null || !sent.equals(params.get("code"))) {
            return envelope(CODE_BAD_CODE, MSG_BAD_CODE, null);
        }
        codes.remove(mobile);
        return null;
    }

    /** The new password of every account of the mobile; sign-in checks it from now on. */
    private JsonObject resetPassword(Map<String, String> params) {
        String mobile = mobileOf(params);
        String password = params.get("password");
        if (password == null || password.isEmpty()) {
            return envelope(CODE_BAD_CODE, "请输入新密码", null);
        }
        for (JsonObject account : accounts) {
            if (sameText(account, "mobile", mobile)) {
                account.addProperty("password", password);
            }
        }
        return envelope(CODE_OK, "", success());
    }

    private String mobileOf(Map<String, String> params) {
        String mobile = params.get("mobile");
        if (mobile != null && !mobile.isEmpty()) {
            return mobile;
        }
        JsonObject account = currentAccount(params);
        return account != null && account.has("mobile") ? account.get("mobile").getAsString() : null;
    }

    /**
     * QR login of the web site: qrLogin takes the scanned url (whose "qrid" parameter the web
     * page put there) and answers its qrid; confirmQrLogin signs that qrid in as the signed-in
     * account. A qrid that no scan named, or one already used, is refused.
     */
    private JsonObject qrLogin(String name, Map<String, String> params) {
        if (name.equals("qrLogin")) {
            java.util.regex.Matcher qrid = java.util.regex.Pattern.compile("[?&]qrid=([^&#]+)")
                    .matcher(String.valueOf(params.get("url")));
            if (!qrid.find()) {
                return envelope(CODE_NOT_FOUND, MSG_BAD_QR, null);
            }
            qrLogins.put(decode(qrid.group(1)), "");
            JsonObject data = new JsonObject();
            data.addProperty("qrid", decode(qrid.group(1)));
            return envelope(CODE_OK, "", data);
        }
        JsonObject account = currentAccount(params);
        String qrid = params.get("qrid");
        if (account == null || qrid == null || !"".equals(qrLogins.get(qrid))) {
            return envelope(CODE_NOT_FOUND, MSG_BAD_QR, null);
        }
        qrLogins.put(qrid, account.get("mobile").getAsString());
        return envelope(CODE_OK, "", success());
    }

    /** Who confirmed the QR login of the qrid (the account's mobile), "" if nobody yet, else null. */
    public static String qrLoginOf(String qrid) {
        for (BackendStandIn backend : RUNNING.values()) {
            if (backend.qrLogins.containsKey(qrid)) {
                return backend.qrLogins.get(qrid);
            }
        }
        return null;
    }

    /**
     * The nodes of a tree (a path ending in TreeNode), listed by parent: the stored items whose
     * "pId" is the requested "id" (0 for the top), filtered by the other parameters as a list is.
     */
    private JsonObject treeNodes(String path, String name, Map<String, String> params) {
        String key = path.substring(0, path.lastIndexOf('/')) + "/" + nounOf(name, verbOf(name));
        LinkedHashMap<Long, JsonObject> children = new LinkedHashMap<>();
        Map<String, String> filter = new LinkedHashMap<>(params);
        String parent = filter.remove("id");
        LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        synchronized (items) {
            for (Map.Entry<Long, JsonObject> item : items.entrySet()) {
                if (sameText(item.getValue(), "pId", parent == null ? "0" : parent)) {
                    children.put(item.getKey(), item.getValue());
                }
            }
        }
        return listAnswer(key, children, filter);
    }

    // ---- group SMS receivers ----

    private static final String SMS_GROUP_SEND = "/marketing/smsGroupSend/";

    /**
     * The group SMS receivers, from the students and classes (courses) stored under
     * /marketing/smsGroupSend/student and .../course: listStudentAndCourse pages them (type 1
     * students, 2 classes, 0 both; keyWord matches a name), pullReceiverInfos answers the chosen
     * ones (studentIds / courseIds, or all of a kind when its status is 1), and sendSmsMessage keeps
     * the message as a send record (/marketing/smsGroupSend/sendRecord, id "recordId") naming its
     * receivers and their count. Other paths: null.
     */
    private JsonObject groupSmsAnswer(String path, Map<String, String> params) {
        boolean list = path.endsWith("/listStudentAndCourse.json");
        if (!list && !path.endsWith("/pullReceiverInfos.json") && !path.endsWith("/sendSmsMessage.json")) {
            return null;
        }
        int type = intParam(params, "type", 0);
        String keyword = params.get("keyWord");
        JsonObject data = new JsonObject();
        int count = 0;
        StringBuilder names = new StringBuilder();
        for (String kind : new String[]{"student", "course"}) {
            JsonArray chosen = new JsonArray();
            Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(params.get(kind + "Ids")).split(",")));
            boolean all = "1".equals(params.get(kind + "Status"));
            for (JsonObject item : store.computeIfAbsent(SMS_GROUP_SEND + kind, k -> new LinkedHashMap<>()).values()) {
                boolean wanted = list ? (type == 0 || type == (kind.equals("student") ? 1 : 2))
                        && (keyword == null || item.get("name").getAsString().contains(keyword))
                        : all || ids.contains(item.get("id").getAsString());
                if (wanted) {
                    chosen.add(item.deepCopy());
                    count += item.has("totalCount") ? item.get("totalCount").getAsInt() : 1;
                    names.append(names.length() == 0 ? "" : "、").append(item.get("name").getAsString());
                }
            }
            int pageSize = intParam(params, "pageSize", 0);
            int from = Math.max(0, (intParam(params, "pageNum", 1) - 1) * pageSize);
            JsonArray page = new JsonArray();
            for (int i = from; i < chosen.size() && (pageSize == 0 || i < from + pageSize); i++) {
                page.add(chosen.get(i));
            }
            data.add(kind + "s", page);
            data.addProperty(kind.equals("student") ? "totalStuCount" : "totalCourseCount", chosen.size());
        }
        if (!path.endsWith("/sendSmsMessage.json")) {
            return envelope(CODE_OK, "", data);
        }
        JsonObject record = new JsonObject();
        long id = nextId.getAndIncrement();
        record.addProperty("id", id);
        record.addProperty("recordId", id);
        record.addProperty("content", params.get("content"));
        record.addProperty("receivers", names.toString());
        record.addProperty("count", count);
        record.addProperty("sendTime", System.currentTimeMillis());
        store.computeIfAbsent(SMS_GROUP_SEND + "sendRecord", k -> new LinkedHashMap<>()).put(id, record);
        return envelope(CODE_OK, "", record.deepCopy());
    }

    // ---- articles ----

    /**
     * createPicArticle: the chosen articles (picArticle, a JSON list of {"articleId"}) of the
     * stored hot articles (/marketing/article/hotArticle) made into one news material, kept with
     * the account's media (/marketing/article/wechat/media, media type 5) and answered.
     */
    private JsonObject picArticleAnswer(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> articles = store.computeIfAbsent("/marketing/article/hotArticle", k -> new LinkedHashMap<>());
        JsonArray news = new JsonArray();
        for (JsonElement chosen : JsonParser.parseString(String.valueOf(params.get("picArticle"))).getAsJsonArray()) {
            JsonObject article = articles.get(chosen.getAsJsonObject().get("articleId").getAsLong());
            if (article == null) {
                return envelope(CODE_NOT_FOUND, "文章不存在", null);
            }
            JsonObject item = new JsonObject();
            item.add("title", article.get("title"));
            item.add("digest", article.get("introduction"));
            item.add("url", article.get("detailUrl"));
            item.add("thumb_media_url", article.get("thumbNail"));
            news.add(item);
        }
        JsonObject material = new JsonObject();
        long id = nextId.getAndIncrement();
        material.addProperty("id", id);
        material.addProperty("mediaId", "media-" + id);
        material.addProperty("mediaType", 5);
        material.addProperty("createTime", System.currentTimeMillis());
        material.addProperty("updateTime", System.currentTimeMillis());
        material.add("newsItem", news);
        store.computeIfAbsent("/marketing/article/wechat/media", k -> new LinkedHashMap<>()).put(id, material);
        return envelope(CODE_OK, "", material.deepCopy());
    }

    // ---- the part erp-schedule's writes that post lists or times ----

    /** The answer of a path that one of the methods below keeps, else null. */
    private JsonObject scheduleAnswer(String path, Map<String, String> params) {
        if (path.equals("/course/addOrEditOrgTimeSpan.json") || path.equals("/course/deleteOrgTimeSpan.json")) {
            return timeSpanAnswer(path, params);
        }
        if (path.equals("/lesson/addCourseLessons.json") || path.equals("/lesson/edit.json")) {
            return lessonAnswer(path, params);
        }
        if (path.equals("/lesson/batchUpdateLessons.json")) {
            return batchLessonAnswer(params);
        }
        if (path.equals("/signIn/studentSign.json") || path.equals("/signIn/studentBatchSign.json")
                || path.equals("/signIn/batchSignWithRemark.json") || path.equals("/signIn/studentUnionBatchSign.json")) {
            return signAnswer(path, params);
        }
        if (path.equals("/signIn/fastSignInCourseView.json") || path.equals("/signIn/fastSignInBatchSave.json")) {
            return fastSignAnswer(path, params);
        }
        if (path.equals("/lesson/lessonsUnionStudents.json")) {
            return unionStudentsAnswer(params);
        }
        if (path.equals("/student/courseStudentDetail.json")) {
            return courseStudentAnswer(params);
        }
        if (path.equals("/courseSms/send.json")) {
            return scheduleSendAnswer(params);
        }
        if (path.startsWith("/signIn/searchCourse")) {
            return signSearchAnswer(path, params);
        }
        if (links.containsKey(path)) {
            return linkAnswer(links.get(path), params);
        }
        return null;
    }

    private JsonObject scheduleSendAnswer(Map<String, String> params) {
        List<String> ids = Arrays.asList(String.valueOf(params.get("userIds")).replaceAll("[\\[\\]\\s\"]", "").split(","));
        LinkedHashMap<Long, JsonObject> persons = store.computeIfAbsent("/courseSms/view", k -> new LinkedHashMap<>());
        JsonArray sent = new JsonArray();
        synchronized (persons) {
            for (JsonObject person : persons.values()) {
                if (sameText(person, "courseId", params.get("courseId")) && sameText(person, "userRole", params.get("userRole"))
                        && ids.contains(person.get("userId").getAsString()) && person.get("hasMobile").getAsInt() == 1) {
                    person.addProperty("send", person.get("send").getAsInt() + 1);
                    sent.add(person.get("userId"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("success", sent);
        return envelope(CODE_OK, "", data);
    }

    private JsonObject signSearchAnswer(String path, Map<String, String> params) {
        String word = params.getOrDefault("searchName", "").trim();
        boolean both = path.equals("/signIn/searchCourse.json");
        JsonArray byCourse = new JsonArray();
        JsonArray byStudent = new JsonArray();
        for (JsonObject course : store.getOrDefault("/course", new LinkedHashMap<>()).values()) {
            if (!path.contains("ByStudentName") && course.has("courseName") && course.get("courseName").getAsString().contains(word)) {
                byCourse.add(course.deepCopy());
            }
            if (!path.contains("ByCourseName") && course.has("studentNames") && course.get("studentNames").getAsString().contains(word)) {
                byStudent.add(course.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("courseHasmore", both && byCourse.size() > 3);
        data.addProperty("studentHasmore", both && byStudent.size() > 3);
        while (both && byCourse.size() > 3) {
            byCourse.remove(3);
        }
        while (both && byStudent.size() > 3) {
            byStudent.remove(3);
        }
        data.add("courseNameSearchList", byCourse);
        data.add("studentNameSearchList", byStudent);
        return envelope(CODE_OK, "", data);
    }

    // ---- items added by a list of ids ----

    /** Adds to the link's resource a copy of each named item, with the link's id and "with" fields. */
    private JsonObject linkAnswer(JsonObject link, Map<String, String> params) {
        String idField = link.get("id").getAsString();
        String with = link.get("with").getAsString();
        LinkedHashMap<Long, JsonObject> from = store.getOrDefault(link.get("from").getAsString(), new LinkedHashMap<>());
        LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(link.get("store").getAsString(), k -> new LinkedHashMap<>());
        synchronized (items) {
            for (String id : String.valueOf(params.get(link.get("ids").getAsString())).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                if (!id.matches("\\d+") || !from.containsKey(Long.parseLong(id))) {
                    continue;
                }
                JsonObject item = from.get(Long.parseLong(id)).deepCopy();
                long newId = nextId.getAndIncrement();
                item.addProperty("id", newId);
                item.addProperty(idField, Long.parseLong(id));
                item.add(with, fieldValue(String.valueOf(params.get(with))));
                items.put(newId, item);
            }
        }
        return envelope(CODE_OK, "", success());
    }

    // ---- common lesson times and a course's lessons ----

    /** Adds or edits the posted timeSpanList's spans (id 0 is a new one), or deletes the ids. */
    private JsonObject timeSpanAnswer(String path, Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> spans = store.computeIfAbsent("/course/orgTimeSpan", k -> new LinkedHashMap<>());
        synchronized (spans) {
            if (path.endsWith("deleteOrgTimeSpan.json")) {
                for (String id : String.valueOf(params.get("ids")).replaceAll("[\\[\\]\\s]", "").split(",")) {
                    if (id.matches("\\d+")) {
                        spans.remove(Long.parseLong(id));
                    }
                }
                return envelope(CODE_OK, "", success());
            }
            for (JsonElement e : JsonParser.parseString(params.getOrDefault("timeSpanList", "[]")).getAsJsonArray()) {
                JsonObject span = e.getAsJsonObject();
                long id = span.has("id") ? span.get("id").getAsLong() : 0L;
                if (id <= 0 || !spans.containsKey(id)) {
                    id = nextId.getAndIncrement();
                }
                span.addProperty("id", id);
                spans.put(id, span);
            }
            return envelope(CODE_OK, "", success());
        }
    }

    /**
     * A course's lessons: addCourseLessons makes one lesson on startDay (repeated repeatCount
     * times, every repeatRange days, weeks, months, quarters or years by repeatUnit 0-4 when
     * enableRepeat is 1); edit moves a lesson to lessonDay and changes what else is posted. The
     * times are "HH:mm" of that day, and the course's, teacher's and room's names come from
     * their items.
     */
    private JsonObject lessonAnswer(String path, Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> lessons = store.computeIfAbsent("/lesson/lesson", k -> new LinkedHashMap<>());
        synchronized (lessons) {
            if (path.endsWith("edit.json")) {
                JsonObject lesson = lessons.get(Long.parseLong(params.getOrDefault("lessonId", "0").trim()));
                if (lesson == null) {
                    return envelope(CODE_NOT_FOUND, "数据不存在", null);
                }
                fillLesson(lesson, Long.parseLong(params.get("lessonDay").trim()), params);
                return envelope(CODE_OK, "", success());
            }
            long courseId = Long.parseLong(params.getOrDefault("courseId", "0").trim());
            int count = "1".equals(params.get("enableRepeat")) ? Math.max(1, intParam(params, "repeatCount", 1)) : 1;
            int every = Math.max(1, intParam(params, "repeatRange", 1));
            int[] units = {java.util.Calendar.DATE, java.util.Calendar.WEEK_OF_YEAR, java.util.Calendar.MONTH, java.util.Calendar.MONTH, java.util.Calendar.YEAR};
            int unit = Math.min(4, Math.max(0, intParam(params, "repeatUnit", 0)));
            int index = 0;
            for (JsonObject lesson : lessons.values()) {
                if (lesson.has("courseId") && lesson.get("courseId").getAsLong() == courseId) {
                    index++;
                }
            }
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(params.get("startDay").trim()));
            for (int i = 0; i < count; i++) {
                JsonObject lesson = new JsonObject();
                long id = nextId.getAndIncrement();
                lesson.addProperty("id", id);
                lesson.addProperty("lessonId", id);
                lesson.addProperty("courseId", courseId);
                lesson.addProperty("index", ++index);
                lesson.addProperty("signCount", 0);
                lesson.addProperty("signStatus", 0);
                lesson.addProperty("signStatusStr", "未签到");
                JsonObject course = store.getOrDefault("/course", new LinkedHashMap<>()).get(courseId);
                if (course != null) {
                    lesson.add("courseName", course.get("courseName"));
                    lesson.add("courseColor", course.get("color"));
                    lesson.add("courseType", course.get("courseType"));
                }
                fillLesson(lesson, day.getTimeInMillis(), params);
                lessons.put(id, lesson);
                day.add(units[unit], unit == 3 ? 3 * every : every);
            }
            return envelope(CODE_OK, "", success());
        }
    }

    private JsonObject batchLessonAnswer(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> lessons = store.computeIfAbsent("/lesson/lesson", k -> new LinkedHashMap<>());
        String target = params.getOrDefault("targetStr", "");
        List<String> targets = Arrays.asList(target.replaceAll("[\\[\\]\\s\"]", "").split(","));
        int type = intParam(params, "typeCode", 0);
        synchronized (lessons) {
            for (JsonElement e : JsonParser.parseString(params.getOrDefault("lessonIds", "[]")).getAsJsonArray()) {
                JsonObject lesson = lessons.get(e.getAsLong());
                if (lesson == null) {
                    continue;
                }
                if (type == 11) {
                    lessons.remove(e.getAsLong());
                } else if (type == 21 || type == 22) {
                    JsonArray students = lesson.has("students") ? lesson.getAsJsonArray("students") : new JsonArray();
                    for (String id : targets) {
                        for (int i = students.size() - 1; i >= 0; i--) {
                            if (students.get(i).getAsJsonObject().get("studentId").getAsString().equals(id)) {
                                students.remove(i);
                            }
                        }
                        JsonObject student = id.matches("\\d+") ? store.getOrDefault("/student/orgAllStudent", new LinkedHashMap<>()).get(Long.parseLong(id)) : null;
                        if (type == 21 && student != null) {
                            JsonObject added = student.deepCopy();
                            added.addProperty("signStatus", 0);
                            students.add(added);
                        }
                    }
                    lesson.add("students", students);
                    lesson.addProperty("studentCount", students.size());
                } else if (type == 23 || type == 24) {
                    Map<String, String> named = new LinkedHashMap<>();
                    named.put(type == 23 ? "teacherId" : "roomId", targets.get(0));
                    named(lesson, "teacherId", "teacherName", "/teacher/withCourse", "teacherName", named);
                    named(lesson, "roomId", "roomName", "/classroom/room", "roomName", named);
                } else if (type == 25 && targets.size() == 2) {
                    Map<String, String> times = new LinkedHashMap<>();
                    times.put("startTime", targets.get(0));
                    times.put("endTime", targets.get(1));
                    fillLesson(lesson, lesson.get("startTime").getAsLong(), times);
                } else if (type == 31) {
                    lesson.addProperty("lessonName", target);
                }
            }
        }
        return envelope(CODE_OK, "", success());
    }

    private void fillLesson(JsonObject lesson, long day, Map<String, String> params) {
        lesson.addProperty("startTime", timeOfDay(day, params.get("startTime")));
        lesson.addProperty("endTime", timeOfDay(day, params.get("endTime")));
        lesson.add("lessonStartTime", lesson.get("startTime"));
        lesson.add("lessonEndTime", lesson.get("endTime"));
        if (params.containsKey("lessonName")) {
            lesson.addProperty("lessonName", params.get("lessonName"));
        }
        if (params.containsKey("studentIds")) {
            String ids = params.get("studentIds").replaceAll("[\\[\\]\\s]", "");
            lesson.addProperty("studentCount", ids.isEmpty() ? 0 : ids.split(",").length);
            lesson.addProperty("studentIds", params.get("studentIds"));
            // The lesson's students are the org's students of those ids, a student it had keeping his sign.
            JsonArray students = new JsonArray();
            for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
                JsonObject student = store.getOrDefault("/student/orgAllStudent", new LinkedHashMap<>()).get(Long.parseLong(id));
                for (JsonElement had : lesson.has("students") ? lesson.getAsJsonArray("students") : new JsonArray()) {
                    student = had.getAsJsonObject().get("studentId").getAsString().equals(id) ? had.getAsJsonObject() : student;
                }
                if (student != null) {
                    JsonObject one = student.deepCopy();
                    one.addProperty("signStatus", one.has("signStatus") ? one.get("signStatus").getAsInt() : 0);
                    students.add(one);
                }
            }
            lesson.add("students", students);
        }
        named(lesson, "teacherId", "teacherName", "/teacher/withCourse", "teacherName", params);
        named(lesson, "roomId", "roomName", "/classroom/room", "roomName", params);
    }

    /** Sets the lesson's id field from the request and its name field from that item's name. */
    private void named(JsonObject lesson, String idField, String nameField, String key, String itemName, Map<String, String> params) {
        if (params.get(idField) == null) {
            return;
        }
        long id = Long.parseLong(params.get(idField).trim());
        lesson.addProperty(idField, id);
        JsonObject item = store.getOrDefault(key, new LinkedHashMap<>()).get(id);
        if (item != null && item.has(itemName)) {
            lesson.add(nameField, item.get(itemName));
        }
    }

    /** The time "HH:mm" ("24:00" is the end of the day) on the day of the given time. */
    private static long timeOfDay(long day, String hhmm) {
        String[] parts = String.valueOf(hhmm).trim().split(":");
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.setTimeInMillis(day);
        time.set(java.util.Calendar.HOUR_OF_DAY, 0);
        time.set(java.util.Calendar.MINUTE, 0);
        time.set(java.util.Calendar.SECOND, 0);
        time.set(java.util.Calendar.MILLISECOND, 0);
        time.add(java.util.Calendar.MINUTE, Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
        return time.getTimeInMillis();
    }

    /**
     * Gives the named students of the lesson (lessonId, or each of a comma-separated lessonIds,
     * with studentId or studentIds and status, or jsonStr: a list of studentId and status) their
     * sign status and, when posted, their signRemark and sendToStu.
     */
    private JsonObject signAnswer(String path, Map<String, String> params) {
        Map<String, Integer> statuses = new LinkedHashMap<>();
        if (params.containsKey("jsonStr")) {
            for (JsonElement e : JsonParser.parseString(params.get("jsonStr")).getAsJsonArray()) {
                statuses.put(e.getAsJsonObject().get("studentId").getAsString(), e.getAsJsonObject().get("status").getAsInt());
            }
        } else {
            String ids = params.containsKey("studentIds") ? params.get("studentIds") : params.get("studentId");
            for (String id : String.valueOf(ids).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                statuses.put(id, intParam(params, "status", 1));
            }
        }
        for (String lessonId : params.getOrDefault("lessonIds", params.getOrDefault("lessonId", "0")).split(",")) {
            JsonObject holder = store.getOrDefault("/lesson/lesson", new LinkedHashMap<>()).get(Long.parseLong(lessonId.trim()));
            if (holder == null || !holder.has("students")) {
                return envelope(CODE_NOT_FOUND, "数据不存在", null);
            }
            signStudents(holder, statuses, params);
        }
        return envelope(CODE_OK, "", success());
    }

    /** Signs the lesson's students named in statuses, and counts the present (status 1) and the signed ones (0 is not signed). */
    private static void signStudents(JsonObject lesson, Map<String, Integer> statuses, Map<String, String> params) {
        synchronized (lesson) {
            int signed = 0;
            int present = 0;
            for (JsonElement e : lesson.getAsJsonArray("students")) {
                JsonObject student = e.getAsJsonObject();
                Integer status = statuses.get(student.get("studentId").getAsString());
                if (status != null) {
                    student.addProperty("signStatus", status);
                    for (String kept : new String[]{"signRemark", "sendToStu"}) {
                        if (params.containsKey(kept)) {
                            student.add(kept, fieldValue(params.get(kept)));
                        }
                    }
                }
                int now = student.has("signStatus") ? student.get("signStatus").getAsInt() : 0;
                signed += now != 0 ? 1 : 0;
                present += now == 1 ? 1 : 0;
            }
            lesson.addProperty("signCount", present);
            lesson.addProperty("totalSignCount", signed);
            lesson.addProperty("signStatus", signed > 0 ? 1 : 0);
            lesson.addProperty("signStatusStr", signed > 0 ? "已签到" : "未签到");
        }
    }

    /** The lessons of courseId, in the order of their start times. */
    private List<JsonObject> lessonsOf(long courseId) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject lesson : store.getOrDefault("/lesson/lesson", new LinkedHashMap<>()).values()) {
            if (lesson.has("courseId") && lesson.get("courseId").getAsLong() == courseId) {
                of.add(lesson);
            }
        }
        of.sort((a, b) -> Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong()));
        return of;
    }

    /**
     * The fast sign of a course (/signIn/fastSignInCourseView.json): the course as its courseInfo
     * with the count of its signed lessons, its students (none signed yet) and how many of its
     * lessons are still to sign; the save (/signIn/fastSignInBatchSave.json) signs the course's
     * first signInLessonCount lessons not yet signed (one when signMinutes are given) with
     * signInStudentStatus (studentId: status), and answers them.
     */
    private JsonObject fastSignAnswer(String path, Map<String, String> params) {
        long courseId = longParam(params, "courseId");
        List<JsonObject> open = new ArrayList<>();
        int signedLessons = 0;
        for (JsonObject lesson : lessonsOf(courseId)) {
            if (lesson.has("signStatus") && lesson.get("signStatus").getAsInt() != 0) {
                signedLessons++;
            } else if (lesson.has("students")) {
                open.add(lesson);
            }
        }
        JsonObject data = new JsonObject();
        if (path.endsWith("fastSignInBatchSave.json")) {
            Map<String, Integer> statuses = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(params.getOrDefault("signInStudentStatus", "{}")).getAsJsonObject().entrySet()) {
                statuses.put(e.getKey(), e.getValue().getAsInt());
            }
            JsonArray list = new JsonArray();
            int count = params.containsKey("signMinutes") ? 1 : intParam(params, "signInLessonCount", 1);
            for (JsonObject lesson : open.subList(0, Math.min(count, open.size()))) {
                signStudents(lesson, statuses, params);
                list.add(lesson.deepCopy());
            }
            data.add("list", list);
            data.add("failedStudentList", new JsonArray());
            return envelope(CODE_OK, "", data);
        }
        JsonObject course = store.getOrDefault("/course", new LinkedHashMap<>()).get(courseId);
        if (course == null) {
            return envelope(CODE_NOT_FOUND, "数据不存在", null);
        }
        JsonObject info = course.deepCopy();
        info.addProperty("signCount", signedLessons);
        JsonArray students = new JsonArray();
        for (JsonObject student : store.getOrDefault("/student/courseStudent", new LinkedHashMap<>()).values()) {
            if (student.has("courseId") && student.get("courseId").getAsLong() == courseId) {
                JsonObject one = student.deepCopy();
                one.addProperty("signStatus", 0);
                students.add(one);
            }
        }
        data.add("courseInfo", info);
        data.add("students", students);
        data.addProperty("today", System.currentTimeMillis());
        data.addProperty("maxBatchSignInNum", open.size());
        return envelope(CODE_OK, "", data);
    }

    /**
     * A student of a course (/student/courseStudentDetail.json, courseId and studentId): the
     * course student's item with the course's name, type, charge unit and state, the lessons or
     * hours taken of those paid, and the course's lessons that the student has, with his sign and
     * the tuition a signed one uses up.
     */
    private JsonObject courseStudentAnswer(Map<String, String> params) {
        long courseId = longParam(params, "courseId");
        String studentId = String.valueOf(longParam(params, "studentId"));
        JsonObject course = store.getOrDefault("/course", new LinkedHashMap<>()).get(courseId);
        JsonObject detail = courseStudent(courseId, studentId);
        if (course == null || detail == null) {
            return envelope(CODE_NOT_FOUND, "数据不存在", null);
        }
        detail = detail.deepCopy();
        detail.add("userId", detail.get("studentId"));
        detail.add("studentName", detail.get("name"));
        for (String field : new String[]{"courseName", "courseType", "chargeUnit", "finishStatus"}) {
            detail.add(field, course.get(field));
        }
        boolean hours = course.has("chargeUnit") && course.get("chargeUnit").getAsInt() != 1;
        detail.addProperty("finishClassTimesForKexiao", hours ? inHours(detail, "finishedMinutes") : String.valueOf(detail.get("finishedLessons")));
        detail.addProperty("totalClassTimesForKexiao", hours ? inHours(detail, "paidMinutes") : String.valueOf(detail.get("paidLessons")));
        JsonArray lessons = new JsonArray();
        for (JsonObject lesson : lessonsOf(courseId)) {
            for (JsonElement e : lesson.has("students") ? lesson.getAsJsonArray("students") : new JsonArray()) {
                if (e.getAsJsonObject().get("studentId").getAsString().equals(studentId)) {
                    JsonObject one = new JsonObject();
                    for (String field : new String[]{"lessonId", "lessonName", "index", "startTime", "endTime"}) {
                        one.add(field, lesson.get(field));
                    }
                    int sign = e.getAsJsonObject().has("signStatus") ? e.getAsJsonObject().get("signStatus").getAsInt() : 0;
                    one.addProperty("signStatus", sign);
                    one.addProperty("status", sign);
                    // A signed lesson uses up its share of the course's price: its minutes of those paid.
                    double price = course.has("price") ? course.get("price").getAsDouble() : 0;
                    long paid = detail.has("paidMinutes") ? Math.max(1, detail.get("paidMinutes").getAsLong()) : 1;
                    long minutes = (lesson.get("endTime").getAsLong() - lesson.get("startTime").getAsLong()) / 60000;
                    one.addProperty("kexiaoMoney", String.format(java.util.Locale.ROOT, "%.2f", sign == 0 ? 0 : price * minutes / paid));
                    lessons.add(one);
                }
            }
        }
        detail.add("lessons", lessons);
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        return envelope(CODE_OK, "", data);
    }

    /** The stored course student item (/student/courseStudent) of the course and student, else null. */
    private JsonObject courseStudent(long courseId, String studentId) {
        JsonObject found = null;
        for (JsonObject item : items("/student/courseStudent").values()) {
            if (text(item, "courseId").equals(String.valueOf(courseId)) && text(item, "studentId").equals(studentId)) {
                found = item;
            }
        }
        return found;
    }

    /** The item's minutes as hours ("1.5", "30"). */
    private static String inHours(JsonObject item, String minutes) {
        long value = item.has(minutes) ? item.get(minutes).getAsLong() : 0;
        return new java.math.BigDecimal(value).divide(new java.math.BigDecimal(60), 1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The students of the course's lessonIds together (/lesson/lessonsUnionStudents.json): each
     * once, and the ids of those in all of them and in only some.
     */
    private JsonObject unionStudentsAnswer(Map<String, String> params) {
        JsonObject data = new JsonObject();
        JsonArray lessonIds = new JsonArray();
        JsonArray names = new JsonArray();
        JsonArray indexes = new JsonArray();
        Map<String, JsonObject> union = new LinkedHashMap<>();
        Map<String, Integer> times = new LinkedHashMap<>();
        int lessons = 0;
        for (String id : params.getOrDefault("lessonIds", "").split(",")) {
            JsonObject lesson = id.trim().isEmpty() ? null : store.getOrDefault("/lesson/lesson", new LinkedHashMap<>()).get(Long.parseLong(id.trim()));
            if (lesson == null || !lesson.has("students")) {
                continue;
            }
            lessons++;
            lessonIds.add(lesson.get("lessonId"));
            names.add(lesson.has("lessonName") ? lesson.get("lessonName") : new JsonPrimitive(""));
            indexes.add(lesson.get("index"));
            for (String field : new String[]{"courseId", "courseType", "courseName"}) {
                data.add(field, lesson.get(field));
            }
            for (JsonElement e : lesson.getAsJsonArray("students")) {
                String studentId = e.getAsJsonObject().get("studentId").getAsString();
                union.putIfAbsent(studentId, e.getAsJsonObject().deepCopy());
                union.get(studentId).addProperty("signStatus", 0);
                times.merge(studentId, 1, Integer::sum);
            }
        }
        JsonArray all = new JsonArray();
        JsonArray part = new JsonArray();
        JsonArray students = new JsonArray();
        for (Map.Entry<String, JsonObject> e : union.entrySet()) {
            (times.get(e.getKey()) == lessons ? all : part).add(Long.parseLong(e.getKey()));
            students.add(e.getValue());
        }
        data.add("lessonIds", lessonIds);
        data.add("lessonNames", names);
        data.add("indexes", indexes);
        data.add("studentsInAllLessons", all);
        data.add("studentsInPartLessons", part);
        data.add("unionStudents", students);
        return envelope(CODE_OK, "", data);
    }

    // ---- enrolment orders, transfers and the comments' summary (part erp-enroll) ----

    private static final String ORDERS = "/signup/signup";

    /** The answer of a path that one of the methods below keeps, else null. */
    private JsonObject enrollAnswer(String path, Map<String, String> params) {
        switch (path) {
            case "/signup/signup.do": {
                // Each course of the order gets its unit price and total, as the certificate reads them.
                JsonObject answer = storeAnswer(path, "signup", params);
                JsonObject order = items(ORDERS).get(answer.getAsJsonObject("data").get("id").getAsLong());
                for (JsonElement course : order.has("courseInfos") ? order.getAsJsonArray("courseInfos") : new JsonArray()) {
                    priced(course.getAsJsonObject());
                }
                return answer;
            }
            case "/signup/payByCash.do":
                return cashAnswer(params);
            case "/transfer/class/refund.json": {
                JsonObject answer = storeAnswer(path, "refund", params);
                items(ORDERS).get(answer.getAsJsonObject("data").get("id").getAsLong()).addProperty("refundTime", System.currentTimeMillis());
                return answer;
            }
            case "/transfer/class/orderAndLessonList.json":
                return rollOutAnswer(longParam(params, "classId"), String.valueOf(longParam(params, "studentId")));
            case "/transfer/class/detail.json":
                return transferDetailAnswer(params);
            case "/comment/commentRecordStatisticsInfo.json":
                return commentStatistics(params);
            default:
                return null;
        }
    }

    /**
     * A course of an order with its unit price (coursePrice, the originPrice sent), total (its
     * payPrice with the preferential) and the lessons of a term (the course's freq).
     */
    private JsonObject priced(JsonObject course) {
        JsonObject of = items("/course").get((long) number(course, "orgCourseId"));
        if (of != null) {
            course.add("freq", of.get("freq"));
        }
        course.add("coursePrice", course.get("originPrice"));
        course.addProperty("totalPrice", number(course, "payPrice") + number(course, "preferential"));
        return course;
    }

    private static double number(JsonObject object, String key) {
        String value = text(object, key);
        return value.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(value) : 0;
    }

    /**
     * An order paid in cash (/signup/payByCash.do, its signupPurchaseId) is complete (status 1)
     * with its courses paid (2), in cash (payType 3) at the current time.
     */
    private JsonObject cashAnswer(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> orders = items(ORDERS);
        synchronized (orders) {
            JsonObject order = orders.get(longParam(params, "signupPurchaseId"));
            if (order == null) {
                return envelope(CODE_NOT_FOUND, "数据不存在", null);
            }
            order.addProperty("status", 1);
            order.addProperty("payType", 3);
            order.addProperty("payTypeStr", "现金");
            order.addProperty("payTime", System.currentTimeMillis());
            for (JsonElement course : order.has("courseInfos") ? order.getAsJsonArray("courseInfos") : new JsonArray()) {
                course.getAsJsonObject().addProperty("status", 2);
            }
            return envelope(CODE_OK, "", order.deepCopy());
        }
    }

    /**
     * What a student has of a class to roll out (/transfer/class/orderAndLessonList.json), from his
     * course student item, the class's lessons and his paid orders of it: the lessons he has and
     * has not signed yet, and what each order has left once the lessons he took and those arranged
     * are used up, in the order the orders were paid. It counts lessons, or minutes for a class
     * charged by the hour (chargeUnit 2 or 3); amounts are in fen, at the price of his tuition left.
     */
    private JsonObject rollOutAnswer(long classId, String studentId) {
        JsonObject course = items("/course").get(classId);
        JsonObject student = courseStudent(classId, studentId);
        if (course == null || student == null) {
            return envelope(CODE_NOT_FOUND, "数据不存在", null);
        }
        boolean minutes = text(course, "chargeUnit").matches("[23]");
        long total = (long) number(student, minutes ? "paidMinutes" : "paidLessons");
        long finished = (long) number(student, minutes ? "finishedMinutes" : "finishedLessons");
        double unit = total > finished ? number(student, "remainTuition") * 100 / (total - finished) : 0;
        JsonArray lessons = new JsonArray();
        long arranged = 0;
        for (JsonObject lesson : lessonsOf(classId)) {
            for (JsonElement e : lesson.has("students") ? lesson.getAsJsonArray("students") : new JsonArray()) {
                if (text(e.getAsJsonObject(), "studentId").equals(studentId) && number(e.getAsJsonObject(), "signStatus") == 0) {
                    long duration = (lesson.get("endTime").getAsLong() - lesson.get("startTime").getAsLong()) / 60000;
                    JsonObject one = new JsonObject();
                    for (String field : new String[]{"lessonName", "index", "startTime", "endTime"}) {
                        one.add(field, lesson.get(field));
                    }
                    one.add("lessonId", lesson.get("id"));
                    one.addProperty("duration", duration);
                    one.addProperty("amount", Math.round(unit * (minutes ? duration : 1)));
                    one.addProperty("lessonType", 1);
                    lessons.add(one);
                    arranged += minutes ? duration : 1;
                }
            }
        }
        JsonArray orders = new JsonArray();
        long used = finished + arranged;
        for (JsonObject order : items(ORDERS).values()) {
            JsonObject line = courseOf(order, "courseInfos", classId);
            if (line != null && text(order, "studentId").equals(studentId) && text(order, "status").equals("1") && unit > 0) {
                long bought = Math.round(number(line, "payPrice") * 100 / unit);
                JsonObject one = new JsonObject();
                one.add("purchaseId", order.get("id"));
                one.add("signUpTime", order.get("signUpTime"));
                one.addProperty("leftNumber", Math.max(0, bought - used));
                one.addProperty("leftAmount", Math.round(Math.max(0, bought - used) * unit));
                orders.add(one);
                used = Math.max(0, used - bought);
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("classId", classId);
        stat.addProperty("courseId", classId);
        stat.addProperty("studentId", Long.parseLong(studentId));
        stat.add("courseName", course.get("courseName"));
        stat.add("courseType", course.get("courseType"));
        stat.addProperty("chargeMode", minutes ? 2 : 1);
        stat.add("headTeacher", course.get("teacherNames"));
        stat.addProperty("totalNumber", total);
        stat.addProperty("finishNumber", finished);
        stat.addProperty("lessonNumber", arranged);
        stat.addProperty("leftNumber", total - finished - arranged);
        stat.addProperty("totalLeftNumber", total - finished);
        stat.addProperty("leftAmount", Math.round((total - finished) * unit));
        JsonObject data = new JsonObject();
        data.add("courseStat", stat);
        data.add("orders", orders);
        data.add("lessons", lessons);
        return envelope(CODE_OK, "", data);
    }

    /** The course of the order's list (courseInfos, courseInfosStr) whose orgCourseId is the class (any with -1), else null. */
    private static JsonObject courseOf(JsonObject order, String list, long classId) {
        for (JsonElement e : order.has(list) && order.get(list).isJsonArray() ? order.getAsJsonArray(list) : new JsonArray()) {
            if (classId < 0 || text(e.getAsJsonObject(), "orgCourseId").equals(String.valueOf(classId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The detail of a transfer that /transfer/class/signup.json made (the order it made, named by
     * inSignupPurchaseId): the student; the class rolled out of (classId) with what was rolled out
     * (transferLessonsStr), what is left of it and the transfer's time; the course rolled into
     * (courseInfosStr); the refund or the charge of the difference. Null for another order (a
     * transfer the data file keeps as a detail of its own).
     */
    private JsonObject transferDetailAnswer(Map<String, String> params) {
        JsonObject order = items(ORDERS).get(longParam(params, "inSignupPurchaseId"));
        JsonObject in = order == null ? null : courseOf(order, "courseInfosStr", -1);
        if (in == null) {
            return null;
        }
        long classId = order.get("classId").getAsLong();
        JsonObject course = items("/course").get(classId);
        JsonObject student = items("/student/orgAllStudent").get(order.get("studentId").getAsLong());
        JsonObject left = rollOutAnswer(classId, text(order, "studentId")).getAsJsonObject("data");
        JsonObject out = new JsonObject();
        out.addProperty("orgCourseId", classId);
        out.addProperty("classId", classId);
        out.add("orgCourseName", course == null ? null : course.get("courseName"));
        out.add("courseType", course == null ? null : course.get("courseType"));
        long count = 0;
        for (JsonElement rolled : order.getAsJsonArray("transferLessonsStr")) {
            count += (long) number(rolled.getAsJsonObject(), "lessonCount");
        }
        out.addProperty("transferLessonCount", count);
        out.add("transferClassMoney", order.get("transferClassMoney"));
        out.add("transferTime", order.get("createTime"));
        if (left != null) {
            JsonObject stat = left.getAsJsonObject("courseStat");
            out.add("chargeMode", stat.get("chargeMode"));
            // Minutes are counted by the minute (ChargeUnit 3), lessons by the lesson (1).
            out.addProperty("chargeUnit", stat.get("chargeMode").getAsInt() == 2 ? 3 : 1);
            out.addProperty("classLeftCount", stat.get("totalLeftNumber").getAsLong() - count);
            // The price of a lesson, or of an hour, at the tuition left.
            double price = stat.get("leftAmount").getAsLong() / 100.0 / Math.max(1, stat.get("totalLeftNumber").getAsLong())
                    * (stat.get("chargeMode").getAsInt() == 2 ? 60 : 1);
            out.addProperty("coursePrice", price);
            out.addProperty("originPrice", price);
            out.addProperty("classLeftMoney", stat.get("leftAmount").getAsLong() / 100.0 - number(order, "transferClassMoney"));
        }
        JsonObject into = priced(in.deepCopy());
        into.add("classLeftCount", in.get("lessonCount"));
        into.add("classLeftMoney", in.get("payPrice"));
        JsonObject pay = new JsonObject();
        pay.add("transferType", order.get("transferType"));
        pay.add("refundMoney", order.get("transferRefundMoney"));
        pay.add("refundType", order.get("refundType"));
        pay.addProperty("refundTypeStr", "1".equals(text(order, "refundType")) ? "现金" : "学员余额");
        pay.add("refundTime", order.get("refundTime"));
        pay.add("payMoney", order.get("totalPrice"));
        pay.add("payTypeStr", order.get("payTypeStr"));
        pay.add("payTime", order.get("payTime"));
        JsonObject detail = new JsonObject();
        detail.add("signupPurchaseId", order.get("id"));
        detail.add("studentName", student == null ? null : student.get("name"));
        detail.add("studentMobile", student == null ? null : student.get("mobile"));
        detail.add("transferOutCourseInfo", out);
        detail.add("transferInCourseInfo", into);
        detail.add("refundPayInfo", pay);
        return envelope(CODE_OK, "", detail);
    }

    /**
     * The comment records' summary (/comment/commentRecordStatisticsInfo.json): how many of the
     * stored comments that have a score the request's filters keep, as the list keeps them, and
     * their average score.
     */
    private JsonObject commentStatistics(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> scored = new LinkedHashMap<>();
        for (Map.Entry<Long, JsonObject> comment : items("/comment/comment").entrySet()) {
            if (comment.getValue().has("score")) {
                scored.put(comment.getKey(), comment.getValue());
            }
        }
        JsonObject kept = listAnswer(scored, params).getAsJsonObject("data");
        double sum = 0;
        for (JsonElement comment : kept.getAsJsonArray("list")) {
            sum += number(comment.getAsJsonObject(), "score");
        }
        JsonObject summary = new JsonObject();
        summary.add("count", kept.get("count"));
        summary.addProperty("averageScore", Math.round(sum / Math.max(1, kept.get("count").getAsInt())));
        return envelope(CODE_OK, "", summary);
    }

    // ---- store ----

    private JsonObject storeAnswer(String path, String name, Map<String, String> params) {
        String verb = verbOf(name);
        String noun = nounOf(name, verb);
        String dir = path.substring(0, path.lastIndexOf('/'));
        // A file name that is a verb alone (/orginfo/photo/list.json, .../add.json) names the
        // resource of its directory; a directory listed under the data file's "objects" is one
        // object (/orgCard/get.json answers it, /orgCard/save.json changes it).
        String key = name.equals(verb) ? dir : dir + "/" + noun;
        if (name.equals(verb) && objects.containsKey(dir)) {
            return objectAnswer(dir, verb, params);
        }
        if (aliases.containsKey(key)) {
            key = aliases.get(key);
        }
        JsonObject route = routes.containsKey(path) ? routes.get(path) : new JsonObject();
        verb = routeText(route, "verb", verb);
        key = routeText(route, "resource", key);
        String idName = routeText(route, "id", key.substring(key.lastIndexOf('/') + 1) + "Id");
        String cursor = params.remove(routeText(route, "cursor", ""));
        LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        Map<String, String> idParams = new LinkedHashMap<>(params);
        if (route.has("match")) {
            for (JsonElement filter : route.getAsJsonArray("match")) {
                idParams.remove(filter.getAsString());
            }
        }
        synchronized (items) {
            Long id = findId(items, idName, idParams);
            if (contains(DELETE_VERBS, verb)) {
                if (id == null && params.get("ids") != null) {
                    // Several items at once, by a comma-separated "ids".
                    boolean removed = false;
                    for (String one : params.get("ids").split(",")) {
                        removed |= one.trim().matches("\\d+") && items.remove(Long.parseLong(one.trim())) != null;
                    }
                    return removed ? envelope(CODE_OK, "", success()) : envelope(CODE_NOT_FOUND, "数据不存在", null);
                }
                if (id == null) {
                    return envelope(CODE_NOT_FOUND, "数据不存在", null);
                }
                items.remove(id);
                return envelope(CODE_OK, "", success());
            }
            if (contains(WRITE_VERBS, verb)) {
                Long same = id == null ? sameKeys(key, items, params) : null;
                if (same != null) {
                    id = same;
                }
                JsonObject item = id == null ? newItem(key) : items.get(id);
                boolean created = id == null;
                if (created) {
                    id = nextId.getAndIncrement();
                    item.addProperty("id", id);
                    item.addProperty(idName, id);
                    if (route.has("time")) {
                        item.addProperty(route.get("time").getAsString(), System.currentTimeMillis());
                    }
                    if (route.has("set")) {
                        for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("set").entrySet()) {
                            item.add(field.getKey(), fieldValue(field.getValue().getAsString().replace("{id}", String.valueOf(id))));
                        }
                    }
                }
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (!COMMON_PARAMS.contains(p.getKey()) && !p.getKey().equals("id")) {
                        item.add(p.getKey(), fieldValue(p.getValue()));
                    }
                }
                storageUrls(item, params);
                if (route.has("copy")) {
                    for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("copy").entrySet()) {
                        if (item.has(field.getValue().getAsString())) {
                            item.add(field.getKey(), item.get(field.getValue().getAsString()));
                        }
                    }
                }
                if (created) {
                    addIdFields(items, item, id);
                    items.put(id, item);
                } else if (same != null) {
                    addIdFields(items, item, id);
                }
                JsonObject data = item.deepCopy();
                data.addProperty("success", true);
                return envelope(CODE_OK, "", data);
            }
            if (id != null) {
                return envelope(CODE_OK, "", items.get(id).deepCopy());
            }
            Map<String, String> filters = routeFilters(route, params);
            JsonObject answer = listAnswer(key, items, filters, routeText(route, "list", "list"), cursor,
                    route.has("sum") ? route.getAsJsonObject("sum") : null);
            addWithFields(answer, route, params);
            return withCopies(route, answer, routeText(route, "list", "list"));
        }
    }

    /**
     * The request's parameters with those the route's "filter" names moved to the fields they pick
     * by; a value of 0 picks every item (the enrolment records' 全部).
     */
    private static Map<String, String> routeFilters(JsonObject route, Map<String, String> params) {
        if (!route.has("filter")) {
            return params;
        }
        Map<String, String> filters = new LinkedHashMap<>(params);
        for (Map.Entry<String, JsonElement> filter : route.getAsJsonObject("filter").entrySet()) {
            String value = filters.remove(filter.getKey());
            if (value != null && !value.equals("0")) {
                filters.put(filter.getValue().getAsString(), value);
            }
        }
        return filters;
    }

    /**
     * The route's "with" fields: each the field of the item of another resource that the request
     * names (as its id or "<noun>Id"), set beside the list of an answer whose data is an object.
     */
    private void addWithFields(JsonObject answer, JsonObject route, Map<String, String> params) {
        if (!route.has("with") || !answer.get("data").isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> with : route.getAsJsonObject("with").entrySet()) {
            String resource = with.getValue().getAsString();
            LinkedHashMap<Long, JsonObject> others = store.computeIfAbsent(resource, k -> new LinkedHashMap<>());
            synchronized (others) {
                Long id = findId(others, resource.substring(resource.lastIndexOf('/') + 1) + "Id", params);
                if (id != null && others.get(id).has(with.getKey())) {
                    answer.getAsJsonObject("data").add(with.getKey(), others.get(id).get(with.getKey()).deepCopy());
                }
            }
        }
    }

    /**
     * The stored item a new one takes the place of (an item waiting to be filled in): the one with
     * the same values of its store's "keys" fields, the request's or else the store's defaults;
     * null when there is none.
     */
    private Long sameKeys(String key, LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
        if (!keys.containsKey(key)) {
            return null;
        }
        JsonObject given = newItem(key);
        for (Map.Entry<String, String> p : params.entrySet()) {
            given.addProperty(p.getKey(), p.getValue());
        }
        for (Map.Entry<Long, JsonObject> e : items.entrySet()) {
            boolean same = true;
            for (String field : keys.get(key)) {
                JsonElement value = given.get(field);
                JsonElement stored = e.getValue().get(field);
                if (value == null || stored == null || !value.isJsonPrimitive() || !stored.isJsonPrimitive()
                        || !value.getAsString().equals(stored.getAsString())) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A new item of the resource, with the fields the data file's "defaults" give it. */
    private JsonObject newItem(String key) {
        return defaults.containsKey(key) ? defaults.get(key).deepCopy() : new JsonObject();
    }

    /** Whether the item (if it has a start time) starts between the request's startTime and endTime. */
    private static boolean startsWithin(JsonObject item, Map<String, String> params) {
        if (!item.has("startTime") || !item.get("startTime").isJsonPrimitive()) {
            return true;
        }
        try {
            long start = item.get("startTime").getAsLong();
            return start >= Long.parseLong(params.get("startTime").trim()) && start <= Long.parseLong(params.get("endTime").trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The items a read route lists carry its "copy" fields too, where they lack them: the same
     * items read by another host's app under other names (the org's courses, whose courseName the
     * mini website reads as name).
     */
    private static JsonObject withCopies(JsonObject route, JsonObject answer, String listName) {
        JsonElement data = answer.get("data");
        JsonElement list = data != null && data.isJsonObject() ? data.getAsJsonObject().get(listName) : data;
        if (!route.has("copy") || list == null || !list.isJsonArray()) {
            return answer;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("copy").entrySet()) {
                if (!item.has(field.getKey()) && item.has(field.getValue().getAsString())) {
                    item.add(field.getKey(), item.get(field.getValue().getAsString()));
                }
            }
        }
        return answer;
    }

    private JsonObject objectAnswer(String key, String verb, Map<String, String> params) {
        JsonObject object = objects.get(key);
        synchronized (object) {
            if (contains(WRITE_VERBS, verb)) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (!COMMON_PARAMS.contains(p.getKey())) {
                        object.add(p.getKey(), fieldValue(p.getValue()));
                    }
                }
                storageUrls(object, params);
            }
            return envelope(CODE_OK, "", object.deepCopy());
        }
    }

    /**
     * A written "storageId" or "<name>StorageId" that names a kept upload gives the item "url" or
     * "<name>Url", the address that serves the file (the org info's logoStorageId its logoUrl).
     */
    private void storageUrls(JsonObject object, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String key = p.getKey();
            if ((key.endsWith("StorageId") || key.equals("storageId")) && p.getValue().matches("\\d+")
                    && fileUrls.containsKey(Long.parseLong(p.getValue()))) {
                String name = key.substring(0, key.length() - "StorageId".length());
                object.addProperty(name.isEmpty() ? "url" : name + "Url", fileUrls.get(Long.parseLong(p.getValue())));
            }
        }
    }

    private static String routeText(JsonObject route, String name, String otherwise) {
        return route.has(name) ? route.get(name).getAsString() : otherwise;
    }

    private JsonObject listAnswer(LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
        return listAnswer("", items, params);
    }

    private JsonObject listAnswer(String key, LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
        return listAnswer(key, items, params, "list", null);
    }

    private JsonObject listAnswer(String key, LinkedHashMap<Long, JsonObject> items, Map<String, String> params, String listName,
                                  String cursor) {
        return listAnswer(key, items, params, listName, cursor, null);
    }

    /** As listAnswer, with the totals that sums names ({"totalAmount": "amount"}) beside the list. */
    private JsonObject listAnswer(String key, LinkedHashMap<Long, JsonObject> items, Map<String, String> params, String listName,
                                  String cursor, JsonObject sums) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (cursor != null && item.get("id").getAsString().equals(cursor.trim())) {
                matched.clear();
                continue;
            }
            boolean range = params.containsKey("startTime") && params.containsKey("endTime");
            boolean keep = matchesSearch(item, params) && (!range || startsWithin(item, params));
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (range && (p.getKey().equals("startTime") || p.getKey().equals("endTime")) || "-1".equals(p.getValue())) {
                    continue;
                }
                if (!COMMON_PARAMS.contains(p.getKey()) && item.has(p.getKey()) && item.get(p.getKey()).isJsonPrimitive()
                        && !item.get(p.getKey()).getAsString().equals(p.getValue())) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                matched.add(item);
            }
        }
        int total = matched.size();
        int pageSize = intParam(params, "pageSize", 0);
        int pageNum = intParam(params, "pageNum", 1);
        List<JsonObject> page = matched;
        if (pageSize > 0) {
            int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
            page = from >= total ? new ArrayList<JsonObject>() : matched.subList(from, Math.min(total, from + pageSize));
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : page) {
            list.add(item.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add(listName, list);
        data.addProperty("count", total);
        addSums(data, sums, matched);
        JsonObject answer = envelope(CODE_OK, "", arrays.contains(key) || listName.isEmpty() ? list : data);
        JsonObject pageDto = new JsonObject();
        pageDto.addProperty("pageNum", pageNum);
        pageDto.addProperty("curPageCount", page.size());
        pageDto.addProperty("pageSize", pageSize > 0 ? pageSize : total);
        pageDto.addProperty("count", total);
        answer.add("pageDto", pageDto);
        return answer;
    }

    /** Each total that sums names: the sum of its field over the items (a field that is no number counts 0). */
    private static void addSums(JsonObject data, JsonObject sums, List<JsonObject> items) {
        if (sums == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> sum : sums.entrySet()) {
            double total = 0;
            for (JsonObject item : items) {
                String value = text(item, sum.getValue().getAsString());
                if (value.matches("-?\\d+(\\.\\d+)?")) {
                    total += Double.parseDouble(value);
                }
            }
            data.addProperty(sum.getKey(), total);
        }
    }

    /**
     * A new item carries its id under the names the store's items carry their own (a course
     * whose orgCourseId and courseId are its id), unless the request gave it a real one.
     */
    private static void addIdFields(LinkedHashMap<Long, JsonObject> items, JsonObject item, long id) {
        if (items.isEmpty()) {
            return;
        }
        JsonObject sample = items.values().iterator().next();
        long sampleId = sample.get("id").getAsLong();
        for (Map.Entry<String, JsonElement> field : sample.entrySet()) {
            JsonElement value = field.getValue();
            JsonElement given = item.get(field.getKey());
            if (!field.getKey().equals("id") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    && value.getAsLong() == sampleId
                    && (given == null || !given.isJsonPrimitive() || !given.getAsJsonPrimitive().isNumber() || given.getAsLong() <= 0)) {
                item.addProperty(field.getKey(), id);
            }
        }
    }

    /**
     * Whether the item holds the words of the request's search parameters (searchKey, keyword,
     * key, query, ...) in one of its texts (a nested object's too); true when the request searches for nothing.
     */
    private static boolean matchesSearch(JsonObject item, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String name = p.getKey().toLowerCase();
            String words = p.getValue().trim();
            if (words.isEmpty() || COMMON_PARAMS.contains(p.getKey()) || item.has(p.getKey()) || !(name.contains("key") || name.contains("search") || name.contains("query"))) {
                continue;
            }
            if (!holds(item, words)) {
                return false;
            }
        }
        return true;
    }

    /** Whether one of the texts in the element, its nested objects' included, holds the words. */
    private static boolean holds(JsonElement element, String words) {
        if (element.isJsonPrimitive()) {
            return element.getAsString().contains(words);
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (holds(field.getValue(), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The id named by the request: "id", the items' id name ("<noun>Id"), or any "...Id"
     * parameter naming a stored item.
     */
    private static Long findId(LinkedHashMap<Long, JsonObject> items, String idName, Map<String, String> params) {
        List<String> keys = new ArrayList<>();
        keys.add("id");
        keys.add(idName);
        for (String k : params.keySet()) {
            if (k.endsWith("Id") || k.endsWith("_id")) {
                keys.add(k);
            }
        }
        for (String k : keys) {
            String v = params.get(k);
            if (v == null) {
                continue;
            }
            try {
                long id = Long.parseLong(v.trim());
                // A key that the items carry as a field names the item whose field it is the id of
                // (a record's recordId); else (a child's pId) it filters the list.
                if (items.containsKey(id) && (!isField(items, k) || text(items.get(id), k).equals(String.valueOf(id)))) {
                    return id;
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return null;
    }

    /** Whether the stored items carry the key as a field of their own. */
    private static boolean isField(LinkedHashMap<Long, JsonObject> items, String key) {
        for (JsonObject item : items.values()) {
            if (item.has(key)) {
                return true;
            }
        }
        return false;
    }

    private static String verbOf(String name) {
        for (String[] verbs : new String[][]{DELETE_VERBS, WRITE_VERBS, READ_VERBS}) {
            for (String v : verbs) {
                if (name.startsWith(v) && (name.length() == v.length() || Character.isUpperCase(name.charAt(v.length())))) {
                    return v;
                }
            }
        }
        return trailingVerbOf(name);
    }

    /** Verbs that also come after the noun (/address/addressInsert.json, addressDelete.json). */
    private static final String[] TRAILING_VERBS = {"Insert", "Update", "Delete", "Del", "Remove", "Add", "Save",
            "Edit", "Modify", "Create"};

    private static String trailingVerbOf(String name) {
        for (String v : TRAILING_VERBS) {
            if (name.length() > v.length() && name.endsWith(v) && Character.isLowerCase(name.charAt(0))) {
                return v.toLowerCase();
            }
        }
        return "";
    }

    private static String nounOf(String name, String verb) {
        if (!verb.isEmpty() && !name.startsWith(verb)) {
            return name.substring(0, name.length() - verb.length());
        }
        String noun = name.substring(verb.length());
        for (String suffix : NOUN_SUFFIXES) {
            if (noun.length() > suffix.length() && noun.endsWith(suffix)) {
                noun = noun.substring(0, noun.length() - suffix.length());
                break;
            }
        }
        if (noun.isEmpty()) {
            noun = name;
        }
        return Character.toLowerCase(noun.charAt(0)) + noun.substring(1);
    }

    // ---- to-dos, roster, messages and weixin (part crm-message) ----

    private static final String BACKLOGS = "/backlog/backlog";
    private static final String ROSTER = "/roster/studentLessInfo";
    private static final String STUDENT_FORMS = "/roster/student";
    private static final String BLANK_STUDENT_FORM = "/roster/studentForm";
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Paths that need more than the store's generic rules: a to-do is listed in the time group of
     * its end time (0 today, 1 the next 7 days, 2 later, 3 before today) or under its related
     * student, whose name it carries; its detail and status change act on the saved to-do. A
     * student saved through the roster's form is a roster row too, and a student's form is the one
     * saved for him, or the blank form (the data file's object "/roster/studentForm") with his
     * row's name and mobile. A student's account answers the page of its records; a staff member's
     * conversations, a dialog between two users, a sent group message, a weixin fan (and his
     * remark), the latest menu and subscribe reply are answered as their screens read them. Null
     * for other paths.
     */
    private JsonObject crmMessageAnswer(String path, Map<String, String> params) {
        switch (path) {
            case "/backlog/saveBacklog.json":
                return saveBacklog(params);
            case "/backlog/listByGroup.json":
                return backlogPage(params, intParam(params, "groupType", -1), 0);
            case "/backlog/listByStudent.json":
                return backlogPage(params, -1, intParam(params, "studentId", 0));
            case "/backlog/detail.json":
                return backlog(intParam(params, "bid", 0), null);
            case "/backlog/setBacklogStatus.json":
                return backlog(intParam(params, "backlogId", 0), params.get("finish"));
            case "/roster/studentInfo.json":
                return studentForm(intParam(params, "studentId", 0));
            case "/customField/saveStudent.json":
                return saveStudent(params);
            case "/message/dialogList.json":
                return dialog("/message/dialog", params.get("sender"), params.get("receiver"), params.get("lastMsgId"), "msgId");
            case "/roster/financeAccountInfo.json":
                return studentAccount(params);
            case "/message/stuffMsgFilterList.json":
                return staffMessages(params);
            case "/msg/groupSend.json":
                return sendGroupMessage(params);
            case "/wechat/getFansDetail.json":
            case "/wechat/remark.json":
                return fan(params);
            case "/wechat/getMenu.json":
                return latest("/wechat/menu", "menu");
            case "/wechat/getSubscribeReply.json":
                return latest("/wechat/subscribeReply", null);
            case "/wechat/saveKeywordReply.json":
                // A reply with no keywords sends "" for them: the store keeps none, the array the
                // list reads.
                params.replace("keywords", "", "[]");
                return null;
            default:
                return null;
        }
    }

    /**
     * The messages between two users, either one the sender, older than the cursor (by the
     * field order) when one is given.
     */
    private JsonObject dialog(String key, String one, String other, String cursor, String order) {
        JsonArray list = new JsonArray();
        LinkedHashMap<Long, JsonObject> messages = items(key);
        synchronized (messages) {
            for (JsonObject message : messages.values()) {
                String sender = message.get("sender").getAsString();
                String receiver = message.get("receiver").getAsString();
                boolean between = (sender.equals(one) && receiver.equals(other)) || (sender.equals(other) && receiver.equals(one));
                if (between && (cursor == null || message.get(order).getAsLong() < Long.parseLong(cursor))) {
                    list.add(message.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", false);
        return envelope(CODE_OK, "", data);
    }

    /** A student's account (by studentId) with the page of its records that pageNum names. */
    private JsonObject studentAccount(Map<String, String> params) {
        JsonObject account = items("/roster/financeAccount").get((long) intParam(params, "studentId", 0));
        if (account == null) {
            return envelope(CODE_NOT_FOUND, "数据不存在", null);
        }
        JsonObject page = account.deepCopy();
        JsonArray records = new JsonArray();
        int pageSize = Math.max(1, intParam(params, "pageSize", 20));
        int from = (Math.max(1, intParam(params, "pageNum", 1)) - 1) * pageSize;
        JsonArray all = account.getAsJsonArray("records");
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            records.add(all.get(i).deepCopy());
        }
        page.add("records", records);
        return envelope(CODE_OK, "", page);
    }

    /**
     * The conversations of one staff member (userId) in the staff message list, of one kind of
     * customer when receiverType is given (0 consult, 1 clue, 2 student: roles 101 to 103).
     */
    private JsonObject staffMessages(Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject staff : items("/message/stuffMsg").values()) {
            if (sameText(staff, "userId", params.get("userId"))) {
                for (JsonElement message : staff.getAsJsonArray("list")) {
                    int role = message.getAsJsonObject().get("userRole").getAsInt();
                    if (!params.containsKey("receiverType") || role == 101 + intParam(params, "receiverType", 0)) {
                        list.add(message.deepCopy());
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return envelope(CODE_OK, "", data);
    }

    /** A group message sent is listed in the history (/msg/groupList.json) with its receivers. */
    private JsonObject sendGroupMessage(Map<String, String> params) {
        int receivers = 0;
        for (String key : new String[]{"studentIds", "fanIds", "courseIds"}) {
            if (params.containsKey(key) && !params.get(key).isEmpty()) {
                receivers += params.get(key).split(",").length;
            }
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        JsonObject sent = GSON.toJsonTree(now).getAsJsonObject();
        long id = nextId.getAndIncrement();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("msgId", id);
        item.addProperty("receiverSize", receivers);
        item.add("sendTimeStamp", sent);
        item.addProperty("subject", params.containsKey("subject") ? params.get("subject") : "");
        item.addProperty("content", params.containsKey("content") ? params.get("content") : "");
        item.addProperty("url", "");
        LinkedHashMap<Long, JsonObject> history = items("/msg/group");
        synchronized (history) {
            LinkedHashMap<Long, JsonObject> newest = new LinkedHashMap<>();
            newest.put(id, item);
            newest.putAll(history);
            history.clear();
            history.putAll(newest);
        }
        return envelope(CODE_OK, "", success());
    }

    /** A weixin fan of the fans list (by id or openId); a remark given is kept with him. */
    private JsonObject fan(Map<String, String> params) {
        LinkedHashMap<Long, JsonObject> fans = items("/wechat/fan");
        synchronized (fans) {
            for (JsonObject fan : fans.values()) {
                if (sameText(fan, "openId", params.get("openId")) || sameText(fan, "id", params.get("id"))) {
                    if (params.containsKey("remark")) {
                        fan.addProperty("remark", params.get("remark"));
                    }
                    return envelope(CODE_OK, "", fan.deepCopy());
                }
            }
        }
        return envelope(CODE_NOT_FOUND, "数据不存在", null);
    }

    /** What was saved last under the key (its field when one is named), or an empty object. */
    private JsonObject latest(String key, String field) {
        JsonObject last = new JsonObject();
        for (JsonObject item : items(key).values()) {
            last = item;
        }
        JsonElement value = field != null && last.has(field) ? last.get(field) : last;
        return envelope(CODE_OK, "", value.deepCopy());
    }

    private LinkedHashMap<Long, JsonObject> items(String key) {
        return store.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    private JsonObject saveBacklog(Map<String, String> params) {
        JsonObject answer = storeAnswer("/backlog/saveBacklog.json", "saveBacklog", params);
        LinkedHashMap<Long, JsonObject> backlogs = items(BACKLOGS);
        synchronized (backlogs) {
            JsonObject item = backlogs.get(answer.getAsJsonObject("data").get("id").getAsLong());
            if (!item.has("finish")) {
                item.addProperty("finish", 0);
            }
            JsonObject account = currentAccount(params);
            if (!item.has("creator") && account != null) {
                // A new to-do is the signed-in user's: he is its creator.
                JsonObject creator = new JsonObject();
                creator.add("cascadeId", account.get("user_id"));
                creator.add("name", account.get("name"));
                item.add("creator", creator);
                item.addProperty("isCreator", 1);
            }
            if (params.containsKey("studentId")) {
                long studentId = Long.parseLong(params.get("studentId"));
                int type = intParam(params, "type", 1);
                JsonObject student = new JsonObject();
                student.addProperty("studentId", studentId);
                student.addProperty("type", type);
                student.addProperty("name", studentName(type, studentId));
                student.addProperty("avatar", "");
                item.add("relatedStudent", student);
            } else {
                item.remove("studentId");
                item.remove("type");
                item.remove("relatedStudent");
            }
        }
        return answer;
    }

    /** The name of a roster student (type 1) or of a clue (type 0), "" when there is none. */
    private String studentName(int type, long id) {
        for (JsonObject row : items(type == 1 ? ROSTER : "/consulter/list").values()) {
            for (String key : new String[]{"studentId", "consulterId", "id"}) {
                if (row.has(key) && row.get(key).getAsLong() == id && row.has("name")) {
                    return row.get("name").getAsString();
                }
            }
        }
        return "";
    }

    private JsonObject backlogPage(Map<String, String> params, int group, long studentId) {
        List<JsonObject> matched = new ArrayList<>();
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        LinkedHashMap<Long, JsonObject> backlogs = items(BACKLOGS);
        synchronized (backlogs) {
            for (JsonObject item : backlogs.values()) {
                long end = item.has("endTime") ? item.get("endTime").getAsLong() : 0;
                int itemGroup = end < start ? 3 : end < start + DAY ? 0 : end < start + 8 * DAY ? 1 : 2;
                boolean related = item.has("relatedStudent")
                        && item.getAsJsonObject("relatedStudent").get("studentId").getAsLong() == studentId;
                if ((group >= 0 && itemGroup == group) || (studentId > 0 && related)) {
                    matched.add(item.deepCopy());
                }
            }
        }
        matched.sort((a, b) -> Long.compare(a.get("endTime").getAsLong(), b.get("endTime").getAsLong()));
        int pageSize = Math.max(1, intParam(params, "pageSize", 20));
        int pageNum = Math.max(1, intParam(params, "pageNum", 1));
        int from = Math.min(matched.size(), (pageNum - 1) * pageSize);
        int to = Math.min(matched.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject item : matched.subList(from, to)) {
            list.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageSize", pageSize);
        pageInfo.addProperty("currentPage", pageNum);
        pageInfo.addProperty("totalCount", matched.size());
        pageInfo.addProperty("hasMore", to < matched.size());
        pageInfo.addProperty("currentPageCount", to - from);
        JsonObject data = new JsonObject();
        data.add("list", list);
        if (group >= 0) {
            data.addProperty("groupType", group);
        }
        data.add("pageInfo", pageInfo);
        return envelope(CODE_OK, "", data);
    }

    /** The saved to-do, its finish state first set when one is given. */
    private JsonObject backlog(long id, String finish) {
        LinkedHashMap<Long, JsonObject> backlogs = items(BACKLOGS);
        synchronized (backlogs) {
            JsonObject item = backlogs.get(id);
            if (item == null) {
                return envelope(CODE_NOT_FOUND, "数据不存在", null);
            }
            if (finish != null) {
                item.add("finish", fieldValue(finish));
            }
            return envelope(CODE_OK, "", item.deepCopy());
        }
    }

    private JsonObject studentForm(long studentId) {
        JsonObject blank = objects.get(BLANK_STUDENT_FORM);
        if (studentId <= 0) {
            return envelope(CODE_OK, "", blank.deepCopy());
        }
        JsonObject saved = items(STUDENT_FORMS).get(studentId);
        if (saved != null) {
            return envelope(CODE_OK, "", saved.deepCopy());
        }
        for (JsonObject row : items(ROSTER).values()) {
            if (row.get("studentId").getAsLong() == studentId) {
                JsonObject form = blank.deepCopy();
                form.addProperty("studentId", studentId);
                for (JsonElement field : form.getAsJsonArray("fields")) {
                    String key = field.getAsJsonObject().get("key").getAsString();
                    if (row.has(key)) {
                        JsonObject value = new JsonObject();
                        value.add("content", row.get(key));
                        field.getAsJsonObject().add("values", value);
                    }
                }
                return envelope(CODE_OK, "", form);
            }
        }
        return envelope(CODE_NOT_FOUND, "数据不存在", null);
    }

    private JsonObject saveStudent(Map<String, String> params) {
        long id = intParam(params, "studentId", 0);
        if (id <= 0) {
            id = nextId.getAndIncrement();
        }
        JsonObject form = objects.get(BLANK_STUDENT_FORM).deepCopy();
        form.addProperty("id", id);
        form.addProperty("studentId", id);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("studentId", id);
        row.addProperty("avatarUrl", "");
        row.addProperty("stuLessonStatus", 3);
        // A new student is in no class yet; an edit keeps his status and class.
        row.addProperty("courseNumber", 0);
        JsonArray sent = JsonParser.parseString(params.get("fieldValueList")).getAsJsonArray();
        for (JsonElement field : form.getAsJsonArray("fields")) {
            String key = field.getAsJsonObject().get("key").getAsString();
            for (JsonElement value : sent) {
                if (key.equals(value.getAsJsonObject().get("key").getAsString()) && value.getAsJsonObject().has("values")) {
                    JsonElement values = value.getAsJsonObject().get("values");
                    field.getAsJsonObject().add("values", values);
                    if (values.isJsonObject() && values.getAsJsonObject().has("content")) {
                        row.add(key, values.getAsJsonObject().get("content"));
                    } else if (values.isJsonObject() && values.getAsJsonObject().has("id")) {
                        // A choice (sex) is kept as its option's id, which the list's filters pick by.
                        row.add(key, values.getAsJsonObject().get("id"));
                    }
                }
            }
        }
        String name = row.has("name") ? row.get("name").getAsString() : "";
        row.addProperty("initial", name.matches("[A-Za-z].*") ? name.substring(0, 1).toUpperCase() : "#");
        items(STUDENT_FORMS).put(id, form);
        LinkedHashMap<Long, JsonObject> roster = items(ROSTER);
        synchronized (roster) {
            JsonObject old = roster.get(id);
            if (old != null) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    if (!e.getKey().equals("stuLessonStatus") && !e.getKey().equals("courseNumber")) {
                        old.add(e.getKey(), e.getValue());
                    }
                }
            } else {
                roster.put(id, row);
            }
        }
        JsonObject data = success();
        data.addProperty("studentId", id);
        return envelope(CODE_OK, "", data);
    }

    // ---- helpers ----

    private static JsonElement fieldValue(String value) {
        String v = value.trim();
        if ((v.startsWith("{") && v.endsWith("}")) || (v.startsWith("[") && v.endsWith("]"))) {
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException ignored) {
                // plain text
            }
        }
        if (v.matches("-?(0|[1-9]\\d{0,17})")) {
            return new JsonPrimitive(Long.parseLong(v));
        }
        return new JsonPrimitive(value);
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static boolean sameText(JsonObject object, String key, String value) {
        return value != null && object.has(key) && object.get(key).isJsonPrimitive()
                && object.get(key).getAsString().equals(value);
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String k : keys) {
            if (params.get(k) != null) {
                return params.get(k);
            }
        }
        return null;
    }

    private static int intParam(Map<String, String> params, String key, int defaultValue) {
        try {
            return params.containsKey(key) ? Integer.parseInt(params.get(key).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static boolean contains(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
