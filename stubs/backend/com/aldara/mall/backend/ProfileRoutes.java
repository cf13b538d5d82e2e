// Part of the backend stand-in used by tests: the user's profile, daily sign-in, delivery addresses.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Profile fields kept on {@link BackendState#user} under the names userinfobyid sends: nick_name,
 * real_name, sex, birthday, area_id, address, phone, heard_img_url; beans: bean_count, integ (beans
 * ever earned, which set the member level), sign_date, continue_count, sign_score.
 */
public final class ProfileRoutes {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern PICTURE = Pattern.compile("data:image/\\w+;base64,([A-Za-z0-9+/=\\r\\n]+)");
    /** Member levels by beans ever earned, highest first. */
    private static final Object[][] LEVELS = {{1000, "钻石会员"}, {500, "铂金会员"}, {200, "黄金会员"}, {50, "白银会员"}, {0, "普通会员"}};

    /** This area's state: each user's address book (by mobile) and the pictures uploaded. */
    public static final class Profiles {
        public final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
        int nextAddressId = 1;
        final List<String> pictures = new ArrayList<>();
    }

    public static Profiles profiles(BackendState state) {
        return state.area(Profiles.class, Profiles::new);
    }

    static void register(Map<String, Handler> routes) {
        Handler account = routes.getOrDefault("userinfobyid", (request, state) -> Handler.ok(state.user(request.mobile).deepCopy()));
        routes.put("userinfobyid", (request, state) -> withBeans(request, state, account));
        routes.put("userinfo", ProfileRoutes::profile);
        routes.put("updateuser", ProfileRoutes::updateProfile);
        routes.put("feedback", ProfileRoutes::feedback);
        routes.put("beanShop/signIn", ProfileRoutes::signIn);
        routes.put("getProvince", ProfileRoutes::areas);
        routes.put("getAreaChild", ProfileRoutes::areas);
        routes.put("order/receiptaddress", ProfileRoutes::addresses);
        routes.put("order/addreceiptaddress", ProfileRoutes::saveAddress);
        routes.put("order/updatereceiptaddress", ProfileRoutes::saveAddress);
        routes.put("order/delreceiptaddress", ProfileRoutes::deleteAddress);
        routes.put("/picIntefaceServlet", ProfileRoutes::uploadPicture);
        routes.put("/products/address_list", ProfileRoutes::legacyAddresses);
        routes.put("/products/add_address", ProfileRoutes::legacySaveAddress);
        routes.put("/products/edit_address", ProfileRoutes::legacySaveAddress);
        routes.put("/products/default_address", ProfileRoutes::legacySaveAddress);
        routes.put("/products/del_address", ProfileRoutes::legacyDeleteAddress);
        routes.put("/products/area_list", ProfileRoutes::legacyAreas);
    }

    /**
     * The account's user info, with the beans, the member level and whether the user signed in today;
     * for the old user centre also the balance, unused coupons, unread messages, points, avatar and user id.
     */
    private static JsonObject withBeans(Request request, BackendState state, Handler account) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject reply = account.handle(request, state), user = state.user(request.mobile);
        if (reply.has("data") && reply.get("data").isJsonObject()) {
            JsonObject data = reply.getAsJsonObject("data");
            data.addProperty("bean_count", text(user, "bean_count", "0"));
            data.addProperty("level_name", level(user));
            data.addProperty("isSignIn", LocalDate.now().toString().equals(text(user, "sign_date", "")));
            MessageRoutes.Inbox inbox = MessageRoutes.inbox(state, request.mobile);
            data.addProperty("balance", WalletRoutes.wallet(state, request.mobile).balance.toPlainString());
            data.addProperty("propnum", String.valueOf(inbox.coupons.stream().filter(c -> !c.get("used").getAsBoolean()).count()));
            data.addProperty("msgNum", inbox.messages.stream().filter(m -> !"1".equals(text(m, "is_read", ""))).count());
            data.addProperty("integ", text(user, "integ", "0"));
            data.addProperty("head_ico", text(user, "heard_img_url", ""));
            data.addProperty("id", text(user, "userid", ""));
        }
        return reply;
    }

    private static JsonObject profile(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject user = state.user(request.mobile), data = new JsonObject();
        data.addProperty("nickname", text(user, "nick_name", ""));
        data.addProperty("realname", text(user, "real_name", ""));
        data.addProperty("sex", text(user, "sex", ""));
        data.addProperty("birthday", text(user, "birthday", ""));
        data.addProperty("area_id", text(user, "area_id", ""));
        data.addProperty("area_name", areaName(state, text(user, "area_id", "")));
        data.addProperty("address", text(user, "address", ""));
        data.addProperty("phone", text(user, "phone", request.mobile));
        data.addProperty("heard_img_url", text(user, "heard_img_url", ""));
        return Handler.ok(data);
    }

    private static JsonObject updateProfile(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String phone = value(request, "phone"), area = value(request, "area"), sex = value(request, "sex");
        if (!phone.isEmpty() && !MOBILE.matcher(phone).matches()) return Handler.fail("E0002", "联系电话格式不正确");
        if (!area.isEmpty() && areaName(state, area).isEmpty()) return Handler.fail("E0003", "所在地区不存在");
        if (!sex.matches("[01]?")) return Handler.fail("E0004", "性别不正确");
        if (!value(request, "birthday").matches("(\\d{4}-\\d{1,2}-\\d{1,2})?")) return Handler.fail("E0004", "生日格式不正确");
        JsonObject user = state.user(request.mobile);
        String[][] fields = {{"nickname", "nick_name"}, {"realname", "real_name"}, {"sex", "sex"}, {"birthday", "birthday"},
                {"area", "area_id"}, {"address", "address"}, {"phone", "phone"}, {"heard_img_url", "heard_img_url"}};
        for (String[] field : fields) user.addProperty(field[1], value(request, field[0]));
        return Handler.fail("S0000", "个人信息修改成功");
    }

    /** Feedback: a category and a text are required; kept on the user under "feedback" (type, content, contact, time). */
    private static JsonObject feedback(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String type = value(request, "feedback_type"), content = value(request, "feedback_content");
        if (type.isEmpty()) return Handler.fail("E0002", "请选择反馈问题");
        if (content.isEmpty()) return Handler.fail("E0003", "建议不能为空");
        JsonObject user = state.user(request.mobile), entry = new JsonObject();
        if (!user.has("feedback")) user.add("feedback", new JsonArray());
        entry.addProperty("type", type);
        entry.addProperty("content", content);
        entry.addProperty("contact", value(request, "contact_way"));
        entry.addProperty("time", LocalDate.now().toString());
        user.getAsJsonArray("feedback").add(entry);
        return Handler.fail("S0000", "感谢您的反馈");
    }

    /** Once a day: 5 beans per day of the unbroken streak, at most 35; a second sign-in the same day earns nothing. */
    private static JsonObject signIn(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject user = state.user(request.mobile), data = new JsonObject();
        LocalDate today = LocalDate.now();
        String last = text(user, "sign_date", "");
        boolean signed = today.toString().equals(last);
        if (!signed) {
            int streak = today.minusDays(1).toString().equals(last) ? Integer.parseInt(text(user, "continue_count", "0")) + 1 : 1;
            int score = 5 * Math.min(streak, 7);
            user.addProperty("sign_date", today.toString());
            user.addProperty("continue_count", String.valueOf(streak));
            user.addProperty("sign_score", String.valueOf(score));
            user.addProperty("bean_count", String.valueOf(Integer.parseInt(text(user, "bean_count", "0")) + score));
            user.addProperty("integ", String.valueOf(Integer.parseInt(text(user, "integ", "0")) + score));
        }
        data.addProperty("signOrNot", signed ? "Y" : "N");
        data.addProperty("signScore", signed ? "0" : text(user, "sign_score", "0"));
        data.addProperty("continueCount", text(user, "continue_count", "0"));
        return Handler.ok(data);
    }

    /** getProvince: the provinces; getAreaChild: the children of area_id. */
    private static JsonObject areas(Request request, BackendState state) {
        JsonArray level = state.catalogue().getAsJsonArray("areas");
        if (request.route.equals("getAreaChild")) {
            JsonObject parent = findArea(level, value(request, "area_id"), new StringBuilder());
            if (parent == null || !parent.has("children")) return Handler.fail("E0003", "所在地区不存在");
            level = parent.getAsJsonArray("children");
        }
        JsonArray list = new JsonArray();
        for (JsonElement area : level) {
            JsonObject item = new JsonObject();
            item.add("id", area.getAsJsonObject().get("id"));
            item.add("name", area.getAsJsonObject().get("name"));
            list.add(item);
        }
        return Handler.ok(list);
    }

    private static JsonObject addresses(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray list = new JsonArray();
        for (JsonObject address : book(state, request.mobile)) list.add(address.deepCopy());
        return list.size() == 0 ? Handler.none("暂无收货地址", list) : Handler.ok(list);
    }

    /** addreceiptaddress makes an address, updatereceiptaddress changes the user's own one (id); "Y" makes it the only default. */
    private static JsonObject saveAddress(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        List<JsonObject> book = book(state, request.mobile);
        boolean adding = request.route.equals("order/addreceiptaddress");
        JsonObject address = adding ? new JsonObject() : find(book, value(request, "id"));
        if (address == null) return Handler.fail("E0001", "地址不存在");
        String consignee = value(request, "consignee"), tel = value(request, "tel"), area = value(request, "area"), detail = value(request, "address_detail");
        if (consignee.isEmpty() || detail.isEmpty()) return Handler.fail("E0002", "收货人和详细地址不能为空");
        if (!MOBILE.matcher(tel).matches()) return Handler.fail("E0002", "收货人电话格式不正确");
        String areaName = areaName(state, area);
        if (areaName.isEmpty()) return Handler.fail("E0003", "所在地区不存在");
        boolean makeDefault = "Y".equals(value(request, "is_default"));
        if (makeDefault) for (JsonObject other : book) other.addProperty("is_default", "N");
        if (adding) {
            String id = String.valueOf(profiles(state).nextAddressId++);
            address.addProperty("addr_id", id);
            address.addProperty("id", id);
            address.addProperty("vip_id", text(state.user(request.mobile), "userid", ""));
            book.add(address);
        }
        address.addProperty("consignee", consignee);
        address.addProperty("tel", tel);
        address.addProperty("area", area);
        address.addProperty("area_name", areaName);
        address.addProperty("address_detail", detail);
        address.addProperty("is_default", makeDefault ? "Y" : "N");
        return Handler.fail("S0000", adding ? "添加地址成功" : "修改地址成功");
    }

    private static JsonObject deleteAddress(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        List<JsonObject> book = book(state, request.mobile);
        if (!book.remove(find(book, value(request, "id")))) return Handler.fail("E0001", "地址不存在");
        return Handler.fail("S0000", "删除地址成功");
    }

    /** The old address screens' list: the same book, in the old field names (defaddress 1 = default). */
    private static JsonObject legacyAddresses(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray list = new JsonArray();
        for (JsonObject address : book(state, request.mobile)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(address.get("addr_id").getAsString()));
            item.add("accept_name", address.get("consignee"));
            item.add("mobile", address.get("tel"));
            item.add("address", address.get("address_detail"));
            item.add("pcaaddress", address.get("area_name"));
            item.add("area", address.get("area"));
            item.addProperty("zip", "");
            item.addProperty("defaddress", "Y".equals(text(address, "is_default", "N")) ? 1 : 0);
            List<JsonObject> path = new ArrayList<>();
            areaPath(state.catalogue().getAsJsonArray("areas"), text(address, "area", ""), path);
            String[][] levels = {{"province", "province_ch"}, {"city", "city_ch"}, {"area", "area_ch"}};
            for (int i = 0; i < path.size() && i < levels.length; i++) {
                item.add(levels[i][0], path.get(i).get("id"));
                item.add(levels[i][1], path.get(i).get("name"));
            }
            list.add(item);
        }
        return Handler.ok(list);
    }

    /** Old add, edit and set-default, translated onto add/updatereceiptaddress: an edit keeps the default mark. */
    private static JsonObject legacySaveAddress(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject content = new JsonObject();
        String route = "order/addreceiptaddress";
        if (!request.route.equals("/products/add_address")) {
            JsonObject old = find(book(state, request.mobile), value(request, "addressid"));
            if (old == null) return Handler.fail("E0001", "地址不存在");
            route = "order/updatereceiptaddress";
            content.addProperty("id", value(request, "addressid"));
            String[][] keep = {{"consignee", "accept_name"}, {"tel", "mobile"}, {"area", "area_id"}, {"address_detail", "address"}, {"is_default", ""}};
            for (String[] field : keep) content.addProperty(field[0], text(old, field[0], ""));
            if (request.route.equals("/products/default_address")) content.addProperty("is_default", "Y");
        }
        if (!request.route.equals("/products/default_address")) {
            content.addProperty("consignee", value(request, "accept_name"));
            content.addProperty("tel", value(request, "mobile"));
            content.addProperty("area", value(request, "area_id"));
            content.addProperty("address_detail", value(request, "address"));
        }
        return saveAddress(new Request(route, request.path, content, request.fields, request.files, request.mobile), state);
    }

    private static JsonObject legacyDeleteAddress(Request request, BackendState state) {
        JsonObject content = new JsonObject();
        content.addProperty("id", value(request, "addressid"));
        return deleteAddress(new Request("order/delreceiptaddress", request.path, content, request.fields, request.files, request.mobile), state);
    }

    /** The old area picker: parentid 0 lists the provinces, else the children of that area. */
    private static JsonObject legacyAreas(Request request, BackendState state) {
        JsonArray level = state.catalogue().getAsJsonArray("areas");
        String parent = value(request, "parentid");
        if (!parent.isEmpty() && !parent.equals("0")) {
            JsonObject area = findArea(level, parent, new StringBuilder());
            if (area == null || !area.has("children")) return Handler.fail("E0003", "所在地区不存在");
            level = area.getAsJsonArray("children");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : level) {
            JsonObject item = new JsonObject();
            item.addProperty("area_id", element.getAsJsonObject().get("id").getAsInt());
            item.add("area_name", element.getAsJsonObject().get("name"));
            list.add(item);
        }
        return Handler.ok(list);
    }

    private static boolean areaPath(JsonArray level, String id, List<JsonObject> path) {
        for (JsonElement element : level) {
            JsonObject area = element.getAsJsonObject();
            path.add(area);
            if (area.get("id").getAsString().equals(id)
                    || area.has("children") && areaPath(area.getAsJsonArray("children"), id, path)) return true;
            path.remove(path.size() - 1);
        }
        return false;
    }

    /** The picture servlet: a data-URI image whose size field is its length; the reply is the picture's URL as plain text. */
    private static JsonObject uploadPicture(Request request, BackendState state) {
        String base64 = request.fields.getOrDefault("base64", "");
        Matcher picture = PICTURE.matcher(base64);
        if (!picture.matches() || !String.valueOf(picture.group(1).length()).equals(request.fields.get("size"))) {
            JsonObject reply = Handler.fail("E0005", "图片上传失败");
            reply.add("data", new JsonArray());
            return reply;
        }
        List<String> pictures = profiles(state).pictures;
        pictures.add(base64);
        JsonObject reply = new JsonObject();
        reply.addProperty(ShopBackend.PLAIN_TEXT, state.baseUrl + "/img/upload_" + pictures.size() + ".png");
        return reply;
    }

    private static List<JsonObject> book(BackendState state, String mobile) {
        return profiles(state).addresses.computeIfAbsent(mobile, m -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> book, String id) {
        for (JsonObject address : book) if (address.get("addr_id").getAsString().equals(id)) return address;
        return null;
    }

    private static String level(JsonObject user) {
        int integ = Integer.parseInt(text(user, "integ", "0"));
        for (Object[] level : LEVELS) if (integ >= (Integer) level[0]) return (String) level[1];
        return "";
    }

    /** The names from the province down to a district, joined as the area picker joins them; "" unless id is a district. */
    private static String areaName(BackendState state, String id) {
        StringBuilder names = new StringBuilder();
        JsonObject area = findArea(state.catalogue().getAsJsonArray("areas"), id, names);
        return area == null || area.has("children") ? "" : names.toString();
    }

    private static JsonObject findArea(JsonArray level, String id, StringBuilder names) {
        for (JsonElement element : level) {
            JsonObject area = element.getAsJsonObject();
            int length = names.length();
            names.append(area.get("name").getAsString());
            if (area.get("id").getAsString().equals(id)) return area;
            JsonObject found = area.has("children") ? findArea(area.getAsJsonArray("children"), id, names) : null;
            if (found != null) return found;
            names.setLength(length);
        }
        return null;
    }

    private static String value(Request request, String key) {
        String value = request.get(key);
        return value == null ? "" : value.trim();
    }

    private static String text(JsonObject json, String key, String fallback) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : fallback;
    }
}
