/*
 * The front that the socket stand-ins share (LiveRoomStandIn, ImServerStandIn): a server socket on
 * 127.0.0.1 that reads each connection's first request head, hands a request for a web socket
 * under its path to its stand-in, and passes every other connection on, byte for byte, to a port
 * (a plain request to the HTTP server's, another web socket to the sockets'); with the web
 * socket's handshake and its frames read and written.
 */
package com.baijiahulian.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

final class WebSocketFront {

    /** What a stand-in does with a web socket asked for under the front's path. */
    interface Sockets {
        void serve(Socket client, String target, String key) throws IOException;
    }

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket front;
    private final String path;
    private final int httpPort;
    private final int socketPort;
    private final Sockets sockets;
    private final ExecutorService threads;

    WebSocketFront(int port, String path, int httpPort, int socketPort, Sockets sockets, ExecutorService threads)
            throws IOException {
        this.path = path;
        this.httpPort = httpPort;
        this.socketPort = socketPort;
        this.sockets = sockets;
        this.threads = threads;
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(this::accept);
    }

    int port() {
        return front.getLocalPort();
    }

    void stop() {
        close(front);
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the connection's first request head and hands it to the stand-in or passes it on. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int last = 0;
            while ((b = in.read()) != -1) {
                head.write(b);
                last = (last << 8) | b;
                if (last == 0x0d0a0d0a) {
                    break;
                }
            }
            String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
            String key = header(text, "Sec-WebSocket-Key");
            String[] line = text.split("\r\n", 2)[0].split(" ");
            if (key != null && line.length > 1 && line[1].startsWith(path)) {
                sockets.serve(client, line[1], key);
            } else {
                pipe(client, head.toByteArray(), key == null ? httpPort : socketPort);
            }
        } catch (IOException ignored) {
            // the app went away
        } finally {
            close(client);
        }
    }

    private void pipe(Socket client, byte[] head, int port) throws IOException {
        try (Socket side = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            side.getOutputStream().write(head);
            threads.execute(() -> copy(client, side));
            copy(side, client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    /** Accepts the web socket whose Sec-WebSocket-Key is given. */
    static void handshake(Socket client, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** The next text message from the socket (answering pings), or null once it closes. */
    static String readText(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return null;
            }
            long length = b1 & 0x7f;
            if (length == 126) {
                length = (in.read() << 8) | in.read();
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) {
                    length = (length << 8) | in.read();
                }
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0 && !readFully(in, mask)) {
                return null;
            }
            byte[] payload = new byte[(int) length];
            if (!readFully(in, payload)) {
                return null;
            }
            for (int i = 0; (b1 & 0x80) != 0 && i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = b0 & 0x0f;
            if (opcode == 8) {
                frame(client, 8, payload);
                return null;
            } else if (opcode == 9) {
                frame(client, 10, payload);
            } else if (opcode <= 2) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    return new String(message.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        }
    }

    private static boolean readFully(InputStream in, byte[] into) throws IOException {
        int read = 0;
        while (read < into.length) {
            int n = in.read(into, read, into.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }

    static void frame(Socket socket, int opcode, byte[] payload) {
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                    }
                }
                out.write(payload);
                out.flush();
            }
        } catch (IOException ignored) {
            // the socket closed; its reader drops it
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
