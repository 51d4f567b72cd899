// Part of the stand-in for the app's server (see StubServer): stands in for the S3 object store that
// util.AwsS3Util puts, gets and deletes files in (S3 itself cannot be had here). Objects live in memory,
// addressed by path: http://127.0.0.1:<port>/<bucket>/<key>. Plain JDK.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class S3Store {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /** Makes an object that is not stored from "bucket/key" (null if it makes none), e.g. a quote's PDF. */
    private final Function<String, byte[]> made;
    private final HttpServer http;

    S3Store(Function<String, byte[]> made) throws IOException {
        this.made = made;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
    }

    void put(String path, byte[] body) {
        objects.put(path, body.clone());
    }

    /** A copy of the stored object at "bucket/key", or null. */
    byte[] get(String path) {
        byte[] b = objects.get(path);
        return b == null ? null : b.clone();
    }

    /**
     * No request signature and no bucket is checked, unlike S3. A key that was never stored can
     * still be answered through made.
     */
    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1);
        String method = x.getRequestMethod();
        try (x) {
            if (method.equals("PUT")) {
                byte[] body = x.getRequestBody().readAllBytes();
                objects.put(path, body);
                String type = x.getRequestHeaders().getFirst("Content-Type");
                types.put(path, type == null ? "application/octet-stream" : type);
                x.getResponseHeaders().add("ETag", etag(body));
                x.sendResponseHeaders(200, -1);
            } else if (method.equals("DELETE")) {
                objects.remove(path);
                types.remove(path);
                x.sendResponseHeaders(204, -1);
            } else {
                byte[] body = objects.get(path);
                // Objects stored through put carry no type, so they are answered as
                // application/pdf.
                String type = types.getOrDefault(path, "application/pdf");
                if (body == null && made != null) body = made.apply(path);
                if (body == null) {
                    byte[] err = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>"
                            + "The specified key does not exist.</Message></Error>").getBytes("UTF-8");
                    x.getResponseHeaders().add("Content-Type", "application/xml");
                    x.sendResponseHeaders(404, method.equals("HEAD") ? -1 : err.length);
                    if (!method.equals("HEAD")) x.getResponseBody().write(err);
                    return;
                }
                x.getResponseHeaders().add("Content-Type", type);
                x.getResponseHeaders().add("ETag", etag(body));
                int from = 0;
                String range = x.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    // Only the start of the range is used, and the end is ignored. bytes=-N
                    // returns the whole object, and a start past the end gives an empty 206 where
                    // S3 answers 416.
                    String first = range.substring(6, range.indexOf('-'));
                    from = Math.min(body.length, first.isEmpty() ? 0 : Integer.parseInt(first));
                    x.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                int length = body.length - from;
                if (method.equals("HEAD")) {
                    x.getResponseHeaders().add("Content-Length", String.valueOf(length));
                    x.sendResponseHeaders(200, -1);
                    return;
                }
                x.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
                OutputStream out = x.getResponseBody();
                out.write(body, from, length);
            }
        }
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02x", b));
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
