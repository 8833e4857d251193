/*
 * Stand-in for the courier backend (not the real server): orders. state is the last finished step,
 * coded as the app's OrderState: 0 unpaid, 1 in the hall, 2 taken by a courier, 3 picked up, 4 at
 * the shop, 5 delivering (photos), 6 arrived, 7 signed. Also the step times, sign codes, transfers,
 * assignment, history, timeout agings and appeals.
 */
package com.renvodor.stub.backend;

import static com.renvodor.stub.backend.BackendServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvodor.stub.backend.BackendServer.Fail;
import com.renvodor.stub.backend.BackendServer.Req;
import com.renvodor.stub.backend.State.Account;
import com.renvodor.stub.backend.State.Aging;
import com.renvodor.stub.backend.State.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Orders {

    private static final long H48 = 48 * 3600_000L;

    static void register(BackendServer s) {
        s.on("/app/order/getCourierOrderList", true, r -> {
            State st = s.st;
            double lat = r.bd("lat"), lng = r.bd("lng");
            List<Order> list = new ArrayList<>();
            if ("1".equals(r.q("orderState"))) {
                Set<String> batches = new HashSet<>();
                for (Order o : st.orders) {
                    if (o.state != 1 || "1".equals(o.isCancel) || o.assignedTo != null) continue;
                    if (o.batchNo != null && !batches.add(o.batchNo)) continue;
                    if ((lat != 0 || lng != 0) && State.distance(lat, lng, o.senderLatitude, o.senderLongitude) > 10_000) continue;
                    list.add(o);
                }
                list.sort(Comparator.comparingDouble(o -> State.distance(lat, lng, o.senderLatitude, o.senderLongitude)));
            } else if ("2".equals(r.q("orderState"))) {
                for (Order o : st.orders) if (o.state >= 2 && o.state <= 6 && !"1".equals(o.isCancel) && r.me.id.equals(o.courierId)) list.add(o);
                list.sort(Comparator.comparing(o -> String.valueOf(o.grabTime)));
            } else throw fail("orderState只能是1或2");
            for (Order o : list) out(st, o);
            return list;
        });
        s.on("/app/order/rushOrder", true, r -> {
            Order o = s.st.order(String.valueOf(r.b("orderNo")));
            if (r.me.formalState != 3) throw fail("您还未通过审核，无法抢单");
            if (r.me.isJob != 1) throw fail("请先开工再抢单");
            if (o == null || o.state != 1 || "1".equals(o.isCancel) || o.assignedTo != null) throw fail("手慢了，订单已被抢走");
            for (Order b : s.st.orders) if (b == o || (o.batchNo != null && o.batchNo.equals(b.batchNo) && b.state == 1)) take(s.st, b, r.me);
            return null;
        });
        s.on("/app/order/getOrderCourier", true, r -> {
            Order o = s.st.order(String.valueOf(r.b("id")));
            if (o == null) throw fail("订单不存在");
            if (o.onTheWay != 1 || o.state != 1 || o.batchNo == null) return out(s.st, o);
            List<Order> batch = new ArrayList<>();
            for (Order b : s.st.orders) if (o.batchNo.equals(b.batchNo) && b.state == 1) batch.add(out(s.st, b));
            return batch;
        });
        s.on("/app/order/getOrderStepList", true, r -> {
            Order o = s.st.order(String.valueOf(r.q("orderId")));
            if (o == null) throw fail("订单不存在");
            List<State.StepRec> list = new ArrayList<>();
            for (State.StepRec x : s.st.steps) if (x.orderId.equals(o.id)) list.add(x);
            return list;
        });
        s.on("/app/order/orderStepChecked", true, r -> {
            Order o = mine(s.st, r, r.b("orderId"));
            int step = r.bi("step", -1);
            if (step != o.state + 1) throw fail("请按照步骤完成订单");
            double d = step == 4 ? State.distance(r.bd("lat"), r.bd("lng"), o.senderLatitude, o.senderLongitude)
                    : step == 6 ? State.distance(r.bd("lat"), r.bd("lng"), o.recipientLatitude, o.recipientLongitude) : 0;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", d <= 300);
            m.put("info", d <= 300 ? "" : String.format(step == 4 ? "您距离发件地还有%s，确定已到店？" : "您距离收件地还有%s，确定已到达？", far(d)));
            return m;
        });
        s.on("/app/order/orderStep", true, r -> step(s.st, r));
        s.on("/app/order/sendSignCode", true, r -> {
            Order o = mine(s.st, r, r.q("orderNo"));
            State.Sms sms = s.st.issueSms(o.recipientMobile, 0);
            o.signCode = sms.code;
            return null;
        });
        s.on("/app/order/confirmAssigned", true, r -> {
            Order o = s.st.order(String.valueOf(r.q("orderNo")));
            if (o == null || o.state != 1 || "1".equals(o.isCancel) || !r.me.id.equals(o.assignedTo)) throw fail("指派订单已失效");
            o.assignedTo = null;
            take(s.st, o, r.me);
            return null;
        });
        s.on("/app/courier/transferAvailable", true, r -> out(s.st, transferable(s.st, r)));
        s.on("/app/courier/transferOfOrder", true, r -> {
            transferable(s.st, r).courierId = r.me.id;
            return null;
        });
        s.on("/app/courier/transferOfOrderToHall", true, r -> {
            Order o = mine(s.st, r, r.q("orderId"));
            if (o.state < 2 || o.state > 6) throw fail("该订单不能转回大厅");
            o.state = 1;
            o.courierId = "";
            o.grabTime = o.pickUpTime = o.arrivalShopTime = o.distributeUpTime = o.signCode = null;
            o.updateDate = State.now();
            rec(s.st, o, 1, null);
            return null;
        });
        s.on("/app/order/getCourierOrderHistory", true, r -> {
            List<Order> mine = new ArrayList<>();
            for (Order o : s.st.orders) if (o.state == 7 && r.me.id.equals(o.courierId)) mine.add(o);
            mine.sort(Comparator.comparing((Order o) -> String.valueOf(o.signTime)).reversed());
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Order o : Accounts.page(mine, BackendServer.num(r.q("pageNum"), 1)))
                days.computeIfAbsent(String.valueOf(o.signTime).substring(0, 10), k -> new ArrayList<>()).add(row(s.st, o, aging(s.st, o)));
            return days;
        });
        s.on("/app/order/getCourierExceptionOrder", true, r -> {
            List<Object[]> rows = new ArrayList<>();
            if (r.bi("exceptionState", 1) == 1) {
                int filter = r.bi("orderAgingsProcessed", 0);
                for (int i = s.st.agings.size() - 1; i >= 0; i--) {
                    Aging a = s.st.agings.get(i);
                    if (a.courierId.equals(r.me.id) && (filter == 0 || filter == processed(a.treatedState)))
                        rows.add(new Object[]{a.createDate, row(s.st, s.st.order(a.orderId), a)});
                }
            } else for (Order o : s.st.orders) {
                if (r.me.id.equals(o.courierId) && unsigned(o)) rows.add(new Object[]{o.grabTime, row(s.st, o, null)});
            }
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Object[] row : Accounts.page(rows, r.bi("page", 1)))
                days.computeIfAbsent(new SimpleDateFormat("MM月dd日").format(new Date(State.ms((String) row[0]))), k -> new ArrayList<>()).add(row[1]);
            return days;
        });
        s.on("/app/order/getExceptionOrderInfo", true, r -> {
            Order o = s.st.order(String.valueOf(r.b("id")));
            if (o == null) throw fail("订单不存在");
            List<Aging> agings = new ArrayList<>();
            for (Aging a : s.st.agings) if (a.orderId.equals(o.id)) agings.add(a);
            List<Map<String, Object>> steps = new ArrayList<>();
            for (State.StepRec x : s.st.steps) {
                if (!x.orderId.equals(o.id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("beyondTime", x.beyondTime == null ? "" : x.beyondTime);
                m.put("courierId", x.courierId);
                m.put("createDate", x.createDate);
                m.put("delFlag", 0);
                m.put("id", x.id);
                m.put("step", x.step);
                m.put("stepSort", x.step);
                steps.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("agings", agings);
            m.put("orderInfo", out(s.st, o));
            m.put("steps", steps);
            return m;
        });
        s.on("/app/order/appeal", true, r -> {
            Aging a = myAging(s.st, r, r.b("id"));
            if (a.treatedState == 1) throw fail("该订单已在申诉中");
            if (a.treatedState == 2) throw fail("已撤销申诉，不可再次申诉");
            if (a.treatedState > 2) throw fail("申诉已处理");
            String reason = r.b("courierReason");
            if (reason == null || reason.trim().isEmpty()) throw fail("请输入申诉理由");
            JsonArray ids = r.body.has("appealPhotos") && r.body.get("appealPhotos").isJsonArray() ? r.body.getAsJsonArray("appealPhotos") : new JsonArray();
            List<String> urls = new ArrayList<>();
            for (JsonElement e : ids) {
                if (!s.st.hasFile(BackendServer.num(e.getAsString(), -1))) throw fail("申诉图片不存在");
                urls.add(r.host() + "/file/" + e.getAsString());
            }
            if (urls.isEmpty()) throw fail("请上传申诉图片");
            a.treatedState = 1;
            a.courierReason = reason;
            a.appealPhotos = urls;
            return true;
        });
        s.on("/app/order/undoAppeal", true, r -> {
            Aging a = myAging(s.st, r, r.b("id"));
            if (a.treatedState != 1) throw fail("当前状态不能撤销申诉");
            a.treatedState = 2;
            return true;
        });
    }

    /** The order the caller works on; "-1" when it is cancelled or no longer the caller's. */
    private static Order mine(State st, Req r, String key) {
        Order o = st.order(String.valueOf(key));
        if (o == null) throw fail("订单不存在");
        if ("1".equals(o.isCancel)) throw new Fail("-1", "订单已取消");
        if (!r.me.id.equals(o.courierId)) throw new Fail("-1", "该订单已不属于您");
        return o;
    }

    private static Aging myAging(State st, Req r, String id) {
        for (Aging a : st.agings) if (String.valueOf(a.id).equals(id) && a.courierId.equals(r.me.id)) return a;
        throw fail("异常记录不存在");
    }

    /** A courier scanned another courier's order QR ("0:<orderId>:<qrCodeCreateTime>"). */
    private static Order transferable(State st, Req r) {
        Order o = st.order(String.valueOf(r.q("orderId")));
        if (o == null || "1".equals(o.isCancel) || o.state < 2 || o.state > 6) throw fail("该订单不能转单");
        if (r.me.id.equals(o.courierId)) throw fail("不能把订单转给自己");
        if (r.me.formalState != 3) throw fail("您还未通过审核，无法接单");
        long t;
        try {
            t = Long.parseLong(String.valueOf(r.q("qrCodeCreateTime")));
        } catch (NumberFormatException e) {
            t = 0;
        }
        if (System.currentTimeMillis() - t > 30 * 60_000L) throw fail("二维码已过期，请重新生成");
        return o;
    }

    private static void take(State st, Order o, Account a) {
        o.state = 2;
        o.courierId = a.id;
        o.grabTime = o.updateDate = State.now();
        rec(st, o, 2, null);
    }

    private static void rec(State st, Order o, int step, String distanceInfo) {
        State.StepRec x = new State.StepRec();
        x.id = st.next();
        x.orderId = o.id;
        x.courierId = o.courierId;
        x.step = step;
        x.createDate = State.now();
        x.distanceInfo = distanceInfo;
        st.steps.add(x);
    }

    private static String far(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    /** /app/order/orderStep: the next step only, by the order's courier. */
    private static Object step(State st, Req r) {
        Order o = mine(st, r, r.b("orderId"));
        int step = r.bi("step", -1);
        if (step != o.state + 1 || step < 3) throw fail("请按照步骤完成订单");
        double lat = r.bd("lat"), lng = r.bd("lng");
        String now = State.now(), info = null;
        if (step == 3) o.pickUpTime = now;
        if (step == 4) {
            o.arrivalShopTime = now;
            double d = State.distance(lat, lng, o.senderLatitude, o.senderLongitude);
            if (d > 300) info = "距发件地" + far(d);
        }
        if (step == 5) {
            List<Integer> ids = new ArrayList<>();
            JsonElement p = r.body.get("photoIds");
            if (p != null && p.isJsonArray()) for (JsonElement e : p.getAsJsonArray()) ids.add(e.getAsInt());
            if (ids.isEmpty() || ids.stream().anyMatch(id -> !st.hasFile(id))) throw fail("请上传配送照片");
            o.photoIds = ids;
            o.distributeUpTime = now;
        }
        if (step == 6) {
            double d = State.distance(lat, lng, o.recipientLatitude, o.recipientLongitude);
            if (d > 300) info = "距收件地" + far(d);
        }
        if (step == 7) sign(st, r, o, lat, lng);
        o.state = step;
        o.updateDate = now;
        rec(st, o, step, info);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", true);
        m.put("infor", null);
        return m;
    }

    /** Signing: the sign code or being within 300 m (unless the order needs neither); credits the wallet. */
    private static void sign(State st, Req r, Order o, double lat, double lng) {
        if (o.unlockCode != null && o.unlockCode != 0) {
            String code = r.b("code");
            if (code != null && !code.isEmpty()) {
                if (!code.equals(o.signCode)) throw fail("签收码错误");
            } else if (State.distance(lat, lng, o.recipientLatitude, o.recipientLongitude) > 300) throw fail("不在签收范围内，请使用签收码签收");
        }
        o.signTime = State.now();
        Wallet.add(st, o.courierId, 1, o.price, o.orderNo, "配送收入");
        long late = (System.currentTimeMillis() - State.ms(o.pickUpTime)) / 1000 - o.distributeAging;
        if (o.pickUpTime == null || o.distributeAging <= 0 || late <= 0) return;
        Aging a = new Aging();
        a.id = st.next();
        a.orderId = o.id;
        a.courierId = o.courierId;
        a.createDate = o.signTime;
        a.beyondTime = (int) ((late + 59) / 60);
        a.beyondTimeStr = "超时" + a.beyondTime + "分钟";
        a.info = "配送超时";
        a.chatelainId = o.chatelainId;
        a.price = o.price;
        a.factMinusPrice = State.money(o.price * 0.2);
        st.agings.add(a);
        if (a.factMinusPrice > 0) Wallet.add(st, o.courierId, 6, a.factMinusPrice, o.orderNo, "延时扣款");
    }

    private static Aging aging(State st, Order o) {
        for (Aging a : st.agings) if (a.orderId.equals(o.id)) return a;
        return null;
    }

    /** The exception tab an aging shows in: 1 untreated (or withdrawn), 2 in appeal, 3 judged. */
    private static int processed(int treatedState) {
        return treatedState == 1 ? 2 : treatedState >= 3 ? 3 : 1;
    }

    private static boolean unsigned(Order o) {
        return o.state >= 2 && o.state <= 6 && !"1".equals(o.isCancel) && System.currentTimeMillis() - State.ms(o.grabTime) > H48;
    }

    static int signedCount(State st, String courierId, String day) {
        int n = 0;
        for (Order o : st.orders) if (o.state == 7 && courierId.equals(o.courierId) && (day == null || String.valueOf(o.signTime).startsWith(day))) n++;
        return n;
    }

    /** Fills the fields the app reads that follow from the rest of the state. */
    static Order out(State st, Order o) {
        o.step = o.state;
        Account c = o.courierId.isEmpty() ? null : st.courier(o.courierId);
        o.courierName = c == null ? "" : c.name.isEmpty() ? c.loginName : c.name;
        o.courierMobile = c == null ? "" : c.loginName;
        Aging a = aging(st, o);
        o.exceptionState = a != null ? Integer.valueOf(1) : unsigned(o) ? Integer.valueOf(2) : null;
        o.minute = o.signTime == null ? 0 : (int) ((State.ms(o.signTime) - State.ms(o.grabTime)) / 60_000);
        o.accruedIncomePrice = o.state == 7 ? State.m2(o.price) : null;
        o.agingExpensePrice = a == null ? null : State.m2(a.factMinusPrice);
        o.agingIncomePrice = a == null ? null : State.m2(a.treatedState == 3 ? a.factMinusPrice : 0);
        return o;
    }

    /** OrderHistoryInfo. */
    private static Map<String, Object> row(State st, Order o, Aging a) {
        out(st, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("distance", o.distance);
        m.put("price", o.price);
        m.put("orderNo", o.orderNo);
        m.put("beyondTime", a != null ? a.beyondTimeStr : unsigned(o) ? "48h未签收" : "");
        m.put("updateDate", o.updateDate);
        m.put("createDate", o.createTime);
        m.put("createTime", o.createTime);
        m.put("style", o.onTheWay == 1 ? "顺路单" : o.style == 1 ? "取" : o.style == 2 ? "买" : "送");
        m.put("type", o.appointDate == null || o.appointDate.isEmpty() ? "实时单" : "预约单");
        m.put("goodsType", o.goodsTypeDescription);
        m.put("minute", o.minute);
        m.put("index", 0);
        m.put("exceptionState", o.exceptionState == null ? 0 : o.exceptionState);
        m.put("treatedState", a == null ? 0 : a.treatedState);
        m.put("orderId", o.id);
        m.put("rewardPrice", o.reward);
        m.put("accruedIncomePrice", o.accruedIncomePrice == null ? "0.00" : o.accruedIncomePrice);
        m.put("agingExpensePrice", o.agingExpensePrice == null ? "0.00" : o.agingExpensePrice);
        m.put("agingIncomePrice", o.agingIncomePrice == null ? "0.00" : o.agingIncomePrice);
        return m;
    }

    // ---- admin: customers place orders, a dispatcher assigns or cancels, an appeal is judged ----

    /** Places one hall order, or a batch (onTheWay 1) when the body has "recipients". */
    static List<Order> place(BackendServer s, JsonObject body) {
        List<JsonObject> specs = new ArrayList<>();
        JsonElement recipients = body.remove("recipients");
        if (recipients == null || !recipients.isJsonArray()) specs.add(body);
        else for (JsonElement e : recipients.getAsJsonArray()) {
            JsonObject spec = body.deepCopy();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) spec.add(kv.getKey(), kv.getValue());
            specs.add(spec);
        }
        String batch = recipients != null && recipients.isJsonArray() ? "B" + s.st.next() : null;
        List<Order> made = new ArrayList<>();
        double all = 0;
        for (JsonObject spec : specs) {
            Order o = BackendServer.RAW.fromJson(spec, Order.class);
            o.id = String.valueOf(s.st.next());
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.state = 1;
            o.courierId = "";
            o.isCancel = "0";
            o.batchNo = batch;
            o.onTheWay = batch == null ? 0 : 1;
            o.assignedTo = o.signCode = o.grabTime = o.signTime = null;
            o.createTime = o.payTime = o.updateDate = State.now();
            if (o.broadcastPrice == 0) o.broadcastPrice = o.price;
            o.sentPrice = o.factPrice = o.price;
            if (o.unlockCode == null) o.unlockCode = 1;
            o.distance = Math.round(State.distance(o.senderLatitude, o.senderLongitude, o.recipientLatitude, o.recipientLongitude));
            String[] city = Accounts.cityAt(o.senderLatitude, o.senderLongitude);
            if (city != null) {
                o.province = Accounts.areaName(city[3]);
                o.city = city[2];
                o.areaId = city[0];
                o.chatelainId = o.subChatelainId = city[5];
            }
            all += o.price;
            s.st.orders.add(o);
            rec(s.st, o, 1, null);
            made.add(o);
        }
        for (Order o : made) {
            if (batch != null) o.allPrice = State.money(all);
            out(s.st, o);
        }
        return made;
    }

    static Order assign(BackendServer s, String order, String courier) {
        Order o = s.st.order(String.valueOf(order));
        Account a = s.st.courier(String.valueOf(courier));
        if (o == null || a == null) throw fail("no order " + order + " or courier " + courier);
        if (o.state != 1 || "1".equals(o.isCancel)) throw fail("only a hall order can be assigned");
        o.assignedTo = a.id;
        return out(s.st, o);
    }

    static Order cancel(BackendServer s, String order) {
        Order o = s.st.order(String.valueOf(order));
        if (o == null) throw fail("no order " + order);
        if (o.state == 7) throw fail("a signed order can't be cancelled");
        o.isCancel = "1";
        o.updateDate = State.now();
        return out(s.st, o);
    }

    static Aging judge(BackendServer s, int agingId, boolean upheld, String info) {
        for (Aging a : s.st.agings) {
            if (a.id != agingId) continue;
            if (a.treatedState != 1) throw fail("aging " + agingId + " is not in appeal");
            a.treatedState = upheld ? 3 : 4;
            a.info = info != null ? info : upheld ? "申诉成功" : "申诉驳回";
            Order o = s.st.order(a.orderId);
            if (upheld && a.factMinusPrice > 0) Wallet.add(s.st, a.courierId, 3, a.factMinusPrice, o == null ? "" : o.orderNo, "申诉退款");
            return a;
        }
        throw fail("no aging " + agingId);
    }
}
