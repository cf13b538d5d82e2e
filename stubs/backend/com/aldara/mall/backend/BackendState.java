// Part of the backend stand-in used by tests: the server's in-memory state.
package com.aldara.mall.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BackendState {
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    private final JsonObject catalogue;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokenMobiles = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenExpiries = new ConcurrentHashMap<>();
    private final List<String[]> installs = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> captcha = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();
    private volatile CountDownLatch downloadHold = new CountDownLatch(0);
    final String baseUrl;

    BackendState(String baseUrl) {
        this.baseUrl = baseUrl;
        try (Reader in = new InputStreamReader(BackendState.class.getResourceAsStream("/com/aldara/mall/backend/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json not on the class path", e);
        }
    }

    /** This server's own copy of catalogue.json; tests may edit it. */
    public JsonObject catalogue() {
        return catalogue;
    }

    public JsonObject user(String mobile) {
        return users.computeIfAbsent(mobile, m -> {
            JsonObject user = new JsonObject();
            user.addProperty("userid", String.valueOf(10000 + users.size()));
            user.addProperty("mobile", m);
            return user;
        });
    }

    /** Whether the mobile is a user already ({@link #user} makes one). */
    public boolean hasUser(String mobile) {
        return mobile != null && users.containsKey(mobile);
    }

    public String issueToken(String mobile) {
        user(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenMobiles.put(token, mobile);
        tokenExpiries.put(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return token;
    }

    public void expireToken(String token) {
        tokenExpiries.computeIfPresent(token, (t, e) -> 0L);
    }

    /** The mobile a token belongs to, or null when the server did not issue it or it has expired. */
    public String mobileOf(String token) {
        Long expiry = token == null ? null : tokenExpiries.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? tokenMobiles.get(token) : null;
    }

    /** Installs recorded by base/appInsertVersion, each {device, version}. */
    public List<String[]> installs() {
        return installs;
    }

    public void setIconWindow(String begin, String end) {
        for (JsonElement icon : catalogue.getAsJsonArray("app_icons")) {
            icon.getAsJsonObject().addProperty("begin_date", begin);
            icon.getAsJsonObject().addProperty("end_date", end);
        }
    }

    /** Lease orders by their order action id; each names the user's mobile and holds its detail parts. */
    public Map<String, JsonObject> orders() {
        return orders;
    }

    /**
     * The payment service's notice, as a run plays it, for the trade of this number (a lease order's
     * action id, an old order's order_no, a buy-out's "TS" and order id, a recharge number): paid,
     * the order or buy-out is marked paid or the recharge credited, once; failed, a lease order or
     * buy-out is marked fail_pay.
     */
    public synchronized void payNotice(String number, boolean paid) {
        if (!OrderRoutes.payNotice(this, number, paid)) WalletRoutes.payNotice(this, number, paid);
    }

    /** Open slider-captcha puzzles: the row (y) told to the app, mapped to the column (x) it must reach. */
    public Map<Integer, Integer> captcha() {
        return captcha;
    }

    /** Downloads started from now on wait after their headers until {@link #releaseDownloads} (a test cancels one midway). */
    public void holdDownloads() {
        downloadHold = new CountDownLatch(1);
    }

    public void releaseDownloads() {
        downloadHold.countDown();
    }

    void awaitDownloads() {
        try {
            downloadHold.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The state one area of routes keeps (its own class), made on first use. */
    public <T> T area(Class<T> type, java.util.function.Supplier<T> make) {
        return type.cast(areas.computeIfAbsent(type, t -> make.get()));
    }
}
