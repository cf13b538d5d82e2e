// Part of the backend stand-in used by tests: accounts: log-in, SMS codes, registration, passwords, user info, log-out.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
        /** Third-party accounts ("WX:openid", "QQ:openid") bound to a user's mobile. */
        public final Map<String, String> thirdLogins = new ConcurrentHashMap<>();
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
        routes.put("/mobile/codeLogin.do", UserRoutes::codeLogin);
        routes.put("/mobile/retrievePassword.do", UserRoutes::retrievePassword);
        routes.put("/mobile/modifyPassword.do", UserRoutes::modifyPassword);
        routes.put("/mobile/modifyNickname.do", UserRoutes::modifyNickname);
        routes.put("register", UserRoutes::registerWithPassword);
        routes.put("base/thirdlogin", UserRoutes::thirdLogin);
        routes.put("base/addthirdlogin", UserRoutes::bindThirdToMobile);
        routes.put("base/addthirdloginApp", UserRoutes::bindThird);
        routes.put("base/relievethirdlogin", UserRoutes::unbindThird);
        routes.put("base/thirdloginQuery", UserRoutes::thirdLogins);
        routes.put("/bespeak/check", UserRoutes::bespeak);
        routes.put("/bespeak/rank", UserRoutes::bespeakRank);
        routes.put("/bespeak/subprop", UserRoutes::bespeakQualification);
    }

    /** Appointments (预约): mobiles in the order they booked, and each one's name. */
    static final class Bespeaks {
        final java.util.List<String> queue = new java.util.ArrayList<>();
        final Map<String, String> names = new ConcurrentHashMap<>();
    }

    /** Books name + mobile once; a second booking of the same mobile keeps its place. */
    private static JsonObject bespeak(Request request, BackendState state) {
        String mobile = request.get("mobile"), name = request.get("username");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return Handler.fail("E0002", "手机号码格式不正确");
        if (name == null || name.trim().isEmpty()) return Handler.fail("E0002", "姓名不能为空");
        Bespeaks bespeaks = state.area(Bespeaks.class, Bespeaks::new);
        synchronized (bespeaks) {
            if (!bespeaks.queue.contains(mobile)) bespeaks.queue.add(mobile);
        }
        bespeaks.names.put(mobile, name.trim());
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        JsonObject reply = Handler.ok(data);
        reply.addProperty("msg", "预约成功");
        return reply;
    }

    private static JsonObject bespeakRank(Request request, BackendState state) {
        int rank = state.area(Bespeaks.class, Bespeaks::new).queue.indexOf(request.get("mobile")) + 1;
        if (rank == 0) return Handler.fail("E0001", "您还没有预约");
        JsonObject data = new JsonObject();
        data.addProperty("rank", String.valueOf(rank));
        return Handler.ok(data);
    }

    /** The logged-in user qualifies when their own mobile has booked. */
    private static JsonObject bespeakQualification(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        if (!state.area(Bespeaks.class, Bespeaks::new).queue.contains(request.mobile)) return Handler.fail("E0001", "您还没有预约");
        return Handler.fail("S0000", "您已获得预约资格");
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
        String code = "YQ" + request.mobile.substring(request.mobile.length() - 4), link = "https://www.shop.example/app/share.html?code=" + code;
        data.addProperty("SPkey", code);
        data.addProperty("recommendstr", "好友注册时填写推荐码" + code + "，双方各得优惠券");
        data.addProperty("url", link);
        data.addProperty("new_url", link);
        data.addProperty("title", "阿尔达商城");
        data.addProperty("description", "手机租赁，信用免押");
        data.addProperty("img", "https://www.shop.example/app/logo.png");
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

    /** The old apps' SMS-code log-in: an existing user, with the code sent to the mobile (used up). */
    private static JsonObject codeLogin(Request request, BackendState state) {
        String mobile = request.get("username");
        if (!state.hasUser(mobile)) return Handler.fail("E0007", "该手机号未注册");
        if (!useCode(accounts(state), mobile, request.get("code"))) return Handler.fail("E0004", "验证码错误");
        return loggedIn(state, mobile);
    }

    /** The old apps' password retrieval: the new password comes in plain and is kept hashed as log-in sends it. */
    private static JsonObject retrievePassword(Request request, BackendState state) {
        String mobile = request.get("mobile"), password = request.get("password");
        if (!state.hasUser(mobile)) return Handler.fail("E0007", "该手机号未注册");
        if (password == null || password.length() < 6) return Handler.fail("E0010", "密码不能少于6位");
        if (!useCode(accounts(state), mobile, request.get("code"))) return Handler.fail("E0004", "验证码错误");
        state.user(mobile).addProperty("login_password", md5(password));
        return done("密码找回成功");
    }

    private static JsonObject modifyPassword(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        if (!"PASSWORD".equals(request.get("category"))) return Handler.fail("E0011", "修改类型错误");
        JsonObject user = state.user(request.mobile);
        if (!text(user, "login_password").equals(request.get("oldPassword"))) return Handler.fail("E0008", "原登录密码错误");
        user.addProperty("login_password", request.get("newPassword"));
        return done("密码修改成功");
    }

    private static JsonObject modifyNickname(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String nickname = request.get("nickname");
        if (!"NICKNAME".equals(request.get("category")) || nickname == null || nickname.isEmpty()) return Handler.fail("E0011", "修改类型错误");
        state.user(request.mobile).addProperty("nick_name", nickname);
        return done("昵称修改成功");
    }

    /** Registration with code, password (already hashed by the app), nickname, promoter code and avatar. */
    private static JsonObject registerWithPassword(Request request, BackendState state) {
        String mobile = request.get("mobile"), password = request.get("login_password");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return Handler.fail("E0002", "手机号码格式不正确");
        if (state.hasUser(mobile)) return Handler.fail("E0012", "该手机号已注册");
        if (password == null || password.isEmpty()) return Handler.fail("E0010", "密码不能为空");
        if (!useCode(accounts(state), mobile, request.get("rand"))) return Handler.fail("E0004", "验证码错误");
        JsonObject user = state.user(mobile);
        user.addProperty("login_password", password);
        copy(request, user, "nick_name", "promoter_code", "heard_img_url");
        return done("注册成功");
    }

    private static JsonObject thirdLogin(Request request, BackendState state) {
        String mobile = accounts(state).thirdLogins.get(request.get("third_login_type") + ":" + request.get("third_login_account"));
        if (mobile == null) return Handler.fail("E0013", "该账号未绑定手机号");
        return loggedIn(state, mobile);
    }

    /** Binds a third-party account to a mobile: an existing user proves it with the password (bind_type 1), a new one with an SMS code (2) and becomes a user. */
    private static JsonObject bindThirdToMobile(Request request, BackendState state) {
        Accounts accounts = accounts(state);
        String mobile = request.get("mobile"), password = request.get("login_password"), bindType = request.get("bind_type");
        String key = thirdKey(request);
        if (key == null) return Handler.fail("E0014", "第三方账号不能为空");
        if (accounts.thirdLogins.containsKey(key)) return Handler.fail("E0015", "该账号已绑定其他手机号");
        if ("1".equals(bindType)) {
            if (!state.hasUser(mobile) || password == null || !password.equals(text(state.user(mobile), "login_password"))) {
                return Handler.fail("E0001", "手机号或密码错误");
            }
        } else if ("2".equals(bindType)) {
            if (state.hasUser(mobile)) return Handler.fail("E0012", "该手机号已注册");
            if (password == null || !useCode(accounts, mobile, request.get("rand"))) return Handler.fail("E0004", "验证码错误");
            JsonObject user = state.user(mobile);
            user.addProperty("login_password", password);
            copy(request, user, "nick_name", "sex", "address", "heard_img_url");
        } else {
            return Handler.fail("E0016", "绑定方式错误");
        }
        accounts.thirdLogins.put(key, mobile);
        return done("绑定成功");
    }

    /** Binds a third-party account to the logged-in user, one account per type. */
    private static JsonObject bindThird(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        Map<String, String> bound = accounts(state).thirdLogins;
        String key = thirdKey(request);
        if (key == null) return Handler.fail("E0014", "第三方账号不能为空");
        if (bound.containsKey(key) && !request.mobile.equals(bound.get(key))) return Handler.fail("E0015", "该账号已绑定其他手机号");
        bound.entrySet().removeIf(e -> e.getValue().equals(request.mobile) && e.getKey().startsWith(request.get("third_login_type") + ":"));
        bound.put(key, request.mobile);
        return done("绑定成功");
    }

    private static JsonObject unbindThird(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String key = thirdKey(request);
        if (key == null || !accounts(state).thirdLogins.remove(key, request.mobile)) return Handler.fail("E0017", "未绑定该账号");
        return done("解绑成功");
    }

    /** The logged-in user's bound accounts, asked for by the user's id. */
    private static JsonObject thirdLogins(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String userId = text(state.user(request.mobile), "userid");
        if (!userId.equals(request.get("vip_id"))) return Handler.fail("E0018", "用户信息不符");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> bound : accounts(state).thirdLogins.entrySet()) {
            if (!bound.getValue().equals(request.mobile)) continue;
            JsonObject item = new JsonObject();
            String[] typeAccount = bound.getKey().split(":", 2);
            item.addProperty("VIP_THIRD_LOGIN_TYPE", typeAccount[0]);
            item.addProperty("VIP_THIRD_LOGIN_ACCOUNT", typeAccount[1]);
            item.addProperty("VIP_ID", userId);
            list.add(item);
        }
        JsonObject data = new JsonObject(), vipinfo = new JsonObject();
        vipinfo.addProperty("MOBILE", request.mobile);
        vipinfo.addProperty("VIP_ID", userId);
        data.add("list", list);
        data.add("vipinfo", vipinfo);
        return Handler.ok(data);
    }

    private static String thirdKey(Request request) {
        String type = request.get("third_login_type"), account = request.get("third_login_account");
        return type == null || type.isEmpty() || account == null || account.isEmpty() ? null : type + ":" + account;
    }

    private static void copy(Request request, JsonObject user, String... keys) {
        for (String key : keys) if (request.get(key) != null) user.addProperty(key, request.get(key));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
