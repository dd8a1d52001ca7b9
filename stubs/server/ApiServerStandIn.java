// Stand-in for the app's REST server (BaseConstants.API_HOST), which cannot be had here: a small HTTP server on a
// loopback port. Every request gets HTTP 200 and the envelope the app reads,
// {"status":"200","msg":"OK","requestId":"<the request's requestId header>","body":{...}}; the body is the server's
// own data for that path when the data folder has a file for it (the path after /api/v1/, '/' as '_', plus .json),
// else an echo of the request's JSON body and query parameters. Each request is printed and kept. It keeps the devices
// paired with it: POST device/pairing adds one under a key of its own (with its DHC id and password), PUT
// device/depairing removes the one with that key, GET device/pairing/list answers {"list":[...]}.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServerStandIn {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final Path dataFolder;
    private final PrintStream log;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> pairings = new LinkedHashMap<>();
    private int nextPairingKey = 5001;

    public ApiServerStandIn(int port, Path dataFolder, PrintStream log) throws IOException {
        this.dataFolder = dataFolder;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** The base URL to set as the app's API host, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Received request = new Received(exchange.getRequestMethod(), path, query, headers, body);
        received.add(request);
        log.println("[server] " + request);

        byte[] answer;
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("status", "200");
            envelope.put("msg", "OK");
            envelope.put("requestId", headers.getOrDefault("requestid", ""));
            envelope.put("body", bodyFor(request.method, path, query, headers.getOrDefault("content-type", ""), body));
            answer = envelope.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            answer = ("{\"status\":\"500\",\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JSONObject bodyFor(String method, String path, Map<String, String> query, String contentType, String body)
            throws JSONException {
        JSONObject echo = echo(query, contentType, body);
        String name = path.replaceFirst("^/api/v1/", "").replaceFirst("^/", "").replace('/', '_') + ".json";
        Path file = dataFolder == null ? null : dataFolder.resolve(name);
        JSONObject answer = echo;
        if (file != null && Files.isRegularFile(file)) {
            try {
                answer = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new JSONException("cannot read " + file + ": " + e.getMessage());
            }
        } else if (method.equals("GET") && path.equals("/api/v1/device/pairing/list")) {
            answer = new JSONObject().put("list", new org.json.JSONArray(pairings.values()));
        }
        if (method.equals("POST") && path.equals("/api/v1/device/pairing")) {
            if (!answer.has("pairingDevicePk")) {
                String key = String.valueOf(nextPairingKey++);
                answer.put("pairingDevicePk", key).put("dhcDeviceId", "dhc-device-" + key).put("dhcDevicePw", "dhc-pw-" + key);
            }
            JSONObject pairing = new JSONObject(echo.toString());
            for (String field : new String[]{"pairingDevicePk", "dhcDeviceId", "dhcDevicePw"}) pairing.put(field, answer.opt(field));
            pairings.put(pairing.getString("pairingDevicePk"), pairing);
        } else if (method.equals("PUT") && path.equals("/api/v1/device/depairing")) {
            pairings.remove(echo.optString("pairingDevicePk"));
        }
        return answer;
    }

    /** The request's JSON body or form fields and its query parameters. */
    private static JSONObject echo(Map<String, String> query, String contentType, String body) throws JSONException {
        JSONObject echo = new JSONObject();
        if (contentType.startsWith("multipart/")) {
            for (Map.Entry<String, String> field : multipartFields(contentType, body).entrySet()) {
                echo.put(field.getKey(), field.getValue());
            }
        } else if (body.trim().startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                echo.put(key, json.get(key));
            }
        }
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            echo.put(parameter.getKey(), parameter.getValue());
        }
        return echo;
    }

    /** The text fields of a multipart form, and each file field's file name. */
    private static Map<String, String> multipartFields(String contentType, String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) return fields;
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String head = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = fileName.find() ? fileName.group(1) : part.substring(headerEnd + 4).replaceFirst("\r\n$", "");
            fields.put(name.group(1), value);
        }
        return fields;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
