// Part of the stand-in for the app's server (see StubServer): a minimal HTTP/1.1 server on a plain socket.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A very small HTTP/1.1 server on a plain ServerSocket (one request per connection,
 * "Connection: close").
 *
 * Why not com.sun.net.httpserver: the app concatenates some query values without encoding them
 * (timestamps with a space, country names, '|' ...). The JDK client sends those bytes as they are;
 * com.sun.net.httpserver then cuts the target at the first space (dropping the rest of the query)
 * or answers 400 for characters java.net.URI rejects. This reader takes everything between the
 * method and the trailing " HTTP/x.y" as the target, so such requests still arrive whole.
 */
final class MiniHttp {

    static final class Request {
        String method;
        String target;          // raw request target, e.g. /index.php/api/x?a=b c
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body = "";
    }

    static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Handler {
        Response handle(Request r);
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver-conn");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean running = true;

    MiniHttp(int port, Handler handler) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(() -> {
            while (running) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s, handler));
                } catch (IOException e) {
                    if (!running) return;
                }
            }
        }, "stubserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private static void serve(Socket s, Handler handler) {
        try (Socket sock = s) {
            // A read that waits more than 60 seconds fails, and the connection is then closed with
            // no reply at all.
            sock.setSoTimeout(60_000);
            InputStream in = sock.getInputStream();
            Request r = read(in);
            Response resp;
            if (r == null) {
                resp = new Response(400, "{\"status\":\"error\",\"message\":\"bad request\"}");
            } else {
                try {
                    resp = handler.handle(r);
                } catch (RuntimeException e) {
                    resp = new Response(500, Json.write(Map.of("status", "error", "message", String.valueOf(e))));
                }
            }
            byte[] body = resp.body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + resp.status + " " + reason(resp.status) + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = sock.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (r == null || !"HEAD".equals(r.method)) out.write(body);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 503: return "Service Unavailable";
            default: return code >= 500 ? "Server Error" : "Status";
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    private static Request read(InputStream in) throws IOException {
        // Unlike standard HTTP/1.1, a request without a Host header is not refused with 400.
        // Expect: 100-continue gets no interim 100 reply; the body is read straight away.
        String first = line(in);
        if (first == null || first.trim().isEmpty()) return null;
        first = first.trim();
        int sp = first.indexOf(' ');
        if (sp < 0) return null;
        Request r = new Request();
        // Methods are upper-cased, so get is served as GET, although HTTP methods are
        // case-sensitive.
        r.method = first.substring(0, sp).toUpperCase();
        String rest = first.substring(sp + 1);
        int proto = rest.lastIndexOf(" HTTP/");
        r.target = (proto >= 0 ? rest.substring(0, proto) : rest).trim();
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon > 0) r.headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(r.headers.getOrDefault("Transfer-Encoding", ""))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) break;
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                if (n == 0) {
                    while ((h = line(in)) != null && !h.isEmpty()) { /* trailers */ }
                    break;
                }
                b.write(in.readNBytes(n));
                line(in);
            }
            body = b.toByteArray();
        } else {
            int len = 0;
            try {
                // A Content-Length that is not a number counts as 0 and the body is left unread,
                // where HTTP asks for a 400 reply.
                len = Integer.parseInt(r.headers.getOrDefault("Content-Length", "0").trim());
            } catch (NumberFormatException ignored) {
            }
            body = in.readNBytes(Math.max(0, len));
        }
        r.body = new String(body, StandardCharsets.UTF_8);
        return r;
    }
}
