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
 * Other paths are served from a small in-memory store keyed by the path's
 * resource (the directory plus the file name without its verb, so /consult/getConsultList.json
 * and /consult/delConsult.json share "/consult/consult"): add/save/create/update/edit/set... store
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
 * with its object.
 */
package com.baijiahulian.stub.server;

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
    private final AtomicLong nextId = new AtomicLong(1000);
    /** Codes sent and not used yet, by mobile. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** QR logins by qrid: "" while waiting, then the mobile of the account that confirmed it. */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();

    private BackendStandIn(int port) throws IOException {
        loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts a server on the port (0 = any free port) and returns its base URL, e.g.
     * "http://127.0.0.1:18080".
     */
    public static String start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(port);
        int actual = backend.server.getAddress().getPort();
        RUNNING.put(actual, backend);
        return "http://127.0.0.1:" + actual;
    }

    /**
     * Stops the server started on that port (as in the base URL start returned).
     */
    public static void stop(int port) {
        BackendStandIn backend = RUNNING.remove(port);
        if (backend != null) {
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
                accounts.add(e.getAsJsonObject());
            }
        }
        if (data.has("store")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("store").entrySet()) {
                LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(entry.getKey(), k -> new LinkedHashMap<>());
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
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
        if (data.has("objects")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("objects").entrySet()) {
                objects.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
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

    private static byte[] readAll(InputStream in) throws IOException {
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
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonObject answer = answer(path, params);
            send(exchange, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(envelope(500, String.valueOf(e.getMessage()), null)));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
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

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Keeps the text fields of a multipart body; a file part is kept as its file name.
     */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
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
            } else {
                value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            params.put(name.group(1), value);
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
        if (objects.containsKey(path)) {
            return envelope(CODE_OK, "", objects.get(path).deepCopy());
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
        return storeAnswer(path, name, params);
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
        LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        synchronized (items) {
            Long id = findId(items, noun, params);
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
                JsonObject item = id == null ? new JsonObject() : items.get(id);
                if (id == null) {
                    id = nextId.getAndIncrement();
                    item.addProperty("id", id);
                    item.addProperty(noun + "Id", id);
                    items.put(id, item);
                }
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (!COMMON_PARAMS.contains(p.getKey()) && !p.getKey().equals("id")) {
                        item.add(p.getKey(), fieldValue(p.getValue()));
                    }
                }
                JsonObject data = item.deepCopy();
                data.addProperty("success", true);
                return envelope(CODE_OK, "", data);
            }
            if (id != null) {
                return envelope(CODE_OK, "", items.get(id).deepCopy());
            }
            return listAnswer(key, items, params);
        }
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
            }
            return envelope(CODE_OK, "", object.deepCopy());
        }
    }

    private JsonObject listAnswer(String key, LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : items.values()) {
            boolean keep = true;
            for (Map.Entry<String, String> p : params.entrySet()) {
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
        data.add("list", list);
        data.addProperty("count", total);
        JsonObject answer = envelope(CODE_OK, "", arrays.contains(key) ? list : data);
        JsonObject pageDto = new JsonObject();
        pageDto.addProperty("pageNum", pageNum);
        pageDto.addProperty("curPageCount", page.size());
        pageDto.addProperty("pageSize", pageSize > 0 ? pageSize : total);
        pageDto.addProperty("count", total);
        answer.add("pageDto", pageDto);
        return answer;
    }

    /**
     * The id named by the request: "id", "<noun>Id", or any "...Id" parameter naming a stored
     * item.
     */
    private static Long findId(LinkedHashMap<Long, JsonObject> items, String noun, Map<String, String> params) {
        List<String> keys = new ArrayList<>();
        keys.add("id");
        keys.add(noun + "Id");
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
                if (items.containsKey(id)) {
                    return id;
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return null;
    }

    private static String verbOf(String name) {
        for (String[] verbs : new String[][]{DELETE_VERBS, WRITE_VERBS, READ_VERBS}) {
            for (String v : verbs) {
                if (name.startsWith(v) && (name.length() == v.length() || Character.isUpperCase(name.charAt(v.length())))) {
                    return v;
                }
            }
        }
        return "";
    }

    private static String nounOf(String name, String verb) {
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

    private static JsonObject envelope(int code, String msg, JsonElement data) {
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
