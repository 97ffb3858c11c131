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
 * getOrgCascadeInfo.json) answer from its entry there.
 * Other paths are served from a small in-memory store keyed by the path's
 * resource (the directory plus the file name without its verb, so /consult/getConsultList.json
 * and /consult/delConsult.json share "/consult/consult"): add/save/create/update/edit/set... store
 * or change what is posted, del/delete/remove... drop the item named by its id, and get/list/
 * query... answer one item (when an id names one) or the list, paged by pageNum and pageSize.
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
    private final AtomicLong nextId = new AtomicLong(1000);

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
        if (lower.equals("accountlist")) {
            JsonArray list = new JsonArray();
            for (JsonObject account : accounts) {
                if (sameText(account, "mobile", params.get("mobile"))) {
                    list.add(publicView(account, tokenOf(account)));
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
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, found);
        JsonObject data = publicView(found, token);
        data.addProperty("step", 0);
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

    // ---- store ----

    private JsonObject storeAnswer(String path, String name, Map<String, String> params) {
        String verb = verbOf(name);
        String noun = nounOf(name, verb);
        String dir = path.substring(0, path.lastIndexOf('/'));
        String key = dir + "/" + noun;
        LinkedHashMap<Long, JsonObject> items = store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        synchronized (items) {
            Long id = findId(items, noun, params);
            if (contains(DELETE_VERBS, verb)) {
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
            return listAnswer(items, params);
        }
    }

    private JsonObject listAnswer(LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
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
        JsonObject answer = envelope(CODE_OK, "", data);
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

    // ---- to-dos and the roster (part crm-message) ----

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
     * row's name and mobile. A roster search keeps the rows whose name or mobile holds the key.
     * Null for other paths.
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
            case "/roster/studentLessInfoList.json":
                return params.containsKey("searchKey") ? rosterSearch(params.get("searchKey")) : null;
            case "/roster/list.json":
                return rosterSearch(params.containsKey("keyword") ? params.get("keyword") : "");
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
        JsonArray sent = JsonParser.parseString(params.get("fieldValueList")).getAsJsonArray();
        for (JsonElement field : form.getAsJsonArray("fields")) {
            String key = field.getAsJsonObject().get("key").getAsString();
            for (JsonElement value : sent) {
                if (key.equals(value.getAsJsonObject().get("key").getAsString()) && value.getAsJsonObject().has("values")) {
                    JsonElement values = value.getAsJsonObject().get("values");
                    field.getAsJsonObject().add("values", values);
                    if (values.isJsonObject() && values.getAsJsonObject().has("content")) {
                        row.add(key, values.getAsJsonObject().get("content"));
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
                    if (!e.getKey().equals("stuLessonStatus")) {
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

    private JsonObject rosterSearch(String key) {
        LinkedHashMap<Long, JsonObject> found = new LinkedHashMap<>();
        for (Map.Entry<Long, JsonObject> e : items(ROSTER).entrySet()) {
            JsonObject row = e.getValue();
            if ((row.has("name") && row.get("name").getAsString().contains(key))
                    || (row.has("mobile") && row.get("mobile").getAsString().contains(key))) {
                found.put(e.getKey(), row);
            }
        }
        return listAnswer(found, new LinkedHashMap<String, String>());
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
