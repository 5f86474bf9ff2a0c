// Stand-in for the VIP / account server https://sdk.vipservice.example/ai-material/ (login,
// get-user-info, vip-info-list, buy-vip, check-order, recharge-record, order-refund, log-out,
// wechat-bind). Users, tokens and orders live in memory for the run; plans come from data/vip.json.
// Every request must carry the sign BaseRequest makes with EncrypUtils' key (-Dstub.sign.key).
// Payment is a billing stand-in: orders stay unpaid unless a test calls StubServers.markPaid.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class VipServer implements HttpHandler {

    private static final int UNPAID = 0, PAID = 1, REFUNDED = 2;

    private static class User {
        String id, token, device, openid, unionid, name, avatar, phone;
        long created = System.currentTimeMillis();
    }

    private static class Order {
        String id, money, title, info;
        User user;
        int payType, status = UNPAID;
        long millis, paidAt;
    }

    private final Map<String, User> byToken = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> refunds = new ArrayList<>();
    private int nextUser = 10001, nextOrder = 1;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServers.params(ex);
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/ai-material/")) {
            StubServers.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (!StubServers.signOk(p, System.getProperty("stub.sign.key", ""))) {
            StubServers.result(ex, 403, "签名错误");
            return;
        }
        String action = path.substring("/ai-material/".length());
        if (action.equals("login")) {
            login(ex, p);
            return;
        }
        if (action.equals("vip-info-list")) {
            vipInfoList(ex, p);
            return;
        }
        User user = byToken.get(String.valueOf(StubServers.value(p, "token")));
        if (user == null) {
            StubServers.result(ex, 401, "登录已失效，请重新登录");
            return;
        }
        switch (action) {
            case "get-user-info": userInfo(ex, user); break;
            case "buy-vip": buyVip(ex, p, user); break;
            case "check-order": checkOrder(ex, p, user); break;
            case "recharge-record": rechargeRecord(ex, p, user); break;
            case "order-refund": orderRefund(ex, p, user); break;
            case "log-out": logOut(ex, user); break;
            case "wechat-bind": wechatBind(ex, p, user); break;
            default: StubServers.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (order.status == UNPAID) {
            order.status = PAID;
            order.paidAt = System.currentTimeMillis();
        }
    }

    synchronized void markAllPaid() {
        for (String id : orders.keySet()) markPaid(id);
    }

    /** A WeChat openid, else the first device id sent, names the user; an unknown one is created. */
    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String openid = StubServers.value(p, "open_id");
        String device = null;
        for (String key : new String[]{"device_id", "device_oaid", "device_imei", "ddi_id"}) {
            if (device == null) device = StubServers.value(p, key);
        }
        // With neither (a device that hides every id) the caller is a new user each time.
        User user = null;
        for (User u : byToken.values()) {
            if (openid != null ? openid.equals(u.openid) : device != null && device.equals(u.device)) user = u;
        }
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUser++);
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.device = device;
            user.name = "用户" + user.id;
            if (openid != null) {
                user.openid = openid;
                user.unionid = StubServers.value(p, "union_id");
                if (StubServers.value(p, "user_name") != null) user.name = p.get("user_name");
                user.avatar = StubServers.value(p, "avatar");
            }
            byToken.put(user.token, user);
        }
        if (StubServers.value(p, "phone") != null) user.phone = p.get("phone");
        JSONObject o = StubServers.answer(200, "登录成功");
        o.put("token", user.token);
        StubServers.json(ex, o);
    }

    private void userInfo(HttpExchange ex, User user) throws IOException {
        JSONObject info = new JSONObject(true);
        info.put("status", 1);
        info.put("token", user.token);
        info.put("user_name", user.name);
        info.put("user_id", user.id);
        info.put("avatar", user.avatar == null ? "" : user.avatar);
        info.put("openid", user.openid);
        info.put("unionid", user.unionid);
        info.put("phone", user.phone == null ? "" : user.phone);
        long due = vipDue(user);
        info.put("isVip", due > System.currentTimeMillis());
        if (due > 0) info.put("vipDueTime", format(due));
        info.put("create_time", format(user.created));
        JSONObject o = StubServers.answer(200, "ok");
        o.put("user_info", info);
        StubServers.json(ex, o);
    }

    /** The plans, and the trial offer for a user who has not paid before (or no user yet). */
    private void vipInfoList(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject data = StubServers.readJson("vip.json");
        JSONObject trial = data.getJSONObject("test_pay_info");
        User user = byToken.get(String.valueOf(StubServers.value(p, "token")));
        trial.put("test_pay", trial.getBooleanValue("test_pay") && (user == null || !hasPaid(user)));
        JSONObject o = StubServers.answer(200, "ok");
        o.put("list", data.getJSONArray("plans"));
        o.put("test_pay_info", trial);
        StubServers.json(ex, o);
    }

    private void buyVip(HttpExchange ex, Map<String, String> p, User user) throws IOException {
        JSONObject data = StubServers.readJson("vip.json");
        JSONObject plan = null;
        for (Object o : data.getJSONArray("plans")) {
            if (((JSONObject) o).getIntValue("vip_id") == StubServers.intValue(p, "vip_id", -1)) plan = (JSONObject) o;
        }
        int payType = StubServers.intValue(p, "payType", 0);
        if (plan == null || (payType != 1 && payType != 2)) {
            StubServers.result(ex, 400, plan == null ? "套餐不存在" : "不支持的支付方式");
            return;
        }
        JSONObject trial = data.getJSONObject("test_pay_info");
        boolean isTrial = "1".equals(p.get("test_pay"));
        if (isTrial && (!trial.getBooleanValue("test_pay") || hasPaid(user))) {
            StubServers.result(ex, 400, "试用仅限新用户");
            return;
        }
        Order order = new Order();
        order.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        order.user = user;
        order.payType = payType;
        if (isTrial) {
            order.money = trial.getString("test_pay_fee");
            order.title = plan.getString("name") + "试用";
            order.millis = trial.getIntValue("test_pay_time") * 60_000L;
            order.info = "会员试用" + trial.getIntValue("test_pay_time") + "分钟";
        } else {
            int days = plan.getIntValue("vip_duration") + plan.getIntValue("give_duration");
            order.money = plan.getString("current_price");
            order.title = plan.getString("name");
            order.millis = days * 86_400_000L;
            order.info = "会员时长" + days + "天";
        }
        orders.put(order.id, order);
        JSONObject o = StubServers.answer(200, "下单成功");
        o.put("order_id", order.id);
        if (payType == 2) {
            // Unlike an Alipay app-pay order string, which carries app_id, method and biz_content
            // and an RSA signature, this one holds only trade number, amount and subject, and its
            // sign is just the MD5 of order id plus amount.
            o.put("alipay", "out_trade_no=" + order.id + "&total_amount=" + order.money + "&subject=" + order.title
                    + "&sign=" + StubServers.md5(order.id + order.money));
        } else {
            JSONObject wx = new JSONObject(true);
            // The partner id is fixed, and the sign below covers only noncestr, partnerid,
            // prepayid and timestamp with no merchant key. WeChat Pay's app request also signs
            // appid and package and appends "&key=" with the merchant key before hashing, so the
            // WeChat SDK cannot complete a payment with these fields.
            wx.put("partnerid", "1900000109");
            wx.put("prepayid", "wx" + order.id);
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", StubServers.md5("noncestr=" + wx.get("noncestr") + "&partnerid=" + wx.get("partnerid")
                    + "&prepayid=" + wx.get("prepayid") + "&timestamp=" + wx.get("timestamp")).toUpperCase());
            o.put("wxpay", wx);
        }
        StubServers.json(ex, o);
    }

    private void checkOrder(HttpExchange ex, Map<String, String> p, User user) throws IOException {
        Order order = orders.get(String.valueOf(StubServers.value(p, "order_id")));
        if (order == null || order.user != user) {
            StubServers.result(ex, 400, "订单不存在");
            return;
        }
        JSONObject o = StubServers.answer(200, "ok");
        o.put("status", order.status);
        StubServers.json(ex, o);
    }

    /** The user's paid and refunded orders, newest first, one page of them. */
    private void rechargeRecord(HttpExchange ex, Map<String, String> p, User user) throws IOException {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.user == user && order.status != UNPAID) mine.add(0, order);
        }
        int page = Math.max(1, StubServers.intValue(p, "page", 1));
        int size = Math.max(1, StubServers.intValue(p, "size", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Order order = mine.get(i);
            JSONObject r = new JSONObject(true);
            r.put("title", order.title);
            r.put("order_id", order.id);
            r.put("info", order.info);
            r.put("money", order.money);
            r.put("payType", order.payType);
            r.put("time", format(order.paidAt));
            r.put("order_status", order.status);
            list.add(r);
        }
        JSONObject o = StubServers.answer(200, "ok");
        o.put("list", list);
        StubServers.json(ex, o);
    }

    private void orderRefund(HttpExchange ex, Map<String, String> p, User user) throws IOException {
        Order order = orders.get(String.valueOf(StubServers.value(p, "order_id")));
        if (order == null || order.user != user) {
            StubServers.result(ex, 400, "订单不存在");
            return;
        }
        if (order.status != PAID) {
            StubServers.result(ex, 400, order.status == UNPAID ? "订单未支付" : "订单已退款");
            return;
        }
        order.status = REFUNDED;
        refunds.add(p);
        StubServers.result(ex, 200, "退款申请已提交");
    }

    /** Account cancellation: the user and its token are gone. */
    private void logOut(HttpExchange ex, User user) throws IOException {
        byToken.remove(user.token);
        StubServers.result(ex, 200, "注销成功");
    }

    private void wechatBind(HttpExchange ex, Map<String, String> p, User user) throws IOException {
        String openid = StubServers.value(p, "openid");
        if (openid == null) {
            StubServers.result(ex, 400, "缺少openid");
            return;
        }
        for (User u : byToken.values()) {
            if (u != user && openid.equals(u.openid)) {
                StubServers.result(ex, 400, "该微信已绑定其他账号");
                return;
            }
        }
        user.openid = openid;
        user.unionid = StubServers.value(p, "unionid");
        if (StubServers.value(p, "user_name") != null) user.name = p.get("user_name");
        user.avatar = StubServers.value(p, "avatar");
        StubServers.result(ex, 200, "绑定成功");
    }

    private boolean hasPaid(User user) {
        for (Order order : orders.values()) {
            if (order.user == user && order.status != UNPAID) return true;
        }
        return false;
    }

    /** VIP time runs from each paid order's payment, added on to any time still left. */
    private long vipDue(User user) {
        List<Order> paid = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.user == user && order.status == PAID) paid.add(order);
        }
        paid.sort((a, b) -> Long.compare(a.paidAt, b.paidAt));
        long due = 0;
        for (Order order : paid) due = Math.max(due, order.paidAt) + order.millis;
        return due;
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
