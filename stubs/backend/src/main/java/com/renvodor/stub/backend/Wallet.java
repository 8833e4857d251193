/*
 * Stand-in for the courier backend (not the real server): the wallet. Every figure (profits,
 * available balance, today's income, month and day bills, withdrawals, deposit) comes from one
 * ledger per courier. Pre-pay answers WeChat pay parameters but billing is not rebuilt: a deposit
 * stays unpaid until the admin path marks it paid.
 */
package com.renvodor.stub.backend;

import static com.renvodor.stub.backend.BackendServer.fail;

import com.renvodor.stub.backend.State.Ledger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wallet {

    private static final String[] TYPES = {"", "配送收入", "打赏", "退款", "奖励", "保险", "延时扣款", "提现", "押金"};

    static Ledger add(State st, String courierId, int type, double price, String orderNo, String remarks) {
        Ledger l = new Ledger();
        l.id = st.next();
        l.courierId = courierId;
        l.type = type;
        l.typeDescription = TYPES[type];
        l.isSub = type >= 5 ? 1 : 0;
        l.price = State.money(price);
        l.orderNo = orderNo;
        l.remarks = remarks;
        l.createDate = State.now();
        l.moneyState = type <= 6 ? 1 : null;
        st.ledger.add(l);
        return l;
    }

    /** Sum of one entry type, optionally only on dates starting with day. */
    static double sum(State st, String courierId, int type, String day) {
        double v = 0;
        for (Ledger l : st.ledger)
            if (l.courierId.equals(courierId) && l.type == type && (day == null || l.createDate.startsWith(day))) v += l.price;
        return State.money(v);
    }

    /** Earnings: income less expenses. */
    static double profits(State st, String courierId) {
        double v = 0;
        for (int t = 1; t <= 6; t++) v += (t >= 5 ? -1 : 1) * sum(st, courierId, t, null);
        return State.money(v);
    }

    /** What may still be withdrawn: earnings less withdrawals. */
    static double available(State st, String courierId) {
        return State.money(profits(st, courierId) - sum(st, courierId, 7, null));
    }

    static double todayIncome(State st, String courierId) {
        double v = 0;
        for (int t = 1; t <= 4; t++) v += sum(st, courierId, t, State.now().substring(0, 10));
        return State.money(v);
    }

    static double foregift(State st, String courierId) {
        double v = 0;
        for (Ledger l : st.ledger) if (l.courierId.equals(courierId) && l.type == 8 && l.paid) v += l.price;
        return State.money(v);
    }

    static void register(BackendServer s) {
        s.on("/app/courierIncome/courierIncomeMonth", true, r -> {
            String month = String.valueOf(r.b("startDate"));
            month = month.length() > 7 ? month.substring(0, 7) : month;
            Map<String, double[]> days = new LinkedHashMap<>();
            double in = 0, out = 0;
            int num = 0;
            for (int i = s.st.ledger.size() - 1; i >= 0; i--) {
                Ledger l = s.st.ledger.get(i);
                if (!l.courierId.equals(r.me.id) || l.type > 6 || !l.createDate.startsWith(month)) continue;
                double[] d = days.computeIfAbsent(l.createDate.substring(0, 10), k -> new double[3]);
                d[l.isSub] += l.price;
                if (l.type == 1) d[2]++;
                if (l.isSub == 0) in += l.price;
                else out += l.price;
                if (l.type == 1) num++;
            }
            List<Map<String, Object>> incomes = new ArrayList<>();
            for (Map.Entry<String, double[]> e : days.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", e.getKey());
                m.put("dateDesc", e.getKey().substring(5, 7) + "月" + e.getKey().substring(8) + "日");
                m.put("expense", State.money(e.getValue()[1]));
                m.put("income", State.money(e.getValue()[0]));
                m.put("num", (int) e.getValue()[2]);
                incomes.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("incomes", incomes);
            m.put("totalExpense", State.m2(out));
            m.put("totalIncome", State.m2(in));
            m.put("totalNum", num);
            return m;
        });
        s.on("/app/courierIncome/courierIncomeDay", true, r -> {
            String day = String.valueOf(r.b("startDate"));
            int kind = r.bi("incomeType", 0);
            List<Ledger> list = new ArrayList<>();
            double total = 0;
            for (Ledger l : s.st.ledger) {
                if (!l.courierId.equals(r.me.id) || l.type > 6 || l.isSub != kind || !l.createDate.startsWith(day)) continue;
                list.add(0, l);
                total += l.price;
            }
            String id = r.me.id;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("incomes", Accounts.page(list, r.bi("page", 1)));
            m.put("reward", sum(s.st, id, 2, day));
            m.put("sendIncome", sum(s.st, id, 1, day));
            m.put("refundIncome", sum(s.st, id, 3, day));
            m.put("totalIncome", State.money(total));
            m.put("insuranceExpense", sum(s.st, id, 5, day));
            m.put("delayExpense", sum(s.st, id, 6, day));
            m.put("redPackage", State.m2(sum(s.st, id, 4, day)));
            m.put("totalNum", list.size());
            return m;
        });
        s.on("/app/courier/validateWithdraw", true, r -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("code", r.me.formalState == 3 ? "0" : "1");
            m.put("message", r.me.formalState == 3 ? r.me.name : "请先完成实名认证");
            return m;
        });
        s.on("/payment/pay/withdrawal", true, r -> {
            if (r.me.tradersPassword.isEmpty()) throw fail("请先设置交易密码");
            if (!r.me.tradersPassword.equals(r.b("paymentPassword"))) throw fail("交易密码错误");
            double amount = State.money(r.bd("amount"));
            if (amount <= 0) throw fail("请输入正确的提现金额");
            if (amount > available(s.st, r.me.id)) throw fail("提现金额不能超过可提现余额");
            Ledger l = add(s.st, r.me.id, 7, amount, "", "提现");
            l.payType = "1".equals(r.b("payType")) ? "1" : "2";
            l.outTradeNumber = "TX" + stamp() + l.id;
            return null;
        });
        s.on("/app/user/getWithdrawalDtails", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Ledger l : s.st.ledger) {
                if (!l.courierId.equals(r.me.id) || l.type != 7) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("createDate", l.createDate);
                m.put("devType", 1);
                m.put("givenTypeDescription", "1".equals(l.payType) ? "微信" : "支付宝");
                m.put("id", l.id);
                m.put("name", r.me.name);
                m.put("orderId", l.outTradeNumber);
                m.put("orderNo", l.outTradeNumber);
                m.put("price", l.price);
                m.put("stat", l.stat);
                m.put("typeDescription", l.typeDescription);
                m.put("userId", r.me.id);
                m.put("userType", 1);
                list.add(0, m);
            }
            return Accounts.page(list, r.bi("page", 1));
        });
        s.on("/app/courier/rechargeForegift", true, r -> {
            double price = r.bd("price");
            if (price <= 0) throw fail("充值金额不正确");
            Ledger l = add(s.st, r.me.id, 8, price, "", "押金");
            l.orderNo = "YJ" + stamp() + l.id;
            l.payType = String.valueOf(r.bi("payType", 2));
            return l.orderNo;
        });
        s.on("/payment/pay/prePay", true, r -> {
            Ledger l = deposit(s.st, r.b("code"));
            if (l == null || !l.courierId.equals(r.me.id)) throw fail("订单不存在");
            if (l.paid) throw fail("订单已支付");
            Map<String, Object> m = new LinkedHashMap<>();
            // In this stub the appid and partnerid are fixed strings, the prepayid is just "wx"
            // plus the deposit's order number, and the sign is an MD5 of this map's toString. In
            // WeChat Pay, by contrast, the prepayid comes from WeChat's unified order call, and
            // the sign covers the sorted key=value pairs plus the merchant key.
            m.put("appid", "wx-stand-in");
            m.put("noncestr", State.digits(16));
            m.put("partnerid", "stand-in");
            m.put("prepayid", "wx" + l.orderNo);
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("sign", md5(m.toString()));
            return m;
        });
        s.on("/app/courier/getRechargeForegift", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Ledger l : s.st.ledger) if (l.courierId.equals(r.me.id) && l.type == 8 && l.paid) list.add(0, payInfo(l));
            return list;
        });
    }

    private static Ledger deposit(State st, String orderNo) {
        for (Ledger l : st.ledger) if (l.type == 8 && l.orderNo.equals(orderNo)) return l;
        return null;
    }

    /** PayInfo. */
    private static Map<String, Object> payInfo(Ledger l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", l.orderNo);
        m.put("typeDescription", "押金充值");
        m.put("type", String.valueOf(l.type));
        m.put("isSub", 0);
        m.put("payType", l.payType);
        m.put("price", l.price);
        m.put("id", String.valueOf(l.id));
        m.put("outTradeNumber", String.valueOf(l.outTradeNumber));
        m.put("remarks", l.remarks);
        m.put("createDate", l.createDate);
        return m;
    }

    /**
     * Admin: the platform books an entry for a courier (a tip, a reward, insurance...; types as in
     * State.Ledger, 1 to 7), on createDate when given, else now.
     */
    static Object book(BackendServer s, BackendServer.Req r) {
        State.Account a = s.st.courier(String.valueOf(r.b("courier")));
        int type = r.bi("type", 0);
        if (a == null || type < 1 || type > 7) throw fail("no courier " + r.b("courier") + " or bad type " + type);
        Ledger l = add(s.st, a.id, type, r.bd("price"), r.b("orderNo") == null ? "" : r.b("orderNo"), r.b("remarks") == null ? TYPES[type] : r.b("remarks"));
        if (r.b("createDate") != null) l.createDate = r.b("createDate");
        return l;
    }

    /** Admin: the payment for a deposit arrived. */
    static Object markPaid(BackendServer s, String orderNo) {
        Ledger l = deposit(s.st, String.valueOf(orderNo));
        if (l == null) throw fail("no deposit " + orderNo);
        l.paid = true;
        l.moneyState = 1;
        l.outTradeNumber = "WX" + stamp() + l.id;
        return payInfo(l);
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
