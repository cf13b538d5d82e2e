// Part of the backend stand-in used by tests: balance, statement, withdrawal and bank cards.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user's wallet: balance, statement lines and bound cards. The banks and their branches are
 * the catalogue's "wallet_banks". SMS codes are the accounts area's ({@link UserRoutes.Accounts#smsCodes}).
 */
public final class WalletRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One user's wallet. Statement lines are the app's rows (CREATE_TIME, IN_MONEY, OUT_MONEY, VIP_DESC, VIP_SUM_MONEY), newest first. */
    public static final class Wallet {
        public BigDecimal balance = BigDecimal.ZERO.setScale(2);
        public final List<JsonObject> statement = new ArrayList<>();
        /** Bound cards as querybankcard lists them, plus the fields the binding sent. */
        public final List<JsonObject> cards = new ArrayList<>();
        /** Recharge orders by number: money, time, paid. */
        public final Map<String, JsonObject> recharges = new ConcurrentHashMap<>();
        /** Point lines (NAME, CREATE_TIME, TYPE "+"/"-", POINT_VALUE), newest first. */
        public final List<JsonObject> points = new ArrayList<>();
        /** Invited users (mobile, status, num) and bought promoter codes (promoter_code, mobile, status). */
        public final List<JsonObject> invites = new ArrayList<>();
        public final List<JsonObject> spreads = new ArrayList<>();

        /** Moves the balance by amount (income when positive) and records the line, dated now. */
        public void post(String desc, BigDecimal amount) {
            balance = balance.add(amount).setScale(2);
            JsonObject line = new JsonObject();
            line.addProperty("ID", String.valueOf(statement.size() + 1));
            line.addProperty("CREATE_TIME", LocalDateTime.now().format(DATE_TIME));
            line.addProperty("VIP_DESC", desc);
            line.addProperty("IN_MONEY", amount.signum() > 0 ? amount.toPlainString() : "0");
            line.addProperty("OUT_MONEY", amount.signum() < 0 ? amount.negate().toPlainString() : "0");
            line.addProperty("VIP_SUM_MONEY", balance.toPlainString());
            statement.add(0, line);
        }
    }

    static final class Wallets {
        final Map<String, Wallet> byMobile = new ConcurrentHashMap<>();
    }

    public static Wallet wallet(BackendState state, String mobile) {
        return state.area(Wallets.class, Wallets::new).byMobile.computeIfAbsent(mobile, m -> new Wallet());
    }

    static void register(Map<String, Handler> routes) {
        routes.put("getVipMoney", WalletRoutes::balance);
        routes.put("getVipMoneyHistory", WalletRoutes::statement);
        routes.put("/order/payment_details", WalletRoutes::paymentDetails);
        routes.put("cash", WalletRoutes::withdraw);
        routes.put("querybankcard", WalletRoutes::cards);
        routes.put("delbankcard", WalletRoutes::unbind);
        routes.put("addbankcard", WalletRoutes::bind);
        routes.put("getDicList", WalletRoutes::banks);
        routes.put("getBankList", WalletRoutes::branches);
        routes.put("/order/recharge_order", WalletRoutes::rechargeOrder);
        routes.put("pay", WalletRoutes::payWays);
        routes.put("order/getRechargePayUrl", WalletRoutes::rechargePayUrl);
        routes.put("/order/dorecharge", WalletRoutes::rechargeResult);
        routes.put("getVipPonitSum", WalletRoutes::pointSum);
        routes.put("getVipPonit", WalletRoutes::points);
        routes.put("base/getInviteList", WalletRoutes::invites);
        routes.put("base/getSpreadList", WalletRoutes::spreads);
        routes.put("base/addSpread", WalletRoutes::addSpread);
    }

    /** There is no frozen money here, so all of the balance can be withdrawn. */
    private static JsonObject balance(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String balance = wallet(state, request.mobile).balance.toPlainString();
        JsonObject data = new JsonObject();
        data.addProperty("balance", balance);
        data.addProperty("vip_draw_money", balance);
        return Handler.ok(data);
    }

    /** Lines of the last day_before days, a page at a time; past the end the list is empty. */
    private static JsonObject statement(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        int page = number(request.get("pageNumber"), 1), size = number(request.get("pageSize"), 24);
        String since = request.get("day_before") == null ? ""
                : LocalDateTime.now().minusDays(number(request.get("day_before"), 0)).format(DATE_TIME);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject line : wallet(state, request.mobile).statement) {
            if (line.get("CREATE_TIME").getAsString().compareTo(since) < 0) continue;
            if (index >= (page - 1) * size && index < page * size) list.add(line);
            index++;
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Handler.ok(data);
    }

    /** All of the user's statement lines, newest first. */
    private static JsonObject paymentDetails(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray data = new JsonArray();
        for (JsonObject line : wallet(state, request.mobile).statement) data.add(line);
        return Handler.ok(data);
    }

    /**
     * To the bound card with the SMS code just checked (used up here), or, with no code, to the
     * bound Alipay account. The amount must be positive and within the balance.
     */
    private static JsonObject withdraw(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        Wallet wallet = wallet(state, request.mobile);
        BigDecimal money;
        try {
            money = new BigDecimal(request.get("money"));
        } catch (RuntimeException notANumber) {
            return Handler.fail("E0001", "提现金额不正确");
        }
        if (money.signum() <= 0 || money.scale() > 2) return Handler.fail("E0001", "提现金额不正确");
        if (money.compareTo(wallet.balance) > 0) return Handler.fail("E0002", "提现金额不能大于账户余额");
        String rand = request.get("rand"), desc;
        if (rand != null) {
            if (!UserRoutes.accounts(state).smsCodes.remove(request.mobile, rand)) return Handler.fail("E0004", "验证码错误");
            if (wallet.cards.isEmpty()) return Handler.fail("E0003", "请先绑定银行卡");
            desc = "提现到银行卡";
        } else {
            JsonElement openId = state.user(request.mobile).get("alipay_open_id");
            if (openId == null || openId.getAsString().isEmpty()) return Handler.fail("E0003", "请先绑定支付宝账号");
            desc = "提现到支付宝";
        }
        wallet.post(desc, money.negate());
        return done("提现申请已提交");
    }

    private static JsonObject cards(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray data = new JsonArray();
        for (JsonObject card : wallet(state, request.mobile).cards) {
            JsonObject row = new JsonObject();
            for (String key : new String[] {"bank_no", "has_pic", "real_name", "vip_bank_card", "vip_bank_name"}) row.add(key, card.get(key));
            data.add(row);
        }
        return data.isEmpty() ? Handler.none("暂无银行卡", data) : Handler.ok(data);
    }

    private static JsonObject unbind(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String number = request.get("vip_bank_card");
        boolean removed = wallet(state, request.mobile).cards.removeIf(card -> card.get("vip_bank_card").getAsString().equals(number));
        return removed ? done("银行卡解绑成功") : Handler.fail("E0001", "未找到该银行卡");
    }

    /**
     * The code must be the one last sent to the card's phone (used up here); the bank and branch
     * must be the catalogue's, and a card is bound once.
     */
    private static JsonObject bind(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String number = request.get("vip_bank_card"), idCard = request.get("vip_idcard"), tel = request.get("vip_bank_tel");
        if (number == null || !number.matches("\\d{12,19}")) return Handler.fail("E0001", "银行卡号不正确");
        if (request.get("real_name") == null || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return Handler.fail("E0001", "持卡人信息不正确");
        JsonObject bank = null, branch = null;
        for (JsonElement each : state.catalogue().getAsJsonArray("wallet_banks")) {
            if (each.getAsJsonObject().get("dic_value").getAsString().equals(request.get("vip_bank_name"))) bank = each.getAsJsonObject();
        }
        if (bank != null) {
            for (JsonElement each : bank.getAsJsonArray("branches")) {
                JsonObject b = each.getAsJsonObject();
                if (b.get("branchcode").getAsString().equals(request.get("vip_bank_type"))
                        && b.get("bankcode").getAsString().equals(request.get("bank_union_id"))) branch = b;
            }
        }
        if (branch == null) return Handler.fail("E0001", "开户银行或支行不正确");
        if (tel == null || !UserRoutes.accounts(state).smsCodes.remove(tel, String.valueOf(request.get("mobilecode")))) {
            return Handler.fail("E0004", "验证码错误");
        }
        Wallet wallet = wallet(state, request.mobile);
        for (JsonObject card : wallet.cards) {
            if (card.get("vip_bank_card").getAsString().equals(number)) return Handler.fail("E0005", "该银行卡已绑定");
        }
        JsonObject card = request.content.deepCopy();
        for (String key : new String[] {"type", "namespace", "token", "source", "mobilecode"}) card.remove(key);
        card.add("bank_no", bank.get("dic_name"));
        card.add("has_pic", bank.get("has_pic"));
        wallet.cards.add(card);
        return done("银行卡绑定成功");
    }

    private static JsonObject banks(Request request, BackendState state) {
        if (!"bankCode".equals(request.get("dic_type"))) return Handler.fail("E0001", "没有该字典");
        JsonArray list = new JsonArray();
        for (JsonElement each : state.catalogue().getAsJsonArray("wallet_banks")) {
            JsonObject item = new JsonObject();
            item.add("dic_name", each.getAsJsonObject().get("dic_name"));
            item.add("dic_value", each.getAsJsonObject().get("dic_value"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Handler.ok(data);
    }

    /** The branches of the bank banktype names whose name holds branchname (all of them when none is sent). */
    private static JsonObject branches(Request request, BackendState state) {
        String key = request.get("branchname");
        JsonArray list = new JsonArray();
        for (JsonElement each : state.catalogue().getAsJsonArray("wallet_banks")) {
            if (!each.getAsJsonObject().get("dic_name").getAsString().equals(request.get("banktype"))) continue;
            for (JsonElement branch : each.getAsJsonObject().getAsJsonArray("branches")) {
                if (key == null || branch.getAsJsonObject().get("branchname").getAsString().contains(key)) list.add(branch);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Handler.ok(data);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    private static JsonObject done(String msg) {
        JsonObject reply = Handler.ok();
        reply.addProperty("msg", msg);
        return reply;
    }

    /** A recharge order of a positive amount (at most two decimals), unpaid until Alipay says otherwise. */
    private static JsonObject rechargeOrder(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String money = request.get("money");
        if (money == null || !money.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) return Handler.fail("E0001", "充值金额不正确");
        Wallet wallet = wallet(state, request.mobile);
        String number = "CZ" + (100001 + state.area(Wallets.class, Wallets::new).byMobile.values().stream().mapToInt(w -> w.recharges.size()).sum());
        JsonObject order = new JsonObject();
        order.addProperty("money", new BigDecimal(money).setScale(2).toPlainString());
        order.addProperty("time", LocalDateTime.now().format(DATE_TIME));
        order.addProperty("paid", false);
        wallet.recharges.put(number, order);
        JsonObject data = new JsonObject();
        data.addProperty("rechargeno", number);
        return Handler.ok(data);
    }

    /** The payment service's notice for a recharge (by its number): paid, it is credited to the balance, once. */
    static void payNotice(BackendState state, String number, boolean paid) {
        for (Wallet wallet : state.area(Wallets.class, Wallets::new).byMobile.values()) {
            JsonObject order = wallet.recharges.get(number);
            if (order == null || !paid || order.get("paid").getAsBoolean()) continue;
            order.addProperty("paid", true);
            wallet.post("余额充值", new BigDecimal(order.get("money").getAsString()));
        }
    }

    /** The pay ways a recharge offers: 6 Alipay, 9 and 10 not yet open. */
    private static JsonObject payWays(Request request, BackendState state) {
        JsonArray data = new JsonArray();
        for (int id : new int[] {6, 9, 10}) {
            JsonObject way = new JsonObject();
            way.addProperty("paymentid", id);
            data.add(way);
        }
        return Handler.ok(data);
    }

    /** The Alipay order string of one of the user's unpaid recharges. */
    private static JsonObject rechargePayUrl(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = wallet(state, request.mobile).recharges.get(String.valueOf(request.get("order_id")));
        if (order == null) return Handler.fail("E0001", "充值订单不存在");
        if (order.get("paid").getAsBoolean()) return Handler.fail("E0001", "该充值订单已支付");
        JsonObject data = new JsonObject();
        data.addProperty("url", "out_trade_no=\"" + request.get("order_id") + "\"&total_fee=\"" + order.get("money").getAsString() + "\"");
        data.addProperty("sign", "stand-in");
        return Handler.ok(data);
    }

    /** One of the user's recharges as it stands, with the balance now. */
    private static JsonObject rechargeResult(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        Wallet wallet = wallet(state, request.mobile);
        JsonObject order = wallet.recharges.get(String.valueOf(request.get("recharge_no")));
        if (order == null) return Handler.fail("E0001", "充值订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("recharge_account", order.get("money").getAsString());
        data.addProperty("recharge_status", order.get("paid").getAsBoolean() ? "充值成功" : "待支付");
        data.addProperty("recharge_no", request.get("recharge_no"));
        data.addProperty("recharge_type", "余额充值");
        data.addProperty("recharge_pay_type", "支付宝");
        data.addProperty("recharge_time", order.get("time").getAsString());
        data.addProperty("userbalance", wallet.balance.toPlainString());
        return Handler.ok(data);
    }

    /** The user's points: the signed sum of the lines. */
    private static JsonObject pointSum(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        int sum = 0;
        for (JsonObject line : wallet(state, request.mobile).points) {
            sum += ("-".equals(line.get("TYPE").getAsString()) ? -1 : 1) * line.get("POINT_VALUE").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("integral", String.valueOf(sum));
        return Handler.ok(data);
    }

    /** Point lines of the last day_before days. */
    private static JsonObject points(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String since = LocalDateTime.now().minusDays(number(request.get("day_before"), 0)).format(DATE_TIME);
        JsonArray list = new JsonArray();
        for (JsonObject line : wallet(state, request.mobile).points) {
            if (line.get("CREATE_TIME").getAsString().compareTo(since) >= 0) list.add(line);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Handler.ok(data);
    }

    /** The users this user invited, ten a page, with the user's own invite code. */
    private static JsonObject invites(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject data = page(wallet(state, request.mobile).invites, number(request.get("pageNumber"), 1), "");
        data.addProperty("base_invite_code", "YQ" + request.mobile.substring(request.mobile.length() - 4));
        return Handler.ok(data);
    }

    /** Bought promoter codes, ten a page, filtered by status code ("" all, 0 unused, 3 leased, 2 registered). */
    private static JsonObject spreads(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        return Handler.ok(page(wallet(state, request.mobile).spreads, number(request.get("pageNumber"), 1), request.get("status")));
    }

    /** Buys count (1 to 20) unused promoter codes. */
    private static JsonObject addSpread(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        int count = number(request.get("count"), 0);
        if (count < 1 || count > 20) return Handler.fail("E0001", "您输入的数量不合法");
        List<JsonObject> spreads = wallet(state, request.mobile).spreads;
        for (int i = 0; i < count; i++) {
            JsonObject code = new JsonObject();
            code.addProperty("promoter_code", "TG" + (10001 + spreads.size()));
            code.addProperty("mobile", "");
            code.addProperty("status", "未注册");
            code.addProperty("status_code", "0");
            code.addProperty("num", "0");
            spreads.add(code);
        }
        return Handler.ok();
    }

    private static JsonObject page(List<JsonObject> rows, int page, String status) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject row : rows) {
            if (status != null && !status.isEmpty() && !status.equals(row.has("status_code") ? row.get("status_code").getAsString() : "")) continue;
            if (index >= (page - 1) * 10 && index < page * 10) list.add(row);
            index++;
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalRow", String.valueOf(index));
        return data;
    }
}
