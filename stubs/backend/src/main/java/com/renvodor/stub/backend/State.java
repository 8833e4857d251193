/*
 * Stand-in for the courier app's company backend (not the real server): the whole in-memory state.
 * Gson turns it into the JSON that -Dbackend.state loads and /admin/state dumps. Fields marked
 * @Internal are kept in that dump but left out of what the app receives.
 */
package com.renvodor.stub.backend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class State {

    /** A field the server keeps for itself; the app never sees it. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Internal {}

    int seq = 1000;
    List<Account> couriers = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<StepRec> steps = new ArrayList<>();
    List<Aging> agings = new ArrayList<>();
    List<Ledger> ledger = new ArrayList<>();
    List<Audit> audits = new ArrayList<>();
    List<Contact> contacts = new ArrayList<>();
    List<Sms> sms = new ArrayList<>();
    List<ECoin> ecoins = new ArrayList<>();
    List<Client> clients = new ArrayList<>();
    List<Feedback> feedback = new ArrayList<>();
    List<FileRec> files = new ArrayList<>();
    /** A newer app version offered by getNewestVersion; null offers none. */
    Version version;
    transient Map<Integer, byte[]> bytes = new HashMap<>();

    static final class Account {
        String id, loginName, password, createDate, loginDate;
        /** Live tokens, one per login; a password or phone change ends them all. */
        List<String> tokens = new ArrayList<>();
        String tradersPassword = "", name = "", nickName = "", cardNo = "", openId = "";
        String province = "", city = "", district = "", workType = "";
        /** -1 not submitted, 0 under review, 1 first review passed, 2/4 rejected, 3 approved, 5 no city owner. */
        int formalState = -1;
        String reason = "", trainDate = "", trainAddress = "", trainPhone = "";
        int cardPhoto, cardRPhoto, cardSPhoto, contactsId, vehicle = -1, headPicId;
        /** 1 at work, 0 off. */
        int isJob, isPriorityRob;
        double lat, lng;
        String adCode = "", address = "";
        boolean invitePermission;
        String inviteCode = "", referrerId = "";
    }

    /** The app's Order (data/info/Order.kt) field for field, plus the server's own fields. */
    static final class Order {
        String id, orderNo, createTime, payTime, updateDate;
        int state = 1, step = 1, onTheWay, style, type, goodsType, cyclingWay, clientId, traffic, minute;
        int goodsTypeSize = 1, payType = 2;
        String goodsTypeUnit = "kg", goodsTypeDescription = "", goodsTypePriceDescription = "", goodsPriceDescription = "";
        String cyclingWayDescription = "", remarks = "", appointDate, appointDeliveryDate = "";
        boolean isOurOrder = true;
        double price, broadcastPrice, sentPrice, factPrice, reward, distance;
        Double allPrice;
        double addPrice, cakePrice, cyclingPrice, holidayPrice, nightPrice, weatherPrice, weightPrice;
        String rewardPrice = "0", del = "0", isCancel = "0", isEvaluation = "0";
        String courierId = "", courierName = "", courierMobile = "";
        String senderName = "", senderMobile = "", navSenderAddress = "", detailSenderAddress = "", senderStreetNumber, senderExt;
        double senderLatitude, senderLongitude;
        String recipientName = "", recipientMobile = "", navRecipientAddress = "", detailRecipientAddress = "", recipientStreetNumber, recipientExt;
        double recipientLatitude, recipientLongitude;
        String province = "", city = "", areaId = "", chatelainId = "", subChatelainId = "";
        String pickUpTime, distributeUpTime, arrivalShopTime;
        /** Seconds allowed from pick-up to signing (distributeAging) and for picking up. */
        long pickUpAging = 1800, distributeAging = 3600;
        /** 1 signed late (a timeout aging), 2 not signed 48 h after it was taken. */
        Integer exceptionState;
        /** 0: signing needs no code; otherwise the sign code or being within 300 m. */
        Integer unlockCode = 1;
        String accruedIncomePrice, agingExpensePrice, agingIncomePrice, insuranceExpensePrice = "0.00";
        @Internal String batchNo, assignedTo, signCode, grabTime, signTime;
        @Internal List<Integer> photoIds;
    }

    /** StepTimeDate: one finished step; step is the OrderState code it completes. */
    static final class StepRec {
        int id, step, delFlag;
        String orderId, courierId, createDate, beyondTime, distanceInfo;
    }

    /** A timeout aging; treatedState 0 untreated, 1 in appeal, 2 appeal withdrawn, 3 upheld, 4 rejected. */
    static final class Aging {
        int id, type = 1, beyondTime, treatedState;
        String orderId, courierId, createDate, beyondTimeStr, info = "", chatelainId = "", courierRatio = "20%";
        double price, factMinusPrice;
        String arrivalAgingRatio, courierReason;
        List<String> appealPhotos = new ArrayList<>();
    }

    /**
     * One wallet entry (IncomeDetails). type: 1 delivery, 2 tip, 3 refund, 4 reward (income);
     * 5 insurance, 6 delay deduction (expense); 7 withdrawal; 8 deposit (not part of the balance).
     */
    static final class Ledger {
        int id, type, isSub;
        String courierId, typeDescription, orderNo = "", remarks = "", createDate, courierRatio = "100%";
        double price;
        Integer moneyState;
        @Internal String payType, outTradeNumber;
        @Internal boolean paid;
        @Internal int stat;
    }

    static final class Audit {
        int id, state;
        String courierId, createDate, stateDescription, area_chinese;
    }

    static final class Contact {
        int id, delFlag;
        String userId, name, mobile, ratio, createDate, updateDate, updateBy = "";
    }

    /** An SMS code as it reached the phone; type 3 register, 9 phone change, 10 passwords, 0 sign code. */
    static final class Sms {
        String mobile, code;
        int type;
        long time;
        boolean used;
    }

    static final class ECoin {
        int id, delFlag, number, source = 1, taskNum;
        String courierId, createDate, remarks;
    }

    /** A user who came through a courier's invite link (only a starting state adds them). */
    static final class Client {
        String mobile, createDate, orderCount = "0";
        int state;
        @Internal String referrerId;
    }

    static final class Feedback {
        String courierId, content, createDate;
        int type;
    }

    static final class FileRec {
        int id, type;
        String name, contentType, createDate;
        long size;
    }

    static final class Version {
        int code, isForce, size;
        String name = "", text = "", path = "";
    }

    // ---- helpers shared by the handlers ----

    static final Random RANDOM = new Random();

    int next() {
        return ++seq;
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static long ms(String date) {
        if (date == null) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String m2(double v) {
        return String.format("%.2f", v);
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : couriers) if (a.tokens.contains(token)) return a;
        return null;
    }

    Account byLogin(String loginName) {
        for (Account a : couriers) if (a.loginName.equals(loginName)) return a;
        return null;
    }

    /** A courier by id or login name. */
    Account courier(String key) {
        for (Account a : couriers) if (a.id.equals(key) || a.loginName.equals(key)) return a;
        return null;
    }

    /** An order by id or order number: the app mixes the two. */
    Order order(String key) {
        for (Order o : orders) if (o.id.equals(key) || o.orderNo.equals(key)) return o;
        return null;
    }

    Sms issueSms(String mobile, int type) {
        Sms s = new Sms();
        s.mobile = mobile;
        s.type = type;
        s.code = digits(4);
        s.time = System.currentTimeMillis();
        sms.add(s);
        return s;
    }

    /** True when code is the latest unused code for (mobile, type), sent within 10 minutes. */
    boolean checkSms(String mobile, int type, String code, boolean use) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (!s.mobile.equals(mobile) || s.type != type) continue;
            boolean ok = !s.used && s.code.equals(code) && System.currentTimeMillis() - s.time < 600_000;
            if (ok && use) s.used = true;
            return ok;
        }
        return false;
    }

    boolean hasFile(int id) {
        for (FileRec f : files) if (f.id == id) return true;
        return false;
    }
}
