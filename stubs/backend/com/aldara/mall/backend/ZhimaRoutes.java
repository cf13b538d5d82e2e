// Part of the backend stand-in used by tests: Zhima credit and personal information.
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Zhima fields kept on {@link BackendState#user} under the names userinfobyid sends: isZhimaStatus ("1" once
 * authorised), zhima_certno, zhima_real_name (also real_name), zhima_score, zm_lv_name (grade Z1–Z5), zm_lv_desc, zm_risk,
 * is_faced_auth; isUpload ("1" once the ID card is saved), idfront, idbehind, and id_info (what saveUserInfo sent).
 */
public final class ZhimaRoutes {
    private static final Map<String, String> GRADES = Map.of("Z1", "极好", "Z2", "优秀", "Z3", "好", "Z4", "中等", "Z5", "极差");
    private static final String[] INFO = {"IDname", "IDid", "IDaddress", "IDexp", "IDsex", "IDdob", "workUnit", "nowAddress",
            "relName", "relMobile", "relRelation", "indivMarital", "IDfront", "IDbehind"};

    /** Zhima's side, played by tests: nothing is authorised unless a test finishes an order or signs a callback. */
    public static final class Zhima {
        /** Credit orders its entrance finished, each {cert_no, name, zm_grade, zm_score, zm_risk, is_faced_auth}, until queried. */
        public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
        /** Authorisation callbacks it signed: params to sign. */
        public final Map<String, String> signedCallbacks = new ConcurrentHashMap<>();
        /** The credit result signed params carry {good_id, isScore, isMatched, is_risk, zhima_score}; none: not authorised. */
        public final Map<String, JsonObject> results = new ConcurrentHashMap<>();
    }

    public static Zhima zhima(BackendState state) {
        return state.area(Zhima.class, Zhima::new);
    }

    static void register(Map<String, Handler> routes) {
        Handler account = routes.get("userinfobyid");
        routes.put("userinfobyid", (request, state) -> withDefaults(account.handle(request, state)));
        routes.put("zima/checkZhimaStatus", (request, state) -> request.mobile == null
                ? Handler.fail("E0027", "请先登录") : Handler.ok(credit(state.user(request.mobile))));
        routes.put("zima/queryZhimaOrderInfo", ZhimaRoutes::orderInfo);
        routes.put("zima/decryptAndVerifySign", ZhimaRoutes::verifySign);
        routes.put("zima/zhimaAuthCallBack", ZhimaRoutes::verifySign);
        routes.put("zima/zhimaAuthInfoAuthorize", ZhimaRoutes::authorize);
        routes.put("zima/zhimaRenZheng", ZhimaRoutes::authorize);
        routes.put("base/saveUserInfo", ZhimaRoutes::saveUserInfo);
    }

    /** A user who never went through Zhima is "0" on both flags (the app compares them). */
    private static JsonObject withDefaults(JsonObject reply) {
        if (reply.has("data") && reply.get("data").isJsonObject()) {
            JsonObject data = reply.getAsJsonObject("data");
            if (!data.has("isZhimaStatus")) data.addProperty("isZhimaStatus", "0");
            if (!data.has("isUpload")) data.addProperty("isUpload", "0");
        }
        return reply;
    }

    private static JsonObject credit(JsonObject user) {
        JsonObject data = new JsonObject(), body = new JsonObject();
        data.addProperty("isZhimaStatus", text(user, "isZhimaStatus", "0"));
        data.addProperty("realName", text(user, "zhima_real_name", ""));
        data.addProperty("certNo", text(user, "zhima_certno", ""));
        data.addProperty("zm_score", text(user, "zhima_score", ""));
        data.addProperty("zm_lv_desc", text(user, "zm_lv_desc", ""));
        data.addProperty("is_faced_auth", text(user, "is_faced_auth", "0"));
        data.addProperty("isUpload", text(user, "isUpload", "0"));
        body.addProperty("name", text(user, "zhima_real_name", ""));
        body.addProperty("cert_no", text(user, "zhima_certno", ""));
        body.addProperty("zm_grade", text(user, "zm_lv_name", ""));
        body.addProperty("zm_risk", text(user, "zm_risk", ""));
        data.add("body", body);
        return data;
    }

    /** Binds the order Zhima finished to the user (once) and answers the credit it carries. */
    private static JsonObject orderInfo(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String orderNo = request.get("order_no");
        JsonObject order = orderNo == null ? null : zhima(state).orders.remove(orderNo);
        if (order == null) return Handler.fail("E0301", "芝麻信用授权未完成，请重新授权");
        JsonObject user = state.user(request.mobile);
        String grade = text(order, "zm_grade", "");
        user.addProperty("isZhimaStatus", "1");
        user.addProperty("zhima_certno", text(order, "cert_no", ""));
        user.addProperty("zhima_real_name", text(order, "name", ""));
        user.addProperty("real_name", text(order, "name", ""));
        user.addProperty("zhima_score", text(order, "zm_score", ""));
        user.addProperty("zm_lv_name", grade);
        user.addProperty("zm_lv_desc", GRADES.getOrDefault(grade, ""));
        user.addProperty("zm_risk", text(order, "zm_risk", ""));
        user.addProperty("is_faced_auth", text(order, "is_faced_auth", "0"));
        return Handler.ok(credit(user));
    }

    /** The app sends params and sign URL-encoded; the sign must be the one Zhima gave those params, whose credit result is answered. */
    private static JsonObject verifySign(Request request, BackendState state) {
        String params = decode(request.get("params")), sign = decode(request.get("sign"));
        if (params.isEmpty() || !sign.equals(zhima(state).signedCallbacks.get(params))) {
            return Handler.fail("E0302", "芝麻信用验签失败");
        }
        JsonObject result = zhima(state).results.get(params);
        return Handler.ok(result != null ? result.deepCopy()
                : com.google.gson.JsonParser.parseString("{isScore:'false',isMatched:'true',is_risk:'true',zhima_score:'0'}"));
    }

    private static JsonObject authorize(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String certNo = request.get("certNo"), name = request.get("real_name");
        if (certNo == null || certNo.isBlank() || name == null || name.isBlank()) return Handler.fail("E0303", "缺少身份证号或姓名");
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://zmopenapi.zmxy.com.cn/openapi.htm?method=zhima.auth.info.authorize&identity_type=2&cert_no="
                + certNo + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        return Handler.ok(data);
    }

    /** The card must be the one Zhima authorised, with both sides uploaded here and both addresses given. */
    private static JsonObject saveUserInfo(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject user = state.user(request.mobile);
        if (!uploaded(state, request.get("IDfront")) || !uploaded(state, request.get("IDbehind"))) {
            return Handler.fail("E0304", "请上传身份证正反面照片");
        }
        if (!text(user, "zhima_certno", "").equals(request.get("IDid"))) return Handler.fail("E0305", "身份证与芝麻信用认证身份不一致");
        if (request.get("workUnit") == null || request.get("workUnit").isBlank() || request.get("nowAddress") == null
                || request.get("nowAddress").isBlank()) {
            return Handler.fail("E0306", "请填写工作地址和现居住地址");
        }
        JsonObject info = new JsonObject();
        for (String key : INFO) info.addProperty(key, request.get(key));
        user.add("id_info", info);
        user.addProperty("idfront", request.get("IDfront"));
        user.addProperty("idbehind", request.get("IDbehind"));
        user.addProperty("isUpload", "1");
        return Handler.ok();
    }

    /** A picture URL the upload servlet (ProfileRoutes) handed out. */
    private static boolean uploaded(BackendState state, String url) {
        String prefix = state.baseUrl + "/img/upload_";
        if (url == null || !url.startsWith(prefix) || !url.endsWith(".png")) return false;
        String number = url.substring(prefix.length(), url.length() - 4);
        return number.matches("[1-9]\\d{0,5}") && Integer.parseInt(number) <= ProfileRoutes.profiles(state).pictures.size();
    }

    private static String decode(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return "";
        }
    }

    private static String text(JsonObject json, String key, String fallback) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : fallback;
    }
}
