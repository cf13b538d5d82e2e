// Part of the backend stand-in used by tests: accounts: log-in, SMS codes, registration, passwords, user info, log-out.
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Account fields kept on {@link BackendState#user}: userid, mobile, login_password (as the app
 * sends it, EncodeUtil-encoded), alipay_open_id; buys is read for the log-in reply.
 */
public final class UserRoutes {

    /** The accounts area's state. Tests read the SMS codes here and play Alipay's and Zhima's sides. */
    public static final class Accounts {
        /** The last SMS code sent to each mobile, until a log-in or password reset uses it. */
        public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        /** Alipay's side: auth codes its SDK handed out, each for an Alipay account (open id). */
        public final Map<String, String> alipayAuthCodes = new ConcurrentHashMap<>();
        /** Zhima's side: orders its credit entrance finished, each {alipay open id, mobile}. */
        public final Map<String, String[]> zhimaOrders = new ConcurrentHashMap<>();
        /** Alipay accounts bound, through the Zhima entrance, to a user's mobile. */
        final Map<String, String> alipayUsers = new ConcurrentHashMap<>();
    }

    public static Accounts accounts(BackendState state) {
        return state.area(Accounts.class, Accounts::new);
    }

    static void register(Map<String, Handler> routes) {
        routes.put("login", UserRoutes::login);
        routes.put("base/sendMessage", UserRoutes::sendMessage);
        routes.put("base/checkRand", UserRoutes::checkRand);
        routes.put("base/registerOrLogin", UserRoutes::registerOrLogin);
        routes.put("base/loginFlagQuery", UserRoutes::loginFlagQuery);
        routes.put("resetpwd", UserRoutes::resetPassword);
        routes.put("updateuserpassword", UserRoutes::updatePassword);
        routes.put("userinfobyid", UserRoutes::userInfo);
        routes.put("loginOff", UserRoutes::logout);
        routes.put("/mobile/getAuthToken.do", UserRoutes::alipayAuthToken);
    }

    private static JsonObject login(Request request, BackendState state) {
        String mobile = request.get("mobile"), password = request.get("password");
        if (!state.hasUser(mobile) || password == null || !password.equals(text(state.user(mobile), "login_password"))) {
            return Handler.fail("E0001", "手机号或密码错误");
        }
        return loggedIn(state, mobile);
    }

    /** A captcha the request carries (forgot-password sends none) must match an open puzzle, which it uses up. */
    private static JsonObject sendMessage(Request request, BackendState state) {
        String mobile = request.get("mobile"), x = request.get("x"), y = request.get("y"), check = request.get("check_code");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return Handler.fail("E0002", "手机号码格式不正确");
        if (x != null || y != null || check != null) {
            boolean passed;
            try {
                Integer target = state.captcha().remove(Integer.parseInt(y));
                passed = "1".equals(check) && target != null && Math.abs(target - Integer.parseInt(x)) <= CaptchaRoutes.TOLERANCE;
            } catch (RuntimeException badNumber) {
                passed = false;
            }
            if (!passed) return Handler.fail("E0003", "图形验证码校验失败");
        }
        accounts(state).smsCodes.put(mobile, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        return done("验证码已发送");
    }

    /** Checks the logged-in user's code without using it up: the request that follows sends it again. */
    private static JsonObject checkRand(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String code = accounts(state).smsCodes.get(request.mobile);
        return code != null && code.equals(request.get("rand")) ? done("验证成功") : Handler.fail("E0004", "验证码错误");
    }

    /** By SMS code (a new mobile becomes a user), by a bound Alipay account, or by a finished Zhima order. */
    private static JsonObject registerOrLogin(Request request, BackendState state) {
        Accounts accounts = accounts(state);
        String mobile = request.get("mobile"), openId = request.get("openId"), orderNo = request.get("orderNo");
        if (orderNo != null) {
            String[] order = accounts.zhimaOrders.remove(orderNo);
            if (order == null) return Handler.fail("E0005", "授权订单不存在");
            mobile = request.mobile != null ? request.mobile : order[1];
            accounts.alipayUsers.put(order[0], mobile);
            state.user(mobile).addProperty("alipay_open_id", order[0]);
        } else if (openId != null) {
            mobile = accounts.alipayUsers.get(openId);
            if (mobile == null) return Handler.fail("E0006", "支付宝账号未绑定");
        } else if (!useCode(accounts, mobile, request.get("rand"))) {
            return Handler.fail("E0004", "验证码错误");
        }
        return loggedIn(state, mobile);
    }

    private static JsonObject loginFlagQuery(Request request, BackendState state) {
        JsonObject data = new JsonObject();
        data.addProperty("vipinfo", String.valueOf(state.hasUser(request.get("mobile"))));
        return Handler.ok(data);
    }

    private static JsonObject resetPassword(Request request, BackendState state) {
        String mobile = request.get("mobile");
        if (!state.hasUser(mobile)) return Handler.fail("E0007", "该手机号未注册");
        if (!useCode(accounts(state), mobile, request.get("rand"))) return Handler.fail("E0004", "验证码错误");
        state.user(mobile).addProperty("login_password", request.get("login_password"));
        return done("密码重置成功");
    }

    private static JsonObject updatePassword(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject user = state.user(request.mobile);
        if (!text(user, "login_password").equals(request.get("old_password"))) return Handler.fail("E0008", "原登录密码错误");
        user.addProperty("login_password", request.get("new_password"));
        return done("密码修改成功");
    }

    private static JsonObject userInfo(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject data = state.user(request.mobile).deepCopy();
        data.remove("login_password");
        if (!data.has("phone")) data.addProperty("phone", request.mobile);
        return Handler.ok(data);
    }

    private static JsonObject logout(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        state.expireToken(request.get("token"));
        return done("退出登录成功");
    }

    /** Trades an Alipay auth code (once) for its account, and says whether that account is bound; binding goes through Zhima, so both flags follow it. */
    private static JsonObject alipayAuthToken(Request request, BackendState state) {
        String code = request.fields.get("auth_code");
        String openId = code == null ? null : accounts(state).alipayAuthCodes.remove(code);
        if (openId == null) return Handler.fail("E0009", "授权码无效");
        String bound = accounts(state).alipayUsers.containsKey(openId) ? "1" : "0";
        JsonObject reply = Handler.ok();
        reply.addProperty("alipayOpenId", openId);
        reply.addProperty("bind_alipay", bound);
        reply.addProperty("bind_zhima", bound);
        return reply;
    }

    private static JsonObject loggedIn(BackendState state, String mobile) {
        JsonObject user = state.user(mobile), data = new JsonObject();
        data.addProperty("token", state.issueToken(mobile));
        data.addProperty("userid", text(user, "userid"));
        data.addProperty("mobile", mobile);
        data.addProperty("buys", text(user, "buys"));
        return Handler.ok(data);
    }

    private static boolean useCode(Accounts accounts, String mobile, String rand) {
        return mobile != null && rand != null && accounts.smsCodes.remove(mobile, rand);
    }

    private static JsonObject done(String msg) {
        JsonObject reply = Handler.ok();
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
