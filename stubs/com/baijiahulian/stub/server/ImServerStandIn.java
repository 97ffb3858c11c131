/*
 * Stand-in for the IM server (the chat's web socket and its message API), for running the app and
 * its tests on this machine. ImServerStandIn.start(backendUrl) listens on 127.0.0.1 in front of
 * the backend stand-in and returns its own base URL, which the host setting (tianxiao.api.host)
 * names instead of the backend's: a connection that asks for a web socket under /ws is the IM
 * socket, one that asks for another web socket (the live room's) is passed on to the backend,
 * every other request is answered here when it is an IM request and passed on to the backend
 * otherwise (uploads of images and audio among them).
 *
 * A user is known by the account that the request's auth_token signs in (the backend's
 * /app/tx/getAuth.json answers it; without one the answer is 未登录): its IM id is the account's
 * roleId, as the app's IM login uses. /push/getToken.json gives the account a token for the
 * socket (ws://<host>/ws?user_token=...). /message/sendMsg.json keeps the user's message
 * (msgType, senderRole, receiverId, receiverRole, content) under the next message id, answers
 * {msgId, createAt} and tells each socket of the receiver {"type":"biz","action":"msg-notify"};
 * a socket that opens while messages wait for its user is told so too. /message/getMsgList.json
 * answers the messages to the user after lastMsgId, each with its sender's user record, which the
 * backend keeps (/message/getUserInfo.json by userId; the backend-data-im.json entries). The
 * messages start with those of the backend's store (/message/getMsgList.json answers the data
 * files' "/message/msg" entries), and a new one's id follows the highest. A socket's
 * {"type":"ping"} is answered with {"type":"pong"}.
 */
package com.baijiahulian.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.baijiahulian.stub.server.BackendStandIn.CODE_NOT_FOUND;
import static com.baijiahulian.stub.server.BackendStandIn.CODE_OK;
import static com.baijiahulian.stub.server.BackendStandIn.decode;
import static com.baijiahulian.stub.server.BackendStandIn.envelope;
import static com.baijiahulian.stub.server.BackendStandIn.parseForm;
import static com.baijiahulian.stub.server.BackendStandIn.readAll;
import static com.baijiahulian.stub.server.BackendStandIn.send;
import static com.baijiahulian.stub.server.WebSocketFront.close;
import static com.baijiahulian.stub.server.WebSocketFront.frame;
import static com.baijiahulian.stub.server.WebSocketFront.handshake;
import static com.baijiahulian.stub.server.WebSocketFront.readText;

public final class ImServerStandIn {

    private static final String SOCKET_PATH = "/ws";
    private static final int CODE_BAD_MESSAGE = 20005;

    private static final byte[] NOTIFY = "{\"type\":\"biz\",\"action\":\"msg-notify\"}".getBytes(StandardCharsets.UTF_8);

    private static final Map<Integer, ImServerStandIn> RUNNING = new ConcurrentHashMap<>();

    private final String backend;
    private final HttpServer http;
    private final WebSocketFront front;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-server-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, Set<Socket>> sockets = new ConcurrentHashMap<>();
    /** Messages as the sync answers them: {type, user (the sender's record), msg}. */
    private final List<JsonObject> messages = new ArrayList<>();
    private long nextMsgId = 1;

    private ImServerStandIn(String backendUrl) throws IOException {
        backend = backendUrl.replaceAll("/+$", "");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        front = new WebSocketFront(0, SOCKET_PATH, http.getAddress().getPort(), new URL(backend).getPort(), this::socket, threads);
        JsonObject stored = backendData("/message/getMsgList.json", new LinkedHashMap<String, String>());
        for (JsonElement item : stored == null || !stored.has("list") ? new JsonArray() : stored.getAsJsonArray("list")) {
            messages.add(item.getAsJsonObject());
            nextMsgId = Math.max(nextMsgId, msgId(item.getAsJsonObject()) + 1);
        }
    }

    /**
     * Starts the IM server in front of the backend whose base URL is given and returns its own
     * base URL (for tianxiao.api.host), e.g. "http://127.0.0.1:18090".
     */
    public static String start(String backendUrl) throws IOException {
        ImServerStandIn server = new ImServerStandIn(backendUrl);
        int port = server.front.port();
        RUNNING.put(port, server);
        return "http://127.0.0.1:" + port;
    }

    /** Stops the server whose base URL start returned; its sockets close. */
    public static void stop(String baseUrl) {
        ImServerStandIn server = RUNNING.remove(Integer.parseInt(baseUrl.replaceAll(".*:", "").replaceAll("/.*", "")));
        if (server != null) {
            server.front.stop();
            for (Set<Socket> set : server.sockets.values()) {
                for (Socket socket : set) {
                    close(socket);
                }
            }
            server.http.stop(0);
            server.threads.shutdownNow();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (!path.equals("/push/getToken.json") && !path.equals("/message/sendMsg.json")
                && !path.equals("/message/getMsgList.json")) {
            forward(exchange, body);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        JsonObject answer;
        try {
            answer = answer(path, params);
        } catch (RuntimeException e) {
            answer = envelope(CODE_BAD_MESSAGE, String.valueOf(e.getMessage()), null);
        }
        send(exchange, 200, answer.toString());
    }

    private JsonObject answer(String path, Map<String, String> params) throws IOException {
        JsonObject account = backendData("/app/tx/getAuth.json", params);
        if (account == null || !account.has("roleId")) {
            return envelope(CODE_NOT_FOUND, "未登录", null);
        }
        long me = account.get("roleId").getAsLong();
        if (path.equals("/message/sendMsg.json")) {
            return keepMessage(me, params);
        }
        if (path.equals("/push/getToken.json")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, me);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return envelope(CODE_OK, "", data);
        }
        long after = (long) Double.parseDouble(params.getOrDefault("lastMsgId", "0"));
        JsonArray list = new JsonArray();
        synchronized (messages) {
            for (JsonObject item : messages) {
                if (receiver(item) == me && msgId(item) > after) {
                    list.add(item.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return envelope(CODE_OK, "", data);
    }

    /** Keeps a message the user sent and tells the receiver's sockets that a message waits. */
    private JsonObject keepMessage(long sender, Map<String, String> params) throws IOException {
        String content = params.get("content");
        if (content == null || !params.containsKey("msgType") || !params.containsKey("receiverId")) {
            return envelope(CODE_BAD_MESSAGE, "消息不完整", null);
        }
        long receiver = Long.parseLong(params.get("receiverId"));
        int receiverRole = Integer.parseInt(params.getOrDefault("receiverRole", "0"));
        int senderRole = Integer.parseInt(params.getOrDefault("senderRole", "0"));
        JsonObject user = user(sender, senderRole);
        JsonObject message = new JsonObject();
        message.addProperty("msgType", Integer.parseInt(params.get("msgType")));
        message.addProperty("sender", sender);
        message.addProperty("senderRole", senderRole);
        message.add("senderType", user.get("userType"));
        message.addProperty("receiver", receiver);
        message.addProperty("receiverRole", receiverRole);
        message.add("receiverType", user(receiver, receiverRole).get("userType"));
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("content", content);
        JsonObject item = new JsonObject();
        item.add("type", user.get("userType"));
        item.add("user", user);
        item.add("msg", message);
        synchronized (messages) {
            message.addProperty("msgId", nextMsgId++);
            messages.add(item);
        }
        for (Socket socket : sockets.getOrDefault(receiver, new CopyOnWriteArraySet<>())) {
            frame(socket, 1, NOTIFY);
        }
        JsonObject data = new JsonObject();
        data.add("msgId", message.get("msgId"));
        data.add("createAt", message.get("time"));
        return envelope(CODE_OK, "", data);
    }

    private boolean waiting(long user) {
        synchronized (messages) {
            for (JsonObject item : messages) {
                if (receiver(item) == user) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long receiver(JsonObject item) {
        return item.getAsJsonObject("msg").get("receiver").getAsLong();
    }

    private static long msgId(JsonObject item) {
        return (long) item.getAsJsonObject("msg").get("msgId").getAsDouble();
    }

    /** The IM user's record as the backend keeps it, or one with only its id and role. */
    private JsonObject user(long userId, int userRole) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("userId", String.valueOf(userId));
        query.put("userRole", String.valueOf(userRole));
        JsonObject user = backendData("/message/getUserInfo.json", query);
        if (user == null || !user.has("userId")) {
            user = new JsonObject();
            user.addProperty("userId", userId);
            user.addProperty("userRole", userRole);
            user.addProperty("userType", 0);
        }
        return user;
    }

    /** The data of the backend's answer to path with the request's parameters, null on an error. */
    private JsonObject backendData(String path, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + path + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement data = answer.get("data");
            return answer.get("code").getAsInt() == CODE_OK && data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (IOException e) {
            return null;
        } finally {
            connection.disconnect();
        }
    }

    /** Passes a request the IM server does not answer on to the backend, and its answer back. */
    private void forward(HttpExchange exchange, byte[] body) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + exchange.getRequestURI().getRawPath()
                + (query == null ? "" : "?" + query)).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            connection.setRequestProperty("Content-Type", type);
        }
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        if (connection.getContentType() != null) {
            exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        connection.disconnect();
    }

    // ---- the front: web sockets here, other connections to the HTTP side ----

    /** A socket of the user its token names; one with an unknown token is refused. */
    private void socket(Socket client, String target, String key) throws IOException {
        String token = "";
        int q = target.indexOf("user_token=");
        if (q >= 0) {
            token = target.substring(q + "user_token=".length()).replaceAll("&.*", "");
        }
        Long user = tokens.get(decode(token));
        OutputStream out = client.getOutputStream();
        if (user == null) {
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        handshake(client, key);
        Set<Socket> own = sockets.computeIfAbsent(user, k -> new CopyOnWriteArraySet<>());
        own.add(client);
        if (waiting(user)) {
            frame(client, 1, NOTIFY);
        }
        try {
            String text;
            while ((text = readText(client)) != null) {
                if (text.contains("\"ping\"")) {
                    frame(client, 1, "{\"type\":\"pong\"}".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            own.remove(client);
        }
    }
}
