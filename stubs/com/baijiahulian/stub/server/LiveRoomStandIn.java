/*
 * Stand-in for the live-room server (the live lessons' API and their web socket), for running the
 * app and its tests on this machine. It is started by BackendStandIn and shares its port: it
 * listens on the port that BackendStandIn.start returns, hands every connection whose first request
 * asks for a web socket under /welive/ to the room's socket, and passes every other connection on,
 * byte for byte, to the backend's HTTP server. So the host setting (tianxiao.api.host) points both
 * the app's HTTP requests and its web sockets here.
 *
 * HTTP (answered for BackendStandIn, in its envelope): the signed-in account's room
 * (/room/create.json, detail, update by field 1 name, 2 logo, 4 description); its lessons
 * (/lesson/listLessons.json by lessonListType 0 the account's own, 1 other teachers', -1 a name
 * search, paged after lastId; create, detail, share, update by field 1 name, 2 logo, 3 hidden,
 * 4 description, 5 password, 8 start time; end, delete); a lesson's messages (/message/send.json,
 * latest, get and history (after an id), recall, getRecallIndexList, getCCUrl, the
 * address of the lesson's socket), blackboard images (/blackboard/list.json, save), audience
 * (/audience/getAudienceByLessonId.json, getAudienceCount, transToClue, transToStudent,
 * updateStudentStatus), the invite card (/invite/inviteInfo.json) and the teacher's presence
 * (/event/report.json). A student's page sends to the discussion (areaType 1) by its listener's
 * openId, unless the listener is muted (status 1). What is posted is kept in BackendStandIn's store under /welive/...; the
 * data file's "store" entries under those keys are what it starts with.
 *
 * Web socket (ws://<host>/welive/socket?lessonId=N): a socket joins its lesson's channel and is
 * told the lesson's audience count ({"content":{"msgType":3,"studentCount":n}}). Each message
 * sent to the lesson over HTTP is announced to the channel as {"content":{"lessonId","id",
 * "areaType","msgType"}}, a recall as {"content":{"areaType","msgType":4,"content":"[{\"id\":n}]"}};
 * a socket's {"type":"ping"} is answered with {"type":"pong"}, and any other JSON object a socket
 * sends is relayed to the other sockets of its channel.
 */
package com.baijiahulian.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import static com.baijiahulian.stub.server.WebSocketFront.frame;
import static com.baijiahulian.stub.server.WebSocketFront.handshake;
import static com.baijiahulian.stub.server.WebSocketFront.readText;

final class LiveRoomStandIn {

    private static final String PAGE_BASE = "https://m.example.com/welive";
    private static final String SOCKET_PATH = "/welive/socket";

    private static final String ROOMS = "/welive/room";
    private static final String LESSONS = "/welive/lesson";
    private static final String MESSAGES = "/welive/message";
    private static final String BLACKBOARDS = "/welive/blackboard";
    private static final String AUDIENCE = "/welive/audience";

    /** Paths only the live lessons use. */
    private static final Set<String> OWN_PATHS = new HashSet<>(Arrays.asList(
            "/room/create.json", "/room/detail.json", "/room/update.json", "/lesson/create.json",
            "/lesson/share.json", "/lesson/update.json", "/lesson/end.json", "/invite/inviteInfo.json",
            "/message/getCCUrl.json", "/message/latest.json", "/message/get.json", "/message/recall.json",
            "/message/getRecallIndexList.json", "/blackboard/list.json", "/blackboard/save.json",
            "/audience/getAudienceByLessonId.json", "/audience/getAudienceCount.json", "/audience/transToClue.json",
            "/audience/transToStudent.json", "/audience/updateStudentStatus.json", "/event/report.json"));

    private final Map<String, LinkedHashMap<Long, JsonObject>> store;
    private final AtomicLong nextId;
    private final WebSocketFront front;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "live-room-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<Long, Set<Socket>> channels = new ConcurrentHashMap<>();

    LiveRoomStandIn(int port, int backendPort, Map<String, LinkedHashMap<Long, JsonObject>> store, AtomicLong nextId)
            throws IOException {
        this.store = store;
        this.nextId = nextId;
        front = new WebSocketFront(port, SOCKET_PATH, backendPort, backendPort, this::webSocket, threads);
    }

    int port() {
        return front.port();
    }

    void stop() {
        front.stop();
        threads.shutdownNow();
    }

    // ---- HTTP ----

    /**
     * The answer to a live-lesson request, or null when the request is not one (the lesson and
     * message paths that other screens share are told apart by their parameters).
     */
    JsonObject answer(String path, Map<String, String> params, JsonObject account) {
        boolean live = OWN_PATHS.contains(path)
                || path.equals("/lesson/listLessons.json") && params.containsKey("lessonListType")
                || (path.equals("/lesson/detail.json") || path.equals("/lesson/delete.json")) && params.containsKey("id")
                || (path.equals("/message/send.json") || path.equals("/message/history.json")) && params.containsKey("lessonId");
        if (!live) {
            return null;
        }
        synchronized (this) {
            if (account == null && !(path.equals("/message/send.json") && listener(params) != null)) {
                return envelope(BackendStandIn.CODE_NOT_FOUND, "未登录", null);
            }
            if (path.startsWith("/room/")) {
                return room(path, params, account);
            }
            if (path.startsWith("/lesson/") || path.startsWith("/invite/")) {
                return lesson(path, params, account);
            }
            if (path.startsWith("/message/")) {
                return message(path, params, account);
            }
            if (path.startsWith("/blackboard/")) {
                return blackboard(path, params);
            }
            if (path.startsWith("/audience/")) {
                return audience(path, params);
            }
            JsonObject lesson = items(LESSONS).get(longParam(params, "lessonId"));
            if (lesson == null) {
                return envelope(BackendStandIn.CODE_NOT_FOUND, "课程不存在", null);
            }
            lesson.addProperty("teacherOnline", "0".equals(params.get("eventType")) ? 1 : 0);
            return ok(success());
        }
    }

    private JsonObject room(String path, Map<String, String> params, JsonObject account) {
        JsonObject room = null;
        for (JsonObject r : items(ROOMS).values()) {
            if (r.get("owner").getAsString().equals(account.get("user_number").getAsString())) {
                room = r;
            }
        }
        if (room == null) {
            long id = nextId.getAndIncrement();
            room = new JsonObject();
            room.addProperty("id", id);
            room.add("owner", account.get("user_number"));
            room.addProperty("name", account.get("shortName").getAsString() + "的直播间");
            room.addProperty("description", "");
            room.addProperty("avatar", "");
            items(ROOMS).put(id, room);
        }
        if (path.equals("/room/update.json")) {
            String field = String.valueOf(params.get("field"));
            String key = field.equals("1") ? "name" : field.equals("2") ? "avatar" : field.equals("4") ? "description" : null;
            if (key == null) {
                return envelope(BackendStandIn.CODE_NOT_FOUND, "不能修改的字段", null);
            }
            room.addProperty(key, params.get("value"));
            return ok(success());
        }
        JsonObject view = room.deepCopy();
        long id = room.get("id").getAsLong();
        view.addProperty("roomId", id);
        view.addProperty("roomUrl", PAGE_BASE + "/room/" + id);
        view.addProperty("qrcodeUrl", PAGE_BASE + "/room/" + id + "/qrcode.png");
        view.addProperty("welcomeUrl", PAGE_BASE + "/welcome");
        view.addProperty("bingPageUrl", PAGE_BASE + "/room/" + id + "/bind");
        return ok(view);
    }

    private JsonObject lesson(String path, Map<String, String> params, JsonObject account) {
        String me = account.get("user_number").getAsString();
        if (path.equals("/lesson/listLessons.json")) {
            String type = params.get("lessonListType");
            String key = params.get("key");
            List<JsonObject> matched = new ArrayList<>();
            for (JsonObject lesson : items(LESSONS).values()) {
                boolean mine = lesson.get("creator").getAsString().equals(me);
                boolean keep = lesson.get("roomId").getAsString().equals(params.get("roomId"))
                        && (type.equals("0") ? mine : type.equals("1") ? !mine
                        : key != null && lesson.get("name").getAsString().contains(key));
                if (keep) {
                    matched.add(0, lessonView(lesson, me));
                }
            }
            return ok(pageAfter(matched, longParam(params, "lastId"), (int) longParam(params, "pageSize")));
        }
        if (path.equals("/lesson/create.json")) {
            if (isEmpty(params.get("name")) || isEmpty(params.get("startTime"))) {
                return envelope(BackendStandIn.CODE_NOT_FOUND, "课程名称和开始时间不能为空", null);
            }
            long id = nextId.getAndIncrement();
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", id);
            lesson.addProperty("roomId", longParam(params, "roomId"));
            lesson.addProperty("creator", me);
            lesson.add("teacherName", account.get("name"));
            lesson.addProperty("name", params.get("name"));
            lesson.addProperty("description", params.getOrDefault("description", ""));
            lesson.addProperty("avatar", params.getOrDefault("url", ""));
            lesson.addProperty("storageId", longParam(params, "storageId"));
            lesson.addProperty("startTime", longParam(params, "startTime"));
            lesson.addProperty("password", params.getOrDefault("password", ""));
            lesson.addProperty("status", 0);
            lesson.addProperty("hidden", 0);
            items(LESSONS).put(id, lesson);
            return ok(lessonView(lesson, me));
        }
        JsonObject lesson = items(LESSONS).get(longParam(params, params.containsKey("id") ? "id" : "lessonId"));
        if (lesson == null) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "课程不存在", null);
        }
        switch (path) {
            case "/lesson/detail.json":
                return ok(lessonView(lesson, me));
            case "/lesson/share.json": {
                JsonObject share = new JsonObject();
                share.add("title", lesson.get("name"));
                share.add("content", lesson.get("description"));
                share.add("imageUrl", lesson.get("avatar"));
                share.addProperty("shareUrl", PAGE_BASE + "/lesson/" + lesson.get("id").getAsLong());
                return ok(share);
            }
            case "/invite/inviteInfo.json": {
                JsonObject card = new JsonObject();
                card.addProperty("cardStatus", lesson.has("inviteCard") ? 0 : 2);
                if (lesson.has("inviteCard")) {
                    card.add("cardInfo", lesson.get("inviteCard"));
                }
                return ok(card);
            }
            case "/lesson/end.json":
                lesson.addProperty("status", 1);
                return ok(success());
            case "/lesson/delete.json":
                items(LESSONS).remove(lesson.get("id").getAsLong());
                return ok(success());
            default: {
                String[] keys = {null, "name", "avatar", "hidden", "description", "password", null, null, "startTime"};
                int field = (int) longParam(params, "field");
                if (field <= 0 || field >= keys.length || keys[field] == null || !params.containsKey("value")) {
                    return envelope(BackendStandIn.CODE_NOT_FOUND, "不能修改的字段", null);
                }
                String value = params.get("value");
                if (field == 3 || field == 8) {
                    lesson.addProperty(keys[field], Long.parseLong(value));
                } else {
                    lesson.addProperty(keys[field], value);
                }
                return ok(success());
            }
        }
    }

    private JsonObject lessonView(JsonObject lesson, String me) {
        JsonObject view = lesson.deepCopy();
        long id = lesson.get("id").getAsLong();
        view.addProperty("ownType", lesson.get("creator").getAsString().equals(me) ? 0 : 1);
        view.addProperty("studentCount", audienceOf(id).size());
        view.addProperty("detailUrl", PAGE_BASE + "/lesson/" + id);
        view.addProperty("liveUrl", PAGE_BASE + "/lesson/" + id + "/live");
        return view;
    }

    private JsonObject message(String path, Map<String, String> params, JsonObject account) {
        long lessonId = longParam(params, "lessonId");
        if (!items(LESSONS).containsKey(lessonId)) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "课程不存在", null);
        }
        String area = params.getOrDefault("areaType", "0");
        List<JsonObject> inArea = new ArrayList<>();
        for (JsonObject m : items(MESSAGES).values()) {
            if (m.get("lessonId").getAsLong() == lessonId && m.get("areaType").getAsString().equals(area)) {
                inArea.add(m);
            }
        }
        switch (path) {
            case "/message/getCCUrl.json": {
                JsonObject url = new JsonObject();
                url.addProperty("ccUrl", "ws://127.0.0.1:" + port() + SOCKET_PATH + "?lessonId=" + lessonId);
                return ok(url);
            }
            case "/message/send.json":
                return send(lessonId, area, params, account);
            case "/message/recall.json": {
                for (JsonObject m : inArea) {
                    if (m.get("id").getAsLong() == longParam(params, "id")) {
                        m.addProperty("recalled", 1);
                        JsonArray ids = new JsonArray();
                        JsonObject id = new JsonObject();
                        id.add("id", m.get("id"));
                        ids.add(id);
                        JsonObject notice = new JsonObject();
                        notice.addProperty("areaType", Integer.parseInt(area));
                        notice.addProperty("msgType", 4);
                        notice.addProperty("content", ids.toString());
                        tell(lessonId, notice);
                        return ok(success());
                    }
                }
                return envelope(BackendStandIn.CODE_NOT_FOUND, "消息不存在", null);
            }
            case "/message/getRecallIndexList.json": {
                JsonArray ids = new JsonArray();
                for (JsonObject m : inArea) {
                    if (m.has("recalled")) {
                        ids.add(m.get("id"));
                    }
                }
                JsonObject list = new JsonObject();
                list.add("list", ids);
                return ok(list);
            }
            default: {
                // latest: the last count; get and history (a lesson played back from its start,
                // id 0): the first count after id.
                long id = longParam(params, "id");
                int count = (int) longParam(params, "count");
                boolean latest = path.equals("/message/latest.json");
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject m : inArea) {
                    if (!m.has("recalled") && (latest || m.get("id").getAsLong() > id)) {
                        shown.add(messageView(m));
                    }
                }
                if (latest) {
                    shown = shown.subList(Math.max(0, shown.size() - count), shown.size());
                } else {
                    shown = shown.subList(0, Math.min(count, shown.size()));
                }
                JsonArray list = new JsonArray();
                shown.forEach(list::add);
                return ok(list);
            }
        }
    }

    /** The lesson's listener that the request names by openId (a student's page sends so). */
    private JsonObject listener(Map<String, String> params) {
        for (JsonObject a : audienceOf(longParam(params, "lessonId"))) {
            if (a.get("openId").getAsString().equals(params.get("openId"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject send(long lessonId, String area, Map<String, String> params, JsonObject account) {
        int type = (int) longParam(params, "msgType");
        String body = params.get(type == 0 ? "content" : "file");
        if (isEmpty(body)) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "消息内容不能为空", null);
        }
        JsonObject student = account == null ? listener(params) : null;
        if (student != null && student.get("status").getAsInt() == 1) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "你已被禁言", null);
        }
        long id = nextId.getAndIncrement();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("uniqueId", UUID.randomUUID().toString());
        m.addProperty("lessonId", lessonId);
        m.addProperty("areaType", Integer.parseInt(area));
        m.addProperty("msgType", type);
        m.add("nickname", student != null ? student.get("name") : account.get("name"));
        m.add("avatar", student != null ? student.get("icon") : account.get("avatar"));
        if (student != null) {
            m.add("openId", student.get("openId"));
        }
        m.addProperty("createTime", System.currentTimeMillis());
        if (type == 0) {
            m.addProperty("content", body);
        } else {
            m.add("file", JsonParser.parseString(body));
        }
        items(MESSAGES).put(id, m);
        JsonObject notice = new JsonObject();
        notice.addProperty("lessonId", lessonId);
        notice.addProperty("id", id);
        notice.add("areaType", m.get("areaType"));
        notice.addProperty("msgType", type);
        tell(lessonId, notice);
        return ok(messageView(m));
    }

    /** A message as the app reads it, with its sender's speaking state when a student sent it. */
    private JsonObject messageView(JsonObject m) {
        JsonObject view = m.deepCopy();
        if (m.has("openId")) {
            for (JsonObject a : audienceOf(m.get("lessonId").getAsLong())) {
                if (a.get("openId").equals(m.get("openId"))) {
                    view.add("studentStatus", a.get("status"));
                }
            }
        }
        return view;
    }

    private JsonObject blackboard(String path, Map<String, String> params) {
        long lessonId = longParam(params, "lessonId");
        if (!items(LESSONS).containsKey(lessonId)) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "课程不存在", null);
        }
        JsonObject board = null;
        for (JsonObject b : items(BLACKBOARDS).values()) {
            if (b.get("lessonId").getAsLong() == lessonId) {
                board = b;
            }
        }
        if (path.equals("/blackboard/save.json")) {
            JsonElement images = JsonParser.parseString(params.getOrDefault("blackboardDtos", "[]"));
            if (!images.isJsonArray()) {
                return envelope(BackendStandIn.CODE_NOT_FOUND, "黑板图片格式不对", null);
            }
            if (board == null) {
                long id = nextId.getAndIncrement();
                board = new JsonObject();
                board.addProperty("id", id);
                board.addProperty("lessonId", lessonId);
                items(BLACKBOARDS).put(id, board);
            }
            board.add("images", images);
            return ok(success());
        }
        return ok(board == null ? new JsonArray() : board.getAsJsonArray("images").deepCopy());
    }

    private JsonObject audience(String path, Map<String, String> params) {
        if (path.equals("/audience/transToClue.json") || path.equals("/audience/transToStudent.json")) {
            boolean found = false;
            for (JsonObject a : items(AUDIENCE).values()) {
                if (a.get("openId").getAsString().equals(params.get("openId"))) {
                    a.addProperty("type", path.equals("/audience/transToClue.json") ? 2 : 3);
                    found = true;
                }
            }
            return found ? ok(success()) : envelope(BackendStandIn.CODE_NOT_FOUND, "听众不存在", null);
        }
        long lessonId = longParam(params, "lessonId");
        if (!items(LESSONS).containsKey(lessonId)) {
            return envelope(BackendStandIn.CODE_NOT_FOUND, "课程不存在", null);
        }
        List<JsonObject> audience = audienceOf(lessonId);
        if (path.equals("/audience/updateStudentStatus.json")) {
            String openId = params.get("openId");
            for (JsonObject a : audience) {
                if (openId == null || a.get("openId").getAsString().equals(openId)) {
                    a.addProperty("status", longParam(params, "status"));
                }
            }
            return ok(success());
        }
        if (path.equals("/audience/getAudienceCount.json")) {
            int withMobile = 0;
            for (JsonObject a : audience) {
                withMobile += isEmpty(a.has("mobile") ? a.get("mobile").getAsString() : "") ? 0 : 1;
            }
            JsonObject count = new JsonObject();
            count.addProperty("totalCount", audience.size());
            count.addProperty("hasMobileCount", withMobile);
            return ok(count);
        }
        // type 0: all; 1: those with a mobile number.
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject a : audience) {
            if (!"1".equals(params.get("type")) || a.has("mobile") && !a.get("mobile").getAsString().isEmpty()) {
                matched.add(a.deepCopy());
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", pageAfter(matched, longParam(params, "lastId"), (int) longParam(params, "pageSize")));
        return ok(page);
    }

    private List<JsonObject> audienceOf(long lessonId) {
        List<JsonObject> audience = new ArrayList<>();
        for (JsonObject a : items(AUDIENCE).values()) {
            if (a.get("lessonId").getAsLong() == lessonId) {
                audience.add(a);
            }
        }
        return audience;
    }

    // ---- web socket ----

    private void webSocket(Socket client, String target, String key) throws IOException {
        handshake(client, key);
        long lessonId = -1;
        int q = target.indexOf("lessonId=");
        if (q >= 0) {
            lessonId = Long.parseLong(target.substring(q + "lessonId=".length()).replaceAll("[^0-9].*", ""));
        }
        Set<Socket> channel = channels.computeIfAbsent(lessonId, k -> new CopyOnWriteArraySet<>());
        channel.add(client);
        try {
            JsonObject count = new JsonObject();
            count.addProperty("msgType", 3);
            synchronized (this) {
                count.addProperty("studentCount", audienceOf(lessonId).size());
            }
            tell(lessonId, count);
            String text;
            while ((text = readText(client)) != null) {
                JsonElement json;
                try {
                    json = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    continue;
                }
                if (!json.isJsonObject()) {
                    continue;
                }
                if ("ping".equals(json.getAsJsonObject().has("type") ? json.getAsJsonObject().get("type").getAsString() : null)) {
                    frame(client, 1, "{\"type\":\"pong\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    for (Socket other : channel) {
                        if (other != client) {
                            frame(other, 1, text.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } finally {
            channel.remove(client);
        }
    }

    /** Sends {"content": content} to every socket of the lesson's channel. */
    private void tell(long lessonId, JsonObject content) {
        JsonObject message = new JsonObject();
        message.add("content", content);
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        for (Socket socket : channels.getOrDefault(lessonId, new HashSet<>())) {
            frame(socket, 1, bytes);
        }
    }

    // ---- helpers ----

    private LinkedHashMap<Long, JsonObject> items(String key) {
        return store.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /** The items after the one whose id is lastId (all for a lastId that names none), a page long. */
    private static JsonArray pageAfter(List<JsonObject> items, long lastId, int pageSize) {
        int from = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get("id").getAsLong() == lastId) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && (pageSize <= 0 || i < from + pageSize); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static long longParam(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(BackendStandIn.CODE_OK, "", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        return BackendStandIn.envelope(code, msg, data);
    }
}
