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
 * query... answer one item (when an id names one) or the list, paged by pageNum and pageSize;
 * a search word (key, keyword, keyWord or searchKey) keeps the items one of whose texts holds it,
 * and startTime with endTime keep the items that start within them; a value of -1 means any. A time in the data file may be
 * written as "today 09:00" or "today+2 14:30" (days from the day the stand-in starts).
 * Two kinds of writes post a whole list or a time of day rather than an item, and are kept by
 * small methods of their own: common lesson times (/course/addOrEditOrgTimeSpan.json with its
 * timeSpanList, /course/deleteOrgTimeSpan.json with ids) and a course's lessons
 * (/lesson/addCourseLessons.json: a day, "HH:mm" times and an optional repeat; /lesson/edit.json;
 * /lesson/batchUpdateLessons.json: the lessonIds' typeCode 11 deletes them, 21 and 22 add and
 * remove the students of targetStr, 23 and 24 set its teacher or room, 25 its "HH:mm:ss,HH:mm:ss"
 * times, 31 its text as their name);
 * signing students in changes the status of the students of a lesson (/signIn/studentSign.json,
 * /signIn/studentBatchSign.json) or of a course (/signIn/courseSignSave.json); the sign-in search
 * (/signIn/searchCourse*.json) answers the courses whose name, and those whose students' names,
 * hold its searchName (three of each, with whether there are more, when it searches both); sending
 * a course's schedule (/courseSms/send.json) counts one more send for each of its userIds who has
 * a mobile, and answers those ids as its success.
 * A path listed under the data file's "links" adds to a resource one item for each id of a posted
 * list (a course's teachers, rooms or students): {"store": resource, "ids": the list parameter,
 * "from": the resource the ids name, "id": the id field, "with": the parameter kept on each item}.
 * The store starts with the "store" entries of backend-data.json (the work page's app entries
 * among them). A path listed under the data file's "objects" (a summary, not a list) is answered
 * with its object. A path listed under "aliases" is answered as the path it names (so that
 * /classroom/save.json and /classroom/getOrgClassRoomsList.json, whose names the rules above
 * read as two resources, share one). A path listed under "bareLists" is answered with the list
 * itself as its data, not an object holding it. An item added to a resource named under "defaults" first
 * gets the fields given there (what the server sets on a new item, such as its status).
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

    private static final String[] SEARCH_PARAMS = {"key", "keyword", "keyWord", "searchKey"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<Integer, BackendStandIn> RUNNING = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, LinkedHashMap<Long, JsonObject>> store = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> objects = new ConcurrentHashMap<>();
    private final Map<String, String> aliases = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> defaults = new ConcurrentHashMap<>();
    private final Set<String> bareLists = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();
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
                    resolveTimes(item);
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
        if (data.has("aliases")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("aliases").entrySet()) {
                aliases.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if (data.has("links")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("links").entrySet()) {
                links.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        if (data.has("bareLists")) {
            for (JsonElement e : data.getAsJsonArray("bareLists")) {
                bareLists.add(e.getAsString());
            }
        }
        if (data.has("defaults")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("defaults").entrySet()) {
                defaults.put(entry.getKey(), entry.getValue().getAsJsonObject());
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
            JsonObject answer = shaped(path, answer(path, params));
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

    /** The answer in the shape the data file gives the path: a bare list is the data itself. */
    private JsonObject shaped(String path, JsonObject answer) {
        if (bareLists.contains(path) && answer.has("data") && answer.get("data").isJsonObject()
                && answer.getAsJsonObject("data").has("list")) {
            answer.add("data", answer.getAsJsonObject("data").get("list"));
        }
        return answer;
    }

    private JsonObject answer(String path, Map<String, String> params) {
        if (aliases.containsKey(path)) {
            path = aliases.get(path);
        }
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
                || path.equals("/signIn/courseSignSave.json")) {
            return signAnswer(path, params);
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
        return storeAnswer(path, name, params);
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
        for (JsonObject course : store.getOrDefault("/course/list", new LinkedHashMap<>()).values()) {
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
                JsonObject course = store.getOrDefault("/course/list", new LinkedHashMap<>()).get(courseId);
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
                    named(lesson, "teacherId", "teacherName", "/orgTeacher/teacher", "name", named);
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
        }
        named(lesson, "teacherId", "teacherName", "/orgTeacher/teacher", "name", params);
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
     * Gives the named students of the lesson (lessonId with studentId or studentIds) or of the
     * course (courseId with signStatus {"studentId": status}) their sign status, and counts the
     * present (status 1) and the signed ones (status 0 is not signed).
     */
    private JsonObject signAnswer(String path, Map<String, String> params) {
        Map<String, Integer> statuses = new LinkedHashMap<>();
        JsonObject holder;
        if (path.endsWith("courseSignSave.json")) {
            holder = store.getOrDefault("/signIn/courseSign", new LinkedHashMap<>()).get(Long.parseLong(params.getOrDefault("courseId", "0").trim()));
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(params.getOrDefault("signStatus", "{}")).getAsJsonObject().entrySet()) {
                statuses.put(e.getKey(), e.getValue().getAsInt());
            }
        } else {
            holder = store.getOrDefault("/lesson/lesson", new LinkedHashMap<>()).get(Long.parseLong(params.getOrDefault("lessonId", "0").trim()));
            String ids = params.containsKey("studentIds") ? params.get("studentIds") : params.get("studentId");
            for (String id : String.valueOf(ids).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                statuses.put(id, intParam(params, "status", 1));
            }
        }
        if (holder == null || !holder.has("students")) {
            return envelope(CODE_NOT_FOUND, "数据不存在", null);
        }
        synchronized (holder) {
            int signed = 0;
            int present = 0;
            for (JsonElement e : holder.getAsJsonArray("students")) {
                JsonObject student = e.getAsJsonObject();
                Integer status = statuses.get(student.get("studentId").getAsString());
                if (status != null) {
                    student.addProperty("signStatus", status);
                }
                int now = student.has("signStatus") ? student.get("signStatus").getAsInt() : 0;
                signed += now != 0 ? 1 : 0;
                present += now == 1 ? 1 : 0;
            }
            if (holder.has("courseInfo")) {
                JsonObject info = holder.getAsJsonObject("courseInfo");
                info.addProperty("signCount", info.get("signCount").getAsInt() + intParam(params, "lessonCount", 1));
            } else {
                holder.addProperty("signCount", present);
                holder.addProperty("totalSignCount", signed);
                holder.addProperty("signStatus", signed > 0 ? 1 : 0);
                holder.addProperty("signStatusStr", signed > 0 ? "已签到" : "未签到");
            }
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
                JsonObject item = id == null ? newItem(key) : items.get(id);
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

    /** A new item of the resource, with the fields the data file's "defaults" give it. */
    private JsonObject newItem(String key) {
        return defaults.containsKey(key) ? defaults.get(key).deepCopy() : new JsonObject();
    }

    private JsonObject listAnswer(LinkedHashMap<Long, JsonObject> items, Map<String, String> params) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : items.values()) {
            boolean keep = true;
            boolean range = params.containsKey("startTime") && params.containsKey("endTime");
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
            if (keep && matchesSearch(item, params) && (!range || startsWithin(item, params))) {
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

    /** Whether one of the item's texts holds the request's search word (if it has one). */
    private static boolean matchesSearch(JsonObject item, Map<String, String> params) {
        String word = first(params, SEARCH_PARAMS);
        if (word == null || word.trim().isEmpty()) {
            return true;
        }
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            if (field.getValue().isJsonPrimitive() && field.getValue().getAsString().contains(word.trim())) {
                return true;
            }
        }
        return false;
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
