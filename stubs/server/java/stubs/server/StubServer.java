/*
 * Stand-in for the music service's servers (REST API, OAuth sign-in, the older XML data service,
 * images, audio and config files), which can't be had. It serves the small catalog in
 * stubs/server/data/catalog.json from this machine; see stubs/server/README.md.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 for every service of the app. Start it with {@link #start(int)}
 * (0 picks a free port) and point the app's server-environment setting at the URL it returns.
 */
public final class StubServer {

    private static StubServer running;

    private final HttpServer http;
    private final String baseUrl;
    final Store store;
    private final Napi napi;
    private final Eremedy eremedy;
    private final Recognition recognition;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        napi = new Napi(store);
        eremedy = new Eremedy(store);
        recognition = new Recognition(store);
        http.createContext("/", this::handle);
        // The calls are answered in turn (handle), so the in-memory data needs no further locking; each answer is written
        // on a thread of its own, so a client that stops reading one (a player that has buffered enough) holds up no other.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts the one server of this JVM on the port (0: a free one); returns its base URL. */
    public static synchronized String start(int port) {
        if (running != null) {
            return running.baseUrl;
        }
        try {
            running = new StubServer(port, new Store(readCatalog()));
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
        return running.baseUrl;
    }

    /** Stops the server; the writes of its run are dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The base URL of the running server, or null when none runs. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println("stub music server at " + start(port));
    }

    /**
     * catalog.json: the file the stubs.server.catalog property names, else the class path's
     * /catalog.json (stubs/server/data is a test resource folder), else stubs/server/data/catalog.json
     * above the working directory.
     */
    static String readCatalog() throws IOException {
        String property = System.getProperty("stubs.server.catalog");
        if (property != null) {
            return Files.readString(Paths.get(property));
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/catalog.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data/catalog.json");
            if (Files.exists(candidate)) {
                return Files.readString(candidate);
            }
        }
        throw new IOException("stubs/server/data/catalog.json not found");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call;
        try {
            call = new Call(exchange, baseUrl);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        Reply reply;
        synchronized (this) {
            try {
                reply = route(call);
            } catch (Eremedy.NotAuthorized e) {
                reply = Eremedy.error("NOT_AUTHORIZED", e.getMessage());
            } catch (Store.BadRequest e) {
                reply = call.xml ? Eremedy.error(e.getMessage()) : Napi.error(400, "BadRequest", e.getMessage());
            } catch (Store.NotFound e) {
                reply = call.xml ? Eremedy.error(e.getMessage()) : Napi.error(404, "NotFound", e.getMessage());
            } catch (RuntimeException e) {
                reply = call.xml ? Eremedy.error(e.toString()) : Napi.error(500, "ServerError", e.toString());
            }
        }
        send(exchange, reply.status, reply.contentType, reply.body, reply.headers);
    }

    private Reply route(Call call) {
        String path = call.path;
        if (path.startsWith("/oauth/")) {
            return napi.oauth(call);
        }
        if (path.startsWith("/imageserver/") || path.startsWith("/images/")) {
            return image(call);
        }
        if (path.startsWith("/audio/")) {
            return audio(call);
        }
        if (path.startsWith("/giphy/gifs/")) {
            return giphy(call);
        }
        if (path.startsWith("/mobile/config/")) {
            return napi.config(call);
        }
        if (path.startsWith("/notification/event/user/")) {
            return napi.playbackEvent(call);
        }
        if (path.equals("/webservices/xml")) {
            return recognition.handle(call);
        }
        if (path.startsWith("/rest/organizations/")) {
            return video(call);
        }
        if (call.xml) {
            return eremedy.handle(call);
        }
        return napi.handle(call);
    }

    /** Any image path: a solid PNG of the size the path names (e.g. 500x500), coloured by its id. */
    private Reply image(Call call) {
        int width = 200;
        int height = 200;
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("(\\d{1,4})x(\\d{1,4})").matcher(call.path);
        if (size.find()) {
            width = Integer.parseInt(size.group(1));
            height = Integer.parseInt(size.group(2));
        }
        String key = call.path.replaceAll("/images/.*$", "");
        return new Reply(200, "image/png", Media.png(width, height, Media.colourFor(key)));
    }

    /**
     * The Giphy stand-in: /giphy/gifs/trending and /giphy/gifs/search?q= (name holds q), paged by offset and limit;
     * each GIF's still and animated images are this server's images of its size.
     */
    private Reply giphy(Call call) {
        String id = call.segment(2);
        List<Map<String, Object>> all;
        if (!id.isEmpty() && !"search".equals(id) && !"trending".equals(id)) {
            // /giphy/gifs/{id}: that one GIF
            Map<String, Object> gif = Store.find(store.gifs, id);
            if (gif == null) {
                throw new Store.NotFound("no gif " + id);
            }
            all = List.of(gif);
        } else {
            all = "search".equals(id) ? store.search(store.gifs, call.param("q")) : new java.util.ArrayList<>(store.gifs.values());
        }
        List<Object> data = new java.util.ArrayList<>();
        for (Map<String, Object> gif : Store.page(all, call.intParam("offset", 0), call.intParam("limit", 25))) {
            data.add(Napi.gif(call.baseUrl, gif));
        }
        return Napi.ok(Json.obj("data", data, "pagination", Json.obj("total_count", all.size())));
    }

    /** /audio/{trackId}.wav: the track's tone for its length. */
    private Reply audio(Call call) {
        String id = call.segment(1).replaceAll("\\.[a-z0-9]+$", "");
        Map<String, Object> track = Store.find(store.tracks, id);
        if (track == null) {
            throw new Store.NotFound("no track " + id);
        }
        Object tone = track.get("tone");
        double frequency = tone instanceof Number ? ((Number) tone).doubleValue() : 440;
        return new Reply(200, "audio/wav", Media.wav(frequency, Store.num(track, "seconds")));
    }

    /**
     * The video host's encodings of a media item (GET /rest/organizations/{org}/media/{mediaId}/encodings.JSON): the
     * data file's video post whose contentId is the media, with its video's address on this server (/videos/{id}.mp4,
     * which nothing here serves: the host has no video player). The request is signed as the host's API wants
     * (HMAC-SHA256 of "method|host|path|sorted parameters") with the data file's videoAccount: another organization,
     * access key or signature gives 403, a media that no video post has 404.
     */
    private Reply video(Call call) {
        Map<String, Object> account = Store.map(store.catalog, "videoAccount");
        Map<String, String> signed = new java.util.TreeMap<>();
        call.params.forEach((name, values) -> signed.put(name, values.get(0)));
        String signature = signed.remove("signature");
        StringBuilder data = new StringBuilder(call.method.toLowerCase(Locale.US) + "|"
                + String.valueOf(call.header("Host")).replaceFirst(":\\d+$", "") + "|" + call.path.toLowerCase(Locale.US) + "|");
        signed.forEach((name, value) -> data.append(name).append('=').append(value).append('&'));
        data.setLength(data.length() - 1);
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(Store.str(account, "secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
            if (!call.segment(2).equals(Store.str(account, "organization"))
                    || !Store.str(account, "accessKey").equals(signed.get("access_key")) || !expected.equals(signature)) {
                return Napi.error(403, "Forbidden", "not signed by the video account");
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String mediaId = call.segment(4);
        for (Map<String, Object> post : store.posts.values()) {
            if ("VIDEO_POST".equals(Store.str(post, "postType")) && mediaId.equals(Store.str(post, "contentId"))) {
                return Napi.ok(Json.obj("media_id", mediaId, "title", Store.str(post, "name"), "encodings", List.of(
                        Json.obj("primary_use", call.param("primary_use"), "url", baseUrl + "/videos/" + mediaId + ".mp4"))));
            }
        }
        throw new Store.NotFound("no media " + mediaId);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body,
                             Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean noBody = body.length == 0 || "HEAD".equals(exchange.getRequestMethod()) || status == 204;
        if ("HEAD".equals(exchange.getRequestMethod()) && body.length > 0) {
            // a HEAD answer names the length that a GET's body would have
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One answer: status, type, body and any extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request, read in full: method, path, query and form values, headers and body. */
    static final class Call {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** Names of the multipart parts that carried a file, with their sizes. */
        final Map<String, Integer> files = new LinkedHashMap<>();
        final String body;
        final String contentType;
        final boolean xml;
        final String baseUrl;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, String baseUrl) throws IOException {
            this.exchange = exchange;
            this.baseUrl = baseUrl;
            method = exchange.getRequestMethod().toUpperCase(Locale.US);
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            String decoded = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            // The service prefixes that ServerEnvironment adds to its one local base (/eremedy,
            // /auth, /metadata, /library, /account) and a leading NAPI version (/v1, /v2.2, ...)
            // are ignored; /v3 keeps its own routes.
            String stripped = decoded.replaceFirst("^/(eremedy|auth|metadata|library|account|mediavine)(?=/)", "")
                    .replaceFirst("^/v(1|2)(\\.\\d+)?(?=/)", "").replaceFirst("^/v3\\.\\d+(?=/)", "/v3")
                    .replaceFirst("^/v3(?=/oauth/)", "");
            path = stripped.length() > 1 && stripped.endsWith("/") ? stripped.substring(0, stripped.length() - 1) : stripped;
            segments = path.substring(1).split("/");
            xml = path.endsWith(".xml") || path.startsWith("/data/methods/") || path.startsWith("/v3/useraccounts/")
                    || path.startsWith("/v3/vivo/") || path.startsWith("/users/");
            readParams(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString(StandardCharsets.UTF_8);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type.toLowerCase(Locale.US);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                readParams(body);
            } else if (contentType.startsWith("multipart/form-data")) {
                readMultipart();
            }
        }

        private void readParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** Text parts of a multipart body become values like query values. */
        private void readMultipart() {
            int at = contentType.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type")
                    .substring(at + 9).replace("\"", "").split(";")[0].trim();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), part.length() - split - 4);
                    continue;
                }
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
            }
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Store.BadRequest(name + " is not a number: " + value);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String segment(int index) {
            return index < segments.length ? segments[index] : "";
        }

        /** The JSON body as an object; bad JSON is bad input. */
        Map<String, Object> json() {
            if (body.isBlank()) {
                return new LinkedHashMap<>();
            }
            try {
                return Json.parseObject(body);
            } catch (IllegalArgumentException e) {
                throw new Store.BadRequest(e.getMessage());
            }
        }
    }
}
