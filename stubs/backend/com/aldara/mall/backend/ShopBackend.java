// Part of the backend stand-in used by tests: the HTTP server, request parsing and routing.
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ShopBackend {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    /** A reply holding only this key is sent as that plain text (the picture servlet answers so). */
    static final String PLAIN_TEXT = "plain_text";

    private final HttpServer server;
    private final BackendState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<String> pictures = new CopyOnWriteArrayList<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    private final byte[] png;
    /** The slider captcha's picture: as wide as the columns (x) CaptchaRoutes asks the slider to reach. */
    private final byte[] captchaPng;

    private ShopBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        state = new BackendState(url());
        StartupRoutes.register(routes);
        OrderRoutes.register(routes);
        CaptchaRoutes.register(routes);
        UserRoutes.register(routes);
        ProfileRoutes.register(routes);
        MessageRoutes.register(routes);
        WebRoutes.register(routes);
        RecycleRoutes.register(routes);
        ZhimaRoutes.register(routes);
        WalletRoutes.register(routes);
        StoreRoutes.register(routes);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, 0xE64A19);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", out);
        captchaPng = out.toByteArray();
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "ShopBackend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static ShopBackend start() {
        try {
            return new ShopBackend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public BackendState state() {
        return state;
    }

    /** Every POST received, in order. */
    public List<Request> requests() {
        return requests;
    }

    /** The paths of every picture fetched, in order. */
    public List<String> pictures() {
        return pictures;
    }

    /** Replies to this route wait until {@link #release} (a test orders replies the app awaits at once). */
    public void hold(String route) {
        holds.put(route, new CountDownLatch(1));
    }

    public void release(String route) {
        holds.remove(route).countDown();
    }

    public List<Request> requests(String route) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) if (r.route.equals(route)) found.add(r);
        return found;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod()) && path.matches("/download/.*\\.apk")) {
                download(ex);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                boolean picture = path.startsWith("/img/") || path.matches(".*\\.(png|jpe?g|gif|webp)$");
                if (picture) pictures.add(path);
                send(ex, picture ? 200 : 404, "image/png", !picture ? new byte[0] : path.startsWith("/img/captcha_") ? captchaPng : png);
                return;
            }
            JsonObject reply;
            try {
                reply = dispatch(ex, path);
            } catch (RuntimeException e) {
                reply = Handler.fail("E0500", e.toString());
            }
            boolean plain = reply.has(PLAIN_TEXT);
            String body = plain ? reply.get(PLAIN_TEXT).getAsString() : reply.toString();
            send(ex, 200, plain ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's package, of the catalogue's app_version apk_size, sent once the state lets downloads through. */
    private void download(HttpExchange ex) throws IOException {
        byte[] apk = new byte[state.catalogue().getAsJsonObject("app_version").get("apk_size").getAsInt()];
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length);
        state.awaitDownloads();
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk);
        }
    }

    private JsonObject dispatch(HttpExchange ex, String path) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Long> files = new LinkedHashMap<>();
        parseUrlencoded(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), fields, files);
        } else {
            parseUrlencoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        String raw = fields.remove("content");
        JsonObject content = raw == null || raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        String namespace = text(content, "namespace");
        String kind = text(content, "type");
        String route = kind.isEmpty() ? path : namespace.isEmpty() ? kind : namespace + "/" + kind;
        String token = text(content, "token");
        String mobile = state.mobileOf(token);
        Request request = new Request(route, path, content, fields, files, mobile);
        requests.add(request);
        CountDownLatch hold = holds.get(route);
        try {
            if (hold != null) hold.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!token.isEmpty() && mobile == null) return Handler.fail("E0027", "登录已失效，请重新登录");
        Handler handler = routes.get(route);
        if (handler == null) return Handler.fail("E0404", "no handler for route " + route);
        synchronized (state) {
            return handler.handle(request, state);
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }

    private static void parseUrlencoded(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Long> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = DISPOSITION_NAME.matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                files.put(name.group(1), (long) value.length());
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
