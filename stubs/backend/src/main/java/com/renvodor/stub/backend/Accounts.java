/*
 * Stand-in for the courier backend (not the real server): accounts, SMS codes, login and tokens,
 * passwords, phone change, courier info and certification (formal) state, audits, areas and
 * vehicles, contacts, work state, status reports, invites, e-coin tasks, feedback, WeChat binding
 * and the app version.
 */
package com.renvodor.stub.backend;

import static com.renvodor.stub.backend.BackendServer.fail;

import com.renvodor.stub.backend.BackendServer.Fail;
import com.renvodor.stub.backend.State.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    /**
     * The built-in area table: id (adcode) | level | name | parent | pinyin | city owner id | owner
     * phone | city centre lat,lng (BD-09). A city without an owner (Ningbo) answers "no city owner";
     * one without districts (Dongguan) has an empty third level.
     */
    private static final String[] AREAS = {
            "110000|1|北京市||beijing", "110100|2|北京市|110000|beijing|CZ1101|13900000101|39.915,116.404",
            "110101|3|东城区|110100|dongcheng|CZ1101", "110105|3|朝阳区|110100|chaoyang|CZ1101", "110108|3|海淀区|110100|haidian|CZ1101",
            "310000|1|上海市||shanghai", "310100|2|上海市|310000|shanghai|CZ3101|13900000311|31.236,121.480",
            "310101|3|黄浦区|310100|huangpu|CZ3101", "310104|3|徐汇区|310100|xuhui|CZ3101", "310115|3|浦东新区|310100|pudong|CZ3101",
            "330000|1|浙江省||zhejiang", "330100|2|杭州市|330000|hangzhou|CZ3301|13900000571|30.280,120.162",
            "330102|3|上城区|330100|shangcheng|CZ3301", "330106|3|西湖区|330100|xihu|CZ3301", "330108|3|滨江区|330100|binjiang|CZ3301",
            "330200|2|宁波市|330000|ningbo|||29.875,121.556", "330203|3|海曙区|330200|haishu|", "330212|3|鄞州区|330200|yinzhou|",
            "440000|1|广东省||guangdong", "440100|2|广州市|440000|guangzhou|CZ4401|13900000020|23.135,113.271",
            "440103|3|荔湾区|440100|liwan|CZ4401", "440106|3|天河区|440100|tianhe|CZ4401",
            "440300|2|深圳市|440000|shenzhen|CZ4403|13900000755|22.549,114.066",
            "440303|3|罗湖区|440300|luohu|CZ4403", "440304|3|福田区|440300|futian|CZ4403", "440305|3|南山区|440300|nanshan|CZ4403",
            "441900|2|东莞市|440000|dongguan|CZ4419|13900000769|23.021,113.752",
    };

    static String[] area(String id) {
        for (String a : AREAS) if (a.startsWith(id + "|")) return (a + "|||||").split("\\|", -1);
        return null;
    }

    /** The city whose centre lies within 60 km of the point, or null. */
    static String[] cityAt(double lat, double lng) {
        for (String a : AREAS) {
            String[] f = (a + "|||||").split("\\|", -1);
            if (!"2".equals(f[1])) continue;
            String[] c = f[7].split(",");
            if (State.distance(lat, lng, Double.parseDouble(c[0]), Double.parseDouble(c[1])) < 60_000) return f;
        }
        return null;
    }

    static String areaName(String id) {
        String[] a = id == null ? null : area(id);
        return a == null ? "" : a[2];
    }

    private static final String[] VEHICLES = {"电动车", "摩托车", "汽车"};

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String stateText(int state) {
        switch (state) {
            case -1: return "您还未提交审核资料，请提交审核资料";
            case 0: return "审核资料已提交，请耐心等待审核";
            case 1: return "恭喜您初审已通过，请按时参加培训";
            case 2: case 4: return "审核未通过";
            case 3: return "审核已通过";
            default: return "当前城市没有城主";
        }
    }

    static void register(BackendServer s) {
        s.on("/general/sms/send", false, r -> {
            if (!isPhone(r.b("mobile"))) throw fail("手机号格式不正确");
            s.st.issueSms(r.b("mobile"), r.bi("type", 0));
            return null;
        });
        s.on("/general/sms/validation", false, r -> s.st.checkSms(r.b("mobile"), r.bi("type", 0), r.b("code"), false));
        s.on("/app/courier/checkPhoneExist", false, r -> String.valueOf(s.st.byLogin(r.b("loginName")) != null));
        s.on("/app/courier/registry", false, r -> {
            String phone = r.b("loginName"), pass = r.b("password");
            if (!isPhone(phone)) throw fail("手机号格式不正确");
            if (s.st.byLogin(phone) != null) throw fail("该手机号已注册");
            if (pass == null || pass.length() < 6 || pass.length() > 20) throw fail("密码需为6-20位");
            if (!s.st.checkSms(phone, 3, r.b("smsCode"), true)) throw fail("验证码错误");
            Account a = new Account();
            a.id = String.valueOf(s.st.next());
            a.loginName = phone;
            a.password = pass;
            a.createDate = State.now();
            s.st.couriers.add(a);
            return login(s, a);
        });
        s.on("/app/courier/login", false, r -> {
            Account a = s.st.byLogin(r.b("loginName"));
            if (a == null || !a.password.equals(r.b("password"))) throw fail("账号或密码错误");
            return login(s, a);
        });
        s.on("/app/courier/forgetPassword", false, r -> {
            Account a = s.st.byLogin(r.b("loginName"));
            if (a == null) throw fail("该手机号未注册");
            String pass = r.b("password");
            if (pass == null || pass.length() < 6 || pass.length() > 20) throw fail("密码需为6-20位");
            if (!s.st.checkSms(a.loginName, 10, r.b("smsCode"), true)) throw fail("验证码错误");
            a.password = pass;
            a.tokens.clear();
            return null;
        });
        s.on("/app/courier/changeLoginPassword", true, r -> {
            String pass = r.b("newPassword");
            if (pass == null || pass.length() < 6 || pass.length() > 20) throw fail("密码需为6-20位");
            r.me.password = pass;
            r.me.tokens.clear();
            return null;
        });
        s.on("/app/courier/withTradesPassword", true, r -> !r.me.tradersPassword.isEmpty());
        s.on("/app/courier/changeTradePassword", true, r -> {
            String pass = r.b("tradersPassword");
            if (pass == null || !pass.matches("\\d{6}")) throw fail("交易密码需为6位数字");
            r.me.tradersPassword = pass;
            return null;
        });
        // old phone's code (type 9), no ID number
        s.on("/app/courier/modifyLoginName", true, r -> changePhone(s, r.me, r.b("loginName"), r.me.loginName, r.b("smsCode")));
        // new phone's code (type 9) and the ID number on file
        s.on("/app/courier/changeLoginName", true, r -> {
            if (r.me.cardNo.isEmpty() || !r.me.cardNo.equalsIgnoreCase(r.b("cardNo"))) throw fail("身份证号不正确");
            return changePhone(s, r.me, r.b("loginName"), r.b("loginName"), r.b("smsCode"));
        });
        s.on("/app/courier/courierInfo", true, r -> courier(s.st, r.me));
        s.on("/app/courier/getCourierWorkType", true, r -> courier(s.st, r.me));
        s.on("/app/courier/updateWorkType", true, r -> {
            r.me.isJob = r.bi("isJob", 0) == 1 ? 1 : 0;
            return null;
        });
        s.on("/app/courier/reportStatus", true, r -> {
            r.me.lat = r.bd("lat");
            r.me.lng = r.bd("lng");
            r.me.adCode = String.valueOf(r.b("adCode"));
            r.me.address = String.valueOf(r.b("courierAddress"));
            return formal(r.me, cityAt(r.me.lat, r.me.lng));
        });
        s.on("/app/courier/getCourierFormalByLongAndLat", true, r -> {
            String[] city = cityAt(num(r.q("lat")), num(r.q("lng")));
            if (city == null || city[5].isEmpty()) throw new Fail("5", "当前城市没有城主，请联系客服人员");
            return formal(r.me, city);
        });
        s.on("/app/courier/submitAudit", true, r -> submitAudit(s, r));
        s.on("/app/courier/getCourierAllAuditRecord", true, r -> {
            List<State.Audit> list = new ArrayList<>();
            for (State.Audit a : s.st.audits) if (a.courierId.equals(r.me.id)) list.add(0, a);
            return list;
        });
        s.on("/app/courier/getAllAreaListByLevel", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String line : AREAS) {
                String[] f = (line + "|||||").split("\\|", -1);
                if (!f[1].equals(r.q("level")) || (!"1".equals(f[1]) && !f[3].equals(r.q("parentArea")))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", f[0]);
                m.put("level", Integer.parseInt(f[1]));
                m.put("name", f[2]);
                m.put("parentAreaId", f[3]);
                m.put("pinyin", f[4]);
                m.put("subChatelainId", f[5]);
                list.add(m);
            }
            return list;
        });
        s.on("/app/courier/getVehicalByAdcode", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String[] city = area(String.valueOf(r.q("cityCode")));
            if (city != null && "2".equals(city[1]) && !city[5].isEmpty()) for (int i = 0; i < VEHICLES.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("price", 0);
                m.put("vehicleDescription", VEHICLES[i]);
                m.put("vehicleType", i + 1);
                list.add(m);
            }
            return list;
        });
        s.on("/app/courier/list", true, r -> {
            List<State.Contact> list = new ArrayList<>();
            for (State.Contact c : s.st.contacts) if (c.userId.equals(r.me.id)) list.add(c);
            return list;
        });
        s.on("/app/courier/courierAddContacts", true, r -> {
            if (r.b("name") == null || r.b("name").trim().isEmpty()) throw fail("请输入联系人姓名");
            if (!isPhone(r.b("mobile"))) throw fail("请输入正确的手机号");
            State.Contact c = new State.Contact();
            c.id = s.st.next();
            c.userId = r.me.id;
            c.name = r.b("name");
            c.mobile = r.b("mobile");
            c.ratio = String.valueOf(r.b("ratio"));
            c.createDate = c.updateDate = State.now();
            s.st.contacts.add(c);
            Map<String, Integer> m = new LinkedHashMap<>();
            m.put("id", c.id);
            return m;
        });
        s.on("/app/courier/delete", true, r -> {
            int id = r.bi("id", -1);
            if (!s.st.contacts.removeIf(c -> c.id == id && c.userId.equals(r.me.id))) throw fail("联系人不存在");
            return null;
        });
        s.on("/app/courier/wechatBound", true, r -> {
            String openId = r.q("openId");
            if (openId == null || openId.isEmpty()) throw fail("绑定失败");
            for (Account a : s.st.couriers) if (a != r.me && openId.equals(a.openId)) throw fail("该微信已绑定其他账号");
            r.me.openId = openId;
            throw BackendServer.ok("绑定成功");
        });
        s.on("/app/courier/wechatUnbound", true, r -> {
            r.me.openId = "";
            throw BackendServer.ok("解绑成功");
        });
        s.on("/app/user/saveSuggestion", true, r -> {
            State.Feedback f = new State.Feedback();
            f.courierId = r.me.id;
            f.content = String.valueOf(r.q("content"));
            f.type = BackendServer.num(r.q("type"), 0);
            f.createDate = State.now();
            s.st.feedback.add(f);
            return null;
        });
        s.on("/app/user/getNewestVersion", false, r -> version(s.st.version));
        s.on("/app/courier/courierInviteCode", true, r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String[] city = area(String.valueOf(r.q("adcode")).length() >= 4 ? r.q("adcode").substring(0, 4) + "00" : "");
            m.put("code", r.me.invitePermission ? r.me.inviteCode : "");
            m.put("phone", r.me.invitePermission ? "" : city != null && !city[6].isEmpty() ? city[6] : "您暂无推荐商家的权限，请联系客服开通");
            return m;
        });
        s.on("/app/activity/getCourierInviteInfo", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account a : s.st.couriers) {
                if (!r.me.id.equals(a.referrerId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("createDate", a.createDate);
                m.put("id", a.id);
                m.put("name", a.name.isEmpty() ? a.loginName : a.name);
                m.put("orderCount", Orders.signedCount(s.st, a.id, null));
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", list.size());
            m.put("courierList", list);
            m.put("moneyCount", State.m2(Wallet.sum(s.st, r.me.id, 4, null)));
            return m;
        });
        s.on("/app/activity/getCourierInviteUserInfo", true, r -> {
            List<State.Client> list = new ArrayList<>();
            for (State.Client c : s.st.clients) if (r.me.id.equals(c.referrerId)) list.add(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("clientList", list);
            m.put("count", list.size());
            m.put("moneyCount", State.m2(Wallet.sum(s.st, r.me.id, 4, null)));
            return m;
        });
        s.on("/app/courier/getECoinsTaskInfo", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] t : TASKS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("taskNum", t[0]);
                m.put("hasGet", claimedToday(s.st, r.me, t[0]));
                m.put("currentOrderNum", Orders.signedCount(s.st, r.me.id, State.now().substring(0, 10)));
                m.put("ecoinsNum", t[1]);
                m.put("nowCoins", coins(s.st, r.me));
                list.add(m);
            }
            return list;
        });
        s.on("/app/courier/getECoins", true, r -> {
            int n = BackendServer.num(r.q("orderCount"), -1);
            for (int[] t : TASKS) {
                if (t[0] != n) continue;
                if (Orders.signedCount(s.st, r.me.id, State.now().substring(0, 10)) < n) throw fail("任务未完成，无法领取");
                if (claimedToday(s.st, r.me, n)) throw fail("今日已领取");
                State.ECoin e = new State.ECoin();
                e.id = s.st.next();
                e.courierId = r.me.id;
                e.createDate = State.now();
                e.number = t[1];
                e.taskNum = n;
                e.remarks = "完成" + n + "单奖励";
                s.st.ecoins.add(e);
                return true;
            }
            throw fail("任务不存在");
        });
        s.on("/app/courier/getECoinsRecord", true, r -> {
            List<State.ECoin> mine = new ArrayList<>();
            for (State.ECoin e : s.st.ecoins) if (e.courierId.equals(r.me.id)) mine.add(0, e);
            return page(mine, BackendServer.num(r.q("page"), 1));
        });
    }

    /** Daily e-coin tasks: orders signed today, e-coins given. */
    private static final int[][] TASKS = {{1, 1}, {5, 5}, {10, 10}};

    private static boolean claimedToday(State st, Account a, int taskNum) {
        for (State.ECoin e : st.ecoins)
            if (e.courierId.equals(a.id) && e.taskNum == taskNum && e.createDate.startsWith(State.now().substring(0, 10))) return true;
        return false;
    }

    static int coins(State st, Account a) {
        int n = 0;
        for (State.ECoin e : st.ecoins) if (e.courierId.equals(a.id)) n += e.number;
        return n;
    }

    /** Page n (from 1) of ten; an empty page ends the app's paging. */
    static <T> List<T> page(List<T> all, int n) {
        int from = Math.max(0, (n - 1) * 10);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    private static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> login(BackendServer s, Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        a.tokens.add(token);
        a.loginDate = State.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aliId", null);
        m.put("balance", Wallet.available(s.st, a.id));
        m.put("displayPhoto", "");
        m.put("foregift", State.m2(Wallet.foregift(s.st, a.id)));
        m.put("hasTradersPassword", !a.tradersPassword.isEmpty());
        m.put("id", a.id);
        m.put("isParentChatelain", 0);
        m.put("isValidate", a.formalState == 3 ? 1 : 0);
        m.put("isVip", 0);
        m.put("nickname", a.nickName);
        m.put("openId", a.openId);
        m.put("phoneNum", a.loginName);
        m.put("points", coins(s.st, a));
        m.put("profits", State.m2(Wallet.profits(s.st, a.id)));
        m.put("reportCD", 30);
        m.put("sex", 0);
        m.put("token", token);
        m.put("voucher", 0);
        return m;
    }

    /** The code (type 9) went to smsMobile: the old phone or the new one. */
    private static Object changePhone(BackendServer s, Account a, String phone, String smsMobile, String code) {
        if (!isPhone(phone)) throw fail("手机号格式不正确");
        if (s.st.byLogin(phone) != null) throw fail("该手机号已注册");
        if (!s.st.checkSms(smsMobile, 9, code, true)) throw fail("验证码错误");
        a.loginName = phone;
        a.tokens.clear();
        return true;
    }

    /** CourierInfoData, with the CourierWorkTypeInfoContent fields beside it. */
    static Map<String, Object> courier(State st, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("loginName", a.loginName);
        m.put("mobile", a.loginName);
        m.put("name", a.name);
        m.put("nickName", a.nickName);
        m.put("cardNo", a.cardNo);
        m.put("cardPhoto", a.cardPhoto);
        m.put("cardRPhoto", a.cardRPhoto);
        m.put("cardSPhoto", a.cardSPhoto);
        m.put("delFlag", 0);
        m.put("foregift", Wallet.foregift(st, a.id));
        m.put("headPic", "");
        m.put("headPicId", a.headPicId);
        m.put("isJob", a.isJob);
        m.put("isValidate", a.formalState == 3 ? 1 : 0);
        m.put("loginDate", a.loginDate);
        m.put("openId", a.openId);
        m.put("ecoin", coins(st, a));
        m.put("points", coins(st, a));
        m.put("password", "******");
        m.put("tradersPassword", a.tradersPassword.isEmpty() ? "" : "******");
        m.put("profits", Wallet.profits(st, a.id));
        m.put("todayIncome", State.m2(Wallet.todayIncome(st, a.id)));
        m.put("availableProfits", State.m2(Wallet.available(st, a.id)));
        m.put("province", a.province);
        m.put("city", a.city);
        m.put("district", a.district);
        m.put("lat", a.lat);
        m.put("lng", a.lng);
        m.put("page", 1);
        m.put("pageSize", 10);
        return m;
    }

    /** CourierFormalContent. */
    static Map<String, Object> formal(Account a, String[] city) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", a.formalState);
        m.put("stateDescription", stateText(a.formalState));
        m.put("reason", a.reason);
        m.put("trainDate", a.trainDate);
        m.put("trainAddress", a.trainAddress);
        m.put("trainPhone", a.trainPhone);
        m.put("chatelainPhone", city == null ? "" : city[6]);
        m.put("isPriorityRob", a.isPriorityRob);
        m.put("name", a.name);
        m.put("cardNo", a.cardNo);
        m.put("province", a.province);
        m.put("city", a.city);
        m.put("district", a.district);
        m.put("vehicle", a.vehicle);
        m.put("workType", a.workType);
        m.put("contactsId", a.contactsId);
        return m;
    }

    private static Object submitAudit(BackendServer s, BackendServer.Req r) {
        Account a = r.me;
        if (a.formalState == 3) throw new Fail("-1", "您已通过审核，无需重复提交");
        String[] p = area(String.valueOf(r.b("province"))), c = area(String.valueOf(r.b("city"))), d = area(String.valueOf(r.b("district")));
        if (p == null || c == null || d == null || !c[3].equals(p[0]) || !d[3].equals(c[0])) throw fail("请选择正确的所在地区");
        if (r.b("name") == null || r.b("name").trim().isEmpty()) throw fail("请输入姓名");
        if (r.b("cardNo") == null || !r.b("cardNo").matches("\\d{17}[\\dXx]")) throw fail("请检查身份证是否输入正确");
        int contact = r.bi("contactsId", 0);
        if (s.st.contacts.stream().noneMatch(x -> x.id == contact && x.userId.equals(a.id))) throw fail("请选择紧急联系人");
        for (String k : new String[]{"cardPhoto", "cardRPhoto", "cardSPhoto"})
            if (!s.st.hasFile(r.bi(k, 0))) throw fail("请上传图片资料");
        if (r.bi("vehicle", -1) < 1 || r.bi("vehicle", -1) > VEHICLES.length) throw fail("请选择交通工具");
        a.name = r.b("name").trim();
        a.cardNo = r.b("cardNo");
        a.province = p[0];
        a.city = c[0];
        a.district = d[0];
        a.contactsId = contact;
        a.cardPhoto = r.bi("cardPhoto", 0);
        a.cardRPhoto = r.bi("cardRPhoto", 0);
        a.cardSPhoto = r.bi("cardSPhoto", 0);
        a.vehicle = r.bi("vehicle", -1);
        a.workType = String.valueOf(r.b("workType"));
        a.formalState = 0;
        a.reason = "";
        audit(s.st, a);
        return null;
    }

    private static void audit(State st, Account a) {
        State.Audit au = new State.Audit();
        au.id = st.next();
        au.courierId = a.id;
        au.createDate = State.now();
        au.state = a.formalState;
        au.stateDescription = a.formalState == 2 || a.formalState == 4 ? stateText(a.formalState) + "：" + a.reason : stateText(a.formalState);
        au.area_chinese = (areaName(a.province) + " " + areaName(a.city) + " " + areaName(a.district)).trim();
        st.audits.add(au);
    }

    /** Admin: a reviewer moves a courier's formal state. */
    static Object setFormal(BackendServer s, BackendServer.Req r) {
        Account a = s.st.courier(String.valueOf(r.q("courier")));
        if (a == null) throw fail("no courier " + r.q("courier"));
        a.formalState = BackendServer.num(r.q("state"), a.formalState);
        if (r.q("reason") != null) a.reason = r.q("reason");
        if (r.q("trainDate") != null) a.trainDate = r.q("trainDate");
        if (r.q("trainAddress") != null) a.trainAddress = r.q("trainAddress");
        if (r.q("trainPhone") != null) a.trainPhone = r.q("trainPhone");
        if (r.q("priorityRob") != null) a.isPriorityRob = BackendServer.num(r.q("priorityRob"), 0);
        audit(s.st, a);
        return formal(a, null);
    }

    private static Map<String, Object> version(State.Version v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", v == null ? 0 : v.code);
        m.put("createDate", State.now());
        m.put("delFlag", 0);
        m.put("id", 1);
        m.put("isForce", v == null ? 0 : v.isForce);
        m.put("isIOS", 0);
        m.put("isOpen", v == null ? 0 : 1);
        m.put("name", v == null ? "" : v.name);
        m.put("path", v == null ? "" : v.path);
        m.put("remarks", "");
        m.put("size", v == null ? 0 : v.size);
        m.put("text", v == null ? "" : v.text);
        m.put("type", 1);
        return m;
    }
}
