package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end (a server that cannot be had here): one small HTTP server on
 * 127.0.0.1 (JDK HttpServer), data in memory, loaded from seed files under stubs/data/.
 *
 * <p>The endpoints are grouped by screen area in {@code stubs/<Area>Routes.java}, each with
 * <pre>
 *     public static void register(ApiServer server) {
 *         final JsonArray users = server.seed("account/users.json").getAsJsonArray(); // per-server state
 *         server.route("user/obtain", req -&gt; { ...; return ApiServer.json(reply); });
 *     }
 * </pre>
 * Every server started calls each {@code register} once, so each server starts from the
 * seed data. Paths are those {@code ApiUrls} builds, relative to its root and without a leading
 * "/" (e.g. "yxy/schedule"); a route ending in "/" serves every path under it (e.g. "media/").
 * Requests may be GET or POST: {@link Request#params} holds the query string and a form body,
 * URL-decoded once (values that the app encoded before sending stay encoded once more);
 * {@link Request#body} is the raw body (JSON posts). Seed files live under stubs/data/&lt;area&gt;/.
 * {@link #state} is shared by all areas' routes of one server (e.g. "userId" = the logged-in
 * user, set by the login route). Tests start a server on a free port through the test helper
 * {@code stubs.ApiTestHelper}, which also points ApiUrls at it.
 */
public class ApiServer {
    private static final Gson GSON = new Gson();

    /** One request as a route sees it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<String, String>();
        public String body = "";
        public byte[] rawBody = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<String, String>();

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String defaultValue) {
            String value = params.get(key);
            return value == null ? defaultValue : value;
        }

        public int intParam(String key, int defaultValue) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }

        /** The body parsed as JSON (for postJson requests). */
        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    /** A reply: status, content type and bytes. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Response(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static Response json(Object value) {
        String text = value instanceof String ? (String) value
                : value instanceof JsonElement ? value.toString() : GSON.toJson(value);
        return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response file(File file, String contentType) throws IOException {
        if (!file.isFile()) {
            return status(404, "no file " + file.getName());
        }
        return new Response(200, contentType, Files.readAllBytes(file.toPath()));
    }

    /** The seed data folder: system property stubs.data, else stubs/data under the working directory. */
    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private HttpServer server;

    /** Reads a seed file under stubs/data as JSON. */
    public JsonElement seed(String relativePath) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir(), relativePath).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, route);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public ApiServer start(int port) throws IOException {
        AccountRoutes.register(this);
        YxyRoutes.register(this);
        WorktabRoutes.register(this);
        StartRoutes.register(this);
        ShareRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The root that ApiUrls is pointed at, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String best = null;
        if (route == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            for (String key : exchange.getRequestHeaders().keySet()) {
                request.headers.put(key.toLowerCase(), exchange.getRequestHeaders().getFirst(key));
            }
            request.rawBody = readAll(exchange.getRequestBody());
            request.body = new String(request.rawBody, StandardCharsets.UTF_8);
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.body, request.params);
            }
            Route route = find(request.path);
            response = route == null ? status(404, "no route " + request.path) : route.handle(request);
        } catch (Exception e) {
            response = status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.bytes.length == 0 ? -1 : response.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
